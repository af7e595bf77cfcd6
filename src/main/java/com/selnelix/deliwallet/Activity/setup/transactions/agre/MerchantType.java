/*
 * Picks a merchant type from a fixed string-array resource and returns it to the caller.
 * initlisteners binds the header and the list and fills the list from the array through
 * LeixingAdapter. A tap sends the chosen text back under result code 222 and closes the screen.
 */
package com.selnelix.deliwallet.Activity.setup.transactions.agre;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selnelix.deliwallet.Adapter.LeixingAdapter;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.R;

/**
 * 商户类型
 */

public class MerchantType extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_left_banck;
    private TextView tv_left_banck;
    private TextView tv_header_title;
    private ListView lvThree;
    /**
     * Kept as a field so the click handler can map a position back to its text. This requires
     * LeixingAdapter to show the entries in array order.
     */
    private String[] stringArray;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_merchanttype);


    }


    private void loadLeixing() {

        // The array is loaded from resources on each call, and lvThree must already be assigned
        // before this method runs.
        stringArray = getResources().getStringArray(R.array.shanghuleixing);
        LeixingAdapter adapter = new LeixingAdapter(this, stringArray);

        lvThree.setAdapter(adapter);
    }


    @Override
    protected void initlisteners() {
        //标题
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("申请商户");
        tv_header_title.setText("商户类型");

        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);

        lvThree = (ListView) findViewById(R.id.lvthree);
        loadLeixing();

        lvThree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("text",stringArray[position]);
                // Callers must test for 222, not RESULT_OK. Leaving through the back area sets no
                // result, so the caller gets RESULT_CANCELED and no "text" extra.
                setResult(222,intent);
                finish();
            }
        });



    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_left_banck:
                finish();
                break;
        }
    }
}

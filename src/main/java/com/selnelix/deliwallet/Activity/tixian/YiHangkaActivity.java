/*
 * Shows the bank cards passed in through the "bankcardliset" extra as a list. Each row shows the
 * bank name, card number, a remote bank picture and a default-card marker. Tapping a row sends
 * that card back to the calling screen and closes this one. The left header arrow closes without
 * sending a card. initlisteners installs an adapter that reads bankcardlisetData, so inintview
 * must have filled that list before it runs.
 */
package com.selnelix.deliwallet.activity.tixian;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.bean.Bankcardliset;
import com.selnelix.deliwallet.view.CircleImageView;

import java.util.List;

public class YiHangkaActivity extends BaseActivity {
    @Bind(R.id.lv_bank)
    ListView lvbank;
    @Bind(R.id.header_title)
    View headerView;
    Bankcardliset bankcardliset;
    /**
     * Backing list for both the adapter and the click lookup, so a list position maps straight to
     * a card.
     */
    private List<Bankcardliset.DataBean> bankcardlisetData;
    /**
     * Result code handed back with the chosen card; the caller compares against 777.
     */
    private int RESULT_YES=777;
    @Override
    protected void inintview() {
        setContentView(R.layout.activity_yihangka);
        ButterKnife.bind(this);
        initHeaderView();
        // The caller must supply this extra; without it, the getData call on the next line throws
        // a NullPointerException.
        bankcardliset = (Bankcardliset) getIntent().getSerializableExtra("bankcardliset");
        bankcardlisetData = bankcardliset.getData();

    }

    @Override
    protected void initlisteners() {

        lvbank.setAdapter(new Bankadapter());
        lvbank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {


                Intent intent = new Intent(YiHangkaActivity.this, TiXianActivity.class);
                // No header view is added to the ListView, so position is the same index the
                // adapter used for this row.
                Bankcardliset.DataBean dataBeanka = bankcardlisetData.get(position);
                intent.putExtra("data",dataBeanka);
                // setResult has to come before finish so the chosen card reaches the caller under
                // the key "data".
                setResult(RESULT_YES,intent);
                finish();



            }
        });
    }

    private void initHeaderView() {
        setHeaderTitle(headerView, "选择银行卡");
        // Leaving this way never calls setResult, so the caller receives the default cancelled
        // result and no card.
        setHeaderImage(headerView, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    class Bankadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return bankcardlisetData.size();
        }

        @Override
        public Object getItem(int i) {
            return bankcardlisetData.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is simply the position; no card field is used.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated only when there is no view to reuse; the ViewHolder
            // constructor stores itself as the view's tag.
            ViewHolder holder = null;
            if (view == null) {
                view = View.inflate(YiHangkaActivity.this, R.layout.item_tiajiayinhangkalist, null);
                holder = new ViewHolder(view);
            }
            // Reused and new views both carry a holder tag at this point, so one getTag call
            // covers both cases.
            holder = (ViewHolder) view.getTag();
            holder.tv_shname.setText(bankcardlisetData.get(i).getBankname());
            holder.tv_weihao.setText(bankcardlisetData.get(i).getBankcard());

            // The card's picture path is appended to a fixed server base to form the image URL.
            String picurl = "https://203.0.113.1:81/" + bankcardlisetData.get(i).getBankpic();
            // Glide loads the image into the round view, and shows the pesonal mipmap if loading
            // fails.
            Glide.with(YiHangkaActivity.this).load(picurl).error(R.mipmap.pesonal).into(holder.riv_image);

            // "1" shows the default marker and "0" hides it; any other value leaves the marker in
            // whatever state the reused row last had.
            if (bankcardlisetData.get(i).getIsdefault().equals("1")) {
                holder.iv_moren.setVisibility(View.VISIBLE);
            } else if (bankcardlisetData.get(i).getIsdefault().equals("0")) {
                holder.iv_moren.setVisibility(View.GONE);
            }
            return view;
        }

        /**
         * Caches the four child views of a row so getView does not search the layout on every
         * bind.
         */
        class ViewHolder {


            CircleImageView riv_image;


            TextView tv_shname;


            TextView tv_weihao;

            ImageView iv_moren;

            public ViewHolder(View view) {
                riv_image = (CircleImageView) view.findViewById(R.id.riv_image);
                tv_shname = (TextView) view.findViewById(R.id.tv_shname);
                tv_weihao = (TextView) view.findViewById(R.id.tv_weihao);
                iv_moren = (ImageView) view.findViewById(R.id.iv_moren);

                view.setTag(this);
            }
        }
    }

}

/*
 * Lets the user enter an amount to move into the balance, limited by a funds figure passed in the
 * launching Intent. The watcher stops the field from holding a lone "0". On confirm, the entry is
 * checked against the funds before TurnoutFragment is shown with apprecRateId "2".
 */
package com.selnelix.deliwallet.Activity.setup.tlementcentent;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelix.deliwallet.Activity.pay.TurnoutFragment;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.ButtonClick;
import com.selnelix.deliwallet.utils.ToastUtils;

public class TochangeintoActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_left_banck;
    private TextView tv_left_banck;
    private TextView tv_header_title;
    private Button confirmationtransfer;
    private EditText inputmoney;
    /**
     * Raw string extra "Blanace" holding the available funds; it is parsed as a double only when
     * confirm passes the amount check.
     */
    private String Blanace;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_tochangeinto);
        Blanace = getIntent().getStringExtra("Blanace");
        Log.e("TAG","可购资金余额"+Blanace);
    }

    @Override
    protected void initlisteners() {
        tv_left_banck= (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title= (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("返回");
        tv_header_title.setText("转入到余额");
        //左上角返回键
        ll_left_banck=(LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);inputmoney= (EditText) findViewById(R.id.et_inputmoney);
        confirmationtransfer= (Button) findViewById(R.id.btn_confirmationtransfer);
        confirmationtransfer.setOnClickListener(this);
        inputmoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                // Only the exact one-character text "0" is cleared, so a leading zero cannot be
                // typed, but longer text such as a pasted "05" stays.
                if(s.toString().length()==1&&editable.equals("0")){
                    s.clear();

                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_left_banck:
                finish();
                break;
            case R.id.btn_confirmationtransfer://  确认转入
                // The rest runs only when ButtonClick.isFastClick() returns true, which is how
                // repeat taps are filtered.
                if (ButtonClick.isFastClick()){
                    if (!inputmoney.getText().toString().equals("")){
                        float floatmoney = Float.parseFloat(inputmoney.getText().toString());
                        if (floatmoney<=0){
                            ToastUtils.showToast(this,"请输入金额");
                            return;
                        }else {
                            double daigouqiandouble = Double.parseDouble(Blanace);
                            // Half of the funds is the ceiling for one transfer.
                            double yihaougou=daigouqiandouble/2 ;
                            Log.e("TAG","总金额的一半"+yihaougou);
                            // Funds below 100 block any transfer. For funds of 300 the ceiling is
                            // 150, so 120 passes and 160 shows the 50% toast.
                            if (daigouqiandouble<100){
                                ToastUtils.showToast(this,"购物金不足100");
                                return;
                            }else {
                                if (floatmoney > yihaougou){
                                    ToastUtils.showToast(this,"只能转50%");
                                    return;
                                }else {
                                    TurnoutFragment turnoutFragment=new TurnoutFragment();
                                    Bundle bundle = new Bundle();
                                    // The amount goes on as the text the user typed, not as the
                                    // parsed float.
                                    bundle.putString("money", inputmoney.getText().toString());
                                    bundle.putString("apprecRateId", "2");
                                    turnoutFragment.setArguments(bundle);
                                    turnoutFragment.show(getSupportFragmentManager(), "turnoutFragment");
                                }
                            }
                        }
                    }else {
                        ToastUtils.showToast(this,"请输入金额");
                    }
                }


                break;
        }
    }
}

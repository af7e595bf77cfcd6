/*
 * Collects a withdrawal amount and remark for the account passed in the Intent. On confirm, it
 * shows WithdrawalsFragment with the amount, the "apprecRateId" extra and the trimmed remark. The
 * amount must be a positive whole number that is a multiple of 100, and the device must be online.
 */
package com.selnelix.deliwallet.Activity.setup.tlementcentent;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelix.deliwallet.Activity.pay.WithdrawalsFragment;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.RsaPublicKey;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.ButtonClick;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.util.List;

/**
 * 提现界面
 */
public class WithdrawalsActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout ll_left_banck;
	private TextView tv_left_banck;
	private TextView tv_header_title;
	private TextView et_paynumber;//账号
	private EditText inputmoney;//金额
	private Button label_ok;//确认
	private EditText remark;//备注
	private String paynumber;
	private List<RsaPublicKey> publickey ;
	private List<Login> logbean;
	/**
	 * Comes from the "apprecRateId" extra and is forwarded unchanged to WithdrawalsFragment.
	 */
	private String alipayBankId;
	private Dialog mWeiboDialog;

	@Override
	protected void inintview() {
		setContentView(R.layout.activity_withdrawa);
		publickey = MyApplication.getDaoInstant().getRsaPublicKeyDao().loadAll();
		logbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
		Intent intent = getIntent();
		alipayBankId = intent.getStringExtra("apprecRateId");
		paynumber = intent.getStringExtra("paynumber");
	}

	@Override
	protected void initlisteners() {
		tv_left_banck= (TextView) findViewById(R.id.tv_left_banck);
		tv_header_title= (TextView) findViewById(R.id.tv_header_title);
		tv_left_banck.setText("提现");
		tv_header_title.setText("提现金额");
		//左上角返回键
		ll_left_banck=(LinearLayout) findViewById(R.id.ll_left_banck);
		ll_left_banck.setOnClickListener(this);

		et_paynumber= (TextView) findViewById(R.id.et_paynumber);
		// The account text is display only and comes straight from the "paynumber" extra.
		et_paynumber.setText(paynumber);
		remark= (EditText) findViewById(R.id.et_remark);
		//确认
		label_ok= (Button) findViewById(R.id.btn_label_ok);
		label_ok.setOnClickListener(this);
		inputmoney= (EditText) findViewById(R.id.et_inputmoney);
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
				// Only the exact one-character text "0" is cleared, so typing cannot start the
				// amount with a zero.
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
			case R.id.btn_label_ok:
				if (ButtonClick.isFastClick()){
					// The network is checked before any validation, so an offline tap shows only
					// the network toast.
					if(DialogUtils. isNetworkConnected(this)){
						// Both tests check for empty text, so the branch runs whenever the field
						// is non-empty.
						if (!inputmoney.getText().toString().equals("")||!inputmoney.getText().toString().isEmpty()) {
							// The float parse rejects zero and negatives first; the integer parse
							// below then catches fractional input.
							float floatmoney = Float.parseFloat(inputmoney.getText().toString());
							if (floatmoney <= 0) {
								ToastUtils.showToast(this, "请输入金额");
								return;
							} else {
								int chongzhiPrice;
								try {
									// Integer.valueOf fails on text such as "150.5" or "1e3", and
									// that failure shows the same multiple-of-100 toast as a bad
									// whole number.
									chongzhiPrice = Integer.valueOf(inputmoney.getText().toString());
								} catch (NumberFormatException e) {
									ToastUtils.showToast(this,"请输入100的倍数");
									return;
								}
								// For example, 300 passes and 250 is rejected.
								if (chongzhiPrice%100==0){
									WithdrawalsFragment withdrawfragment=new WithdrawalsFragment();
									Bundle bundle = new Bundle();
									// The amount is rebuilt from the parsed int, so the fragment
									// receives plain digits rather than the raw field text.
									bundle.putString("money", "" + chongzhiPrice );
									bundle.putString("apprecRateId", alipayBankId );
									// The remark is trimmed and may be empty; it is not validated
									// here.
									bundle.putString("remark",remark.getText().toString().trim() );
									withdrawfragment.setArguments(bundle);
									withdrawfragment.show(getSupportFragmentManager(), "withdrawalsFragment");
								}else {
									ToastUtils.showToast(this,"请输入100的倍数");
								}
							}
						}else {
							ToastUtils.showToast(this,"请输入金额");
						}
					}else {
						ToastUtils.showToast(this,"当前网络不可用");
					}
				}

				break;
		}
	}
}

/*
 * Lets the user enter or pick a phone number, asks the server which carrier it belongs to, and
 * starts a prepaid top-up payment for the chosen package. Both server calls build a small JSON
 * map, encrypt it with the stored RSA public key, Base64-encode it and post it as the single
 * "sign" parameter. The carrier code returned by the first call is kept in phoneType and sent
 * again by the second, together with rechType from the radio buttons. inintview must run before
 * any request, since both calls read element 0 of the key and login lists it loads. A successful
 * charge request hands its order string to PhonePayFragment.
 */
package com.selnelix.deliwallet.Activity.setup.prepaidrefill;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selnelix.deliwallet.Activity.pay.PhonePayFragment;
import com.selnelix.deliwallet.Activity.setup.tlementcentent.CalldetailsActivity;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.Alipay;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.Phone;
import com.selnelix.deliwallet.Bean.RsaPublicKey;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.ButtonClick;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.RSAUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.security.PublicKey;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PrepaidRefillActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_left_banck;
    private TextView tv_left_banck, tv_header_title, phonetype;
    private ImageView delete, maillist,iv_header_right;
    private EditText et_phone;
    private Button nextstep;
    /**
     * Defaults match the first package button, so a charge sent before any tap uses type "3" with
     * amount "2400"; phoneType stays null until a carrier lookup succeeds.
     */
    private String phoneType, rechType = "3", amount = "2400";
    private LinearLayout mOneGroup, mTwoGroup;
    private RadioButton mOneRb, mTwoRb, mThreeRb, mFourRb;
    /**
     * Both lists hold every row of their table; only the first entry is read, so each needs at
     * least one row before a request is made.
     */
    private List<RsaPublicKey> publickey;
    private List<Login> loginbean;
    private Dialog mWeiboDialog;
    /**
     * Receives the parsed carrier lookup result; it is invoked by a direct handleMessage call from
     * the request callback, not posted through the message queue, so it runs synchronously inside
     * onSuccess.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Phone phone = (Phone) msg.obj;
                    List<Phone.DataBean> str = phone.getData();
                    // Only the first data entry is used. Codes "0", "1" and "2" each set their own
                    // carrier label; any other code leaves the previous label on screen but is
                    // still stored for the charge request.
                    phoneType = str.get(0).getTelephoneType();
                    if (phoneType.equals("0")) {
                        phonetype.setText("中国移动");
                    }
                    if(phoneType.equals("1")){
                        phonetype.setText("中国联通");
                    }
                    if(phoneType.equals("2")){
                        phonetype.setText("中国电信");
                    }
                    // Closes the loading dialog opened by getAppreciationInfo once the label is
                    // set.
                    DialogUtils.closeDialog(mWeiboDialog);
                    break;
            }
        }
    };

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_prepaidrefill);
        // Loaded once here and held in fields, so later requests use these lists rather than
        // querying the tables again.
        publickey = MyApplication.getDaoInstant().getRsaPublicKeyDao().loadAll();
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("结算中心");
        tv_header_title.setText("话费充值");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        iv_header_right = (ImageView) findViewById(R.id.iv_header_right);
        iv_header_right.setVisibility(View.VISIBLE);
        iv_header_right.setImageResource(R.mipmap.mingxi);
        // These listeners on the header icon, the back row and the contact icon are replaced by
        // the anonymous listeners set further down, because a view keeps only its last click
        // listener; only the four radio buttons reach onClick(View).
        iv_header_right.setOnClickListener(this);
        ll_left_banck.setOnClickListener(this);
        phonetype = (TextView) findViewById(R.id.tv_phonetype);
        mOneGroup = (LinearLayout) findViewById(R.id.one_group);
        mTwoGroup = (LinearLayout) findViewById(R.id.two_group);
        mOneRb = (RadioButton) findViewById(R.id.one_rb);
        mTwoRb = (RadioButton) findViewById(R.id.two_rb);
        mThreeRb = (RadioButton) findViewById(R.id.three_rb);
        mFourRb = (RadioButton) findViewById(R.id.four_rb);
        et_phone = (EditText) findViewById(R.id.et_phone);
        nextstep = (Button) findViewById(R.id.btn_nextstep);
        delete = (ImageView) findViewById(R.id.img_delete);
        mOneRb.setOnClickListener(this);
        mTwoRb.setOnClickListener(this);
        mThreeRb.setOnClickListener(this);
        mFourRb.setOnClickListener(this);
        maillist = (ImageView) findViewById(R.id.img_maillist);
        maillist.setOnClickListener(this);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_phone.setText("");
                phonetype.setText("");
            }
        });
        ll_left_banck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

//        开启通讯录
        maillist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On API 23 and above READ_CONTACTS is a runtime permission, so the picker opens
                // here only when it is already granted; otherwise the request result is handled in
                // onRequestPermissionsResult.
                if(Build.VERSION.SDK_INT>=23){
                    int checkCallPhonePermission= ContextCompat.checkSelfPermission(PrepaidRefillActivity.this,
                            Manifest.permission.READ_CONTACTS);
                    if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                        // READ_CONTACTS is second in this array, which is why
                        // onRequestPermissionsResult checks grantResults[1]; request code 0 is the
                        // case it handles.
                        ActivityCompat.requestPermissions(PrepaidRefillActivity.this, new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.READ_CONTACTS}, 0);
                    } else {
                        // On this path only the carrier label is cleared; the number field keeps
                        // its text until a picked contact overwrites it.
                        phonetype.setText("");
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(intent, 0);
                    }
                }else{
                    // Below API 23 the permission is granted at install, so the field and label
                    // are cleared and the picker opens directly; the result arrives in
                    // onActivityResult.
                    et_phone.setText("");
                    phonetype.setText("");
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, 0);
                }

            }
        });

//        下一步：校验号码并发起话费充值
        nextstep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Proceeds only when ButtonClick.isFastClick returns true, which gates repeated
                // taps.
                if (ButtonClick.isFastClick()) {
                    if (et_phone.getText().toString().isEmpty()) {
                        ToastUtils.showToast(PrepaidRefillActivity.this, "请输入要充值的手机号码");
                    } else if (et_phone.getText().length() != 11) {
                        ToastUtils.showToast(PrepaidRefillActivity.this, "请输入正确的手机号");
                    } else {
                        // The carrier sent is whatever phoneType holds at this moment, set by the
                        // last successful lookup.
                        telephoneBillCharge(et_phone.getText().toString().trim());
                    }
                }
            }
        });

//        监听输入号码
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires on every edit, including setText from the contact picker and the clear
                // button; a lookup starts each time the trimmed text is exactly 11 characters, so
                // retyping the last digit repeats it.
                String numberphone = et_phone.getText().toString().trim();
                if (numberphone.length() == 11) {
                    getAppreciationInfo(numberphone);
                }
            }
        });

//        跳转充值明细
        iv_header_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(PrepaidRefillActivity.this, CalldetailsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Removes only the ASCII space character, e.g. "12 34 5" becomes "12345"; tabs, dashes and
     * other separators stay.
     */
    public String removeAllSpace(String str) {
        String tmpstr = str.replace(" ", "");
        return tmpstr;
    }

    @Override
    public void onClick(View view) {
        // Unchecking all four before checking the tapped one keeps a single package selected
        // without relying on a RadioGroup.
        clearRadioButtonCheck();
        switch (view.getId()) {
            // Each button sets the package type sent to the server and the amount passed to the
            // payment sheet: one is 3/2400, two is 2/1200, three is 1/1200, four is 0/600.
            case R.id.one_rb:
                mOneRb.setChecked(true);
                rechType = "3";
                amount = "2400";
                Log.e("TAG", "你选择了" + mOneRb.getText());
                break;
            case R.id.two_rb:
                mTwoRb.setChecked(true);
                rechType = "2";
                amount = "1200";
                Log.e("TAG", "你选择了" + mTwoRb.getText());
                break;
            case R.id.three_rb:
                mThreeRb.setChecked(true);
                rechType = "1";
                amount = "1200";
                Log.e("TAG", "你选择了" + mThreeRb.getText());
                break;
            case R.id.four_rb:
                mFourRb.setChecked(true);
                rechType = "0";
                amount = "600";
                Log.e("TAG", "你选择了" + mFourRb.getText());
                break;
        }

    }

    /**
     * Leaves rechType and amount unchanged, so they keep the last selection until a case in the
     * switch sets them.
     */
    private void clearRadioButtonCheck() {
        mOneRb.setChecked(false);
        mTwoRb.setChecked(false);
        mThreeRb.setChecked(false);
        mFourRb.setChecked(false);
    }


    /**
     * Looks up the carrier for an 11-character number. A loading dialog is opened first, and each
     * exit path inside the try closes it: success through mHandler, a non-2000 retcode, a JSON
     * parse failure, a network error or an exception while encrypting.
     */
    private void getAppreciationInfo(String numberphone) {
        mWeiboDialog = DialogUtils.createLoadingDialog(PrepaidRefillActivity.this, "加载中...");
        // Drops the first four and last four characters of the stored key string and passes the
        // rest to RSAUtils.loadPublicKey; e.g. a 20-character value yields characters 4 to 15, 12
        // in all.
        String keyText = publickey.get(0).getPublicKey().substring(4, publickey.get(0).getPublicKey().length());
        String publicpem = keyText.substring(0, keyText.length() - 4);
        Map<String, String> map = new HashMap<>();
        map.put("telephone", numberphone);
        map.put("time", String.valueOf(System.currentTimeMillis()));
        // The timestamp makes each payload differ even when the same number is looked up twice.
        JSONObject json = new JSONObject(map);
        try {
            PublicKey publicKey = RSAUtils.loadPublicKey(publicpem);
            byte[] encryptByte = RSAUtils.encryptData(json.toString().getBytes(), publicKey);
            // NO_WRAP keeps the Base64 text on one line so it can be sent as a single form
            // parameter.
            String afterencrypt = Base64.encodeToString(encryptByte, Base64.NO_WRAP);
            final String url = "https://wallet-server.example/securtypay/api/bill/getTelephoneType";
            RequestParams params = new RequestParams(url);
            params.addParameter("sign", afterencrypt);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "获取充值电话类型返回值"+result);
                    try {
                        org.json.JSONObject object = new org.json.JSONObject(result);
                        int retcode = object.getInt("retcode");
                        String msg = object.getString("msg");
                        // retcode 2000 is the only value treated as success; for any other the
                        // server's msg is shown as a toast.
                        if (retcode == 2000) {
                            Gson gson = new Gson();
                            Phone phone = gson.fromJson(result, Phone.class);
                            Message msgs = Message.obtain();
                            msgs.what = 1;
                            msgs.obj = phone;
                            // The parsed Phone goes into a Message with what 1, the only case the
                            // handler acts on.
                            mHandler.handleMessage(msgs);
                        }else{
                            DialogUtils.closeDialog(mWeiboDialog);
                              ToastUtils.showToast(PrepaidRefillActivity.this,msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DialogUtils.closeDialog(mWeiboDialog);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (ex instanceof HttpException) { // 网络错误
                        HttpException httpEx = (HttpException) ex;
                        int responseCode = httpEx.getCode();
                        String responseMsg = httpEx.getMessage();
                        String errorResult = httpEx.getResult();
                    }
                    // Any failure, HTTP or not, closes the dialog and shows the same
                    // network-unavailable toast.
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(PrepaidRefillActivity.this, "当前网络不可用");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });

        } catch (Exception e) {
            // Reached if key loading or encryption throws; no request is sent and only the dialog
            // is closed.
            e.printStackTrace();
            DialogUtils.closeDialog(mWeiboDialog);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any successful result is treated as a contact pick; a
        // cancelled pick changes nothing.
        if (resultCode == RESULT_OK) {
            ContentResolver reContentResolverol = getContentResolver();
            Uri contactData = data.getData();
            @SuppressWarnings("deprecation")
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            cursor.moveToFirst();
            String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // Fetches every phone row whose CONTACT_ID equals the picked contact's _ID.
            Cursor phones = reContentResolverol.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
            while (phones.moveToNext()) {
                String usernumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                Log.e("TAG", "手机号，名字" + usernumber + " (" + username + ")");
                // Each number overwrites the field, so the contact's last number is the one that
                // stays; every setText also fires the TextWatcher, which starts a carrier lookup
                // for any number that is 11 characters after spaces are removed.
                et_phone.setText(removeAllSpace(usernumber));
            }
            phones.close();
        }
    }


    /**
     * Creates the top-up order. The payload carries the stored login token, a timestamp, the
     * package type, the number and the carrier code from the last lookup, and is encrypted and
     * posted the same way as in getAppreciationInfo.
     */
    private void telephoneBillCharge(final String rechTelephone) {
        String keyText = publickey.get(0).getPublicKey().substring(4, publickey.get(0).getPublicKey().length());
        String publicpem = keyText.substring(0, keyText.length() - 4);
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        Map<String, String> map = new HashMap<>();
        // Uses the token of the first stored login row.
        map.put("token", loginbean.get(0).getToken());
        map.put("time", String.valueOf(System.currentTimeMillis()));
        map.put("type", rechType);
        map.put("rechTelephone", rechTelephone);
        map.put("phoneType", phoneType);
        JSONObject json = new JSONObject(map);
        try {
            PublicKey publicKey = RSAUtils.loadPublicKey(publicpem);
            byte[] encryptByte = RSAUtils.encryptData(json.toString().getBytes(), publicKey);
            Log.d("TAG", "话费充值支付byte数组=:" + encryptByte);
            final String afterencrypt = Base64.encodeToString(encryptByte, Base64.NO_WRAP);
            Log.e("TAG", "话费充值支付Base64加密数据" + afterencrypt);
            final String url = "https://wallet-server.example/securtypay/api/charge/telephoneBillCharge";
            RequestParams params = new RequestParams(url);
            params.addParameter("sign", afterencrypt);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(final String result) {
                    Log.e("TAG", "话费充值支付宝返回值" + result);
                    try {
                        org.json.JSONObject object = new org.json.JSONObject(result);
                        int retcode = object.getInt("retcode");
                        String msg = object.getString("msg");
                        // On success the first data entry's order string is passed with the
                        // selection to PhonePayFragment, shown under the tag "phonePayFragment";
                        // rechType, amount and phoneType are read from the fields when the
                        // response arrives.
                        if (retcode == 2000) {
                            Gson gson = new Gson();
                            Alipay alipay = gson.fromJson(result, Alipay.class);
                            String orderInfo = alipay.getData().get(0).getOrderStr();
                            PhonePayFragment phonePayFragment = new PhonePayFragment();
                            Bundle bundle = new Bundle();
                            // money comes from amount, which only the package buttons set; it is
                            // not part of the encrypted request.
                            bundle.putString("money",amount);
                            bundle.putString("orderInfo",orderInfo);
                            bundle.putString("rechType",rechType);
                            bundle.putString("rechTelephone",rechTelephone);
                            bundle.putString("telephoneType",phoneType);
                            phonePayFragment.setArguments(bundle);
                            phonePayFragment.show(getSupportFragmentManager(), "phonePayFragment");
                                DialogUtils.closeDialog(mWeiboDialog);
                        }else{
                            ToastUtils.showToast(PrepaidRefillActivity.this, msg);
                                DialogUtils.closeDialog(mWeiboDialog);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DialogUtils.closeDialog(mWeiboDialog);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // An HttpException shows a network-error toast, other throwables show none; in
                    // both cases the dialog is closed below.
                    if (ex instanceof HttpException) { // 网络错误
                        HttpException httpEx = (HttpException) ex;
                        int responseCode = httpEx.getCode();
                        String responseMsg = httpEx.getMessage();
                        String errorResult = httpEx.getResult();
                        ToastUtils.showToast(PrepaidRefillActivity.this, "网络异常");
                    } else {
                        DialogUtils.closeDialog(mWeiboDialog);
                    }
                    DialogUtils.closeDialog(mWeiboDialog);
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });

        } catch (Exception e) {
            // As in getAppreciationInfo, if key loading or encryption fails nothing is posted and
            // only the dialog closes.
            e.printStackTrace();
            DialogUtils.closeDialog(mWeiboDialog);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
         super.onRequestPermissionsResult(requestCode, permissions, grantResults);
         // Only request code 0, from the contact icon, is handled.
         switch (requestCode) {
             case 0:
                 // Index 1 is READ_CONTACTS, as ordered in the request, so the camera result at
                 // index 0 does not matter here; the length check covers an empty array from an
                 // interrupted request.
                 if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                     et_phone.setText("");
                     phonetype.setText("");
                     Intent intent = new Intent(Intent.ACTION_PICK,
                            ContactsContract.Contacts.CONTENT_URI);
                    startActivityForResult(intent, 0);
                 } else {
                     ToastUtils.showToast(this, "拒绝了权限");
                 }
                 break;
             default:
         }
     }

}

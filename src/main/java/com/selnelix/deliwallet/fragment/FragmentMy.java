/*
 * Shows the signed-in user's profile on the "my" screen and sends taps on its menu rows to other
 * activities. onCreateView first registers with EventBus and reads the stored RSA public keys. It
 * then calls initData, which loads the stored login rows, binds every view to this fragment as
 * click listener and fills the profile from the first row. A RefreshDataEvent later repaints the
 * same views through initPersonalInfo. The order row goes through myorder, which builds an
 * encrypted sign parameter before opening MyOrderActivity. The registration made in onCreateView
 * is undone in onDestroyView, so the two must stay paired.
 */
package com.selnelix.deliwallet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnelix.deliwallet.Activity.PersonalActivity;
import com.selnelix.deliwallet.Activity.setup.BillActivity;
import com.selnelix.deliwallet.Activity.setup.DeliVeryAddressActivity;
import com.selnelix.deliwallet.Activity.setup.FinanCialActivity;
import com.selnelix.deliwallet.Activity.setup.MemberUpgradeActivity;
import com.selnelix.deliwallet.Activity.setup.MyOrderActivity;
import com.selnelix.deliwallet.Activity.setup.SetUpActivity;
import com.selnelix.deliwallet.Activity.setup.TlementCenterActivity;
import com.selnelix.deliwallet.Activity.setup.VersionUpgradeActivity;
import com.selnelix.deliwallet.Activity.setup.transactions.ApplyMerchant;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.RsaPublicKey;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.event.RefreshDataEvent;
import com.selnelix.deliwallet.imagview.ImgCodeActivity;
import com.selnelix.deliwallet.utils.RSAUtils;
import com.selnelix.deliwallet.utils.ToastUtils;
import com.selnelix.deliwallet.view.XCRoundRectImageView;

import java.net.URLEncoder;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 我的模块
 */

public class FragmentMy extends Fragment implements View.OnClickListener {

    private LinearLayout personal;//个人信息
    private TextView tv_vip; //会员信息
    private ImageView img_vip;//会员图片
    private LinearLayout myorder;//我的订单
    private LinearLayout bill;//我的账单
    private LinearLayout settlementcenter;//结算中心
    private LinearLayout financial;//理财
    private LinearLayout merchantcenter;//商家中心
    private LinearLayout memberupgrade;//会员升级
    private LinearLayout deliveryaddress;//配送地址
    private LinearLayout versionupgrade;//版本升级
    private LinearLayout setup;//设置
    private TextView nickname;//昵称
    private XCRoundRectImageView headportrait;//头像
    private TextView userphone;//账号
    private ImageView usercode;
    /**
     * Filled in initData; every use reads index 0, so the code assumes at least one stored login
     * row, and get(0) throws when the table is empty.
     */
    private List<Login> loginbean;//登录数据
    /**
     * Read once in onCreateView and not reloaded, so a key stored later is only seen after the
     * view is created again.
     */
    private List<RsaPublicKey> publickey;//公钥数据
    private String key;
    /**
     * Set only by myorder and kept between calls, so a call that finds no key reuses the value
     * from an earlier call, or null on the first call.
     */
    private String publicpem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with unregister in onDestroyView; registering again without that unregister would
        // make EventBus throw, because the object is already a subscriber.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_my,null);
        // Only myorder reads these keys; they are loaded before initData so they are ready before
        // any click can arrive.
        publickey = MyApplication.getDaoInstant().getRsaPublicKeyDao().loadAll();
        initData(view);
        return view;
    }

    private void initData(View view) {
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();//拿到数据库中的数据
        nickname = (TextView) view.findViewById(R.id.tv_nickname);
        headportrait = (XCRoundRectImageView) view.findViewById(R.id.riv_headportrait);
        userphone = (TextView) view.findViewById(R.id.tv_userphone);
        personal = (LinearLayout) view.findViewById(R.id.ll_personal);
        tv_vip = (TextView) view.findViewById(R.id.tv_vip);
        img_vip = (ImageView) view.findViewById(R.id.img_vip);
        myorder = (LinearLayout) view.findViewById(R.id.ll_myorder);
        bill= (LinearLayout) view.findViewById(R.id.ll_bill);
        settlementcenter = (LinearLayout) view.findViewById(R.id.ll_settlementcenter);
        financial = (LinearLayout) view.findViewById(R.id.ll_financial);
        merchantcenter = (LinearLayout) view.findViewById(R.id.ll_merchantcenter);
        memberupgrade = (LinearLayout) view.findViewById(R.id.ll_memberupgrade);
        deliveryaddress = (LinearLayout) view.findViewById(R.id.ll_deliveryaddress);
        versionupgrade = (LinearLayout) view.findViewById(R.id.ll_versionupgrade);
        setup = (LinearLayout) view.findViewById(R.id.ll_setup);
        usercode= (ImageView) view.findViewById(R.id.img_usercode);
        // Every clickable view uses this fragment as listener, and onClick dispatches on the view
        // id.
        usercode.setOnClickListener(this);
        myorder.setOnClickListener(this);
        bill.setOnClickListener(this);
        settlementcenter.setOnClickListener(this);
        financial.setOnClickListener(this);//跳转到理财
        merchantcenter.setOnClickListener(this);
        memberupgrade.setOnClickListener(this);
        deliveryaddress.setOnClickListener(this);
        versionupgrade.setOnClickListener(this);
        setup.setOnClickListener(this);
        personal.setOnClickListener(this);//跳转到个人信息
        // The first stored login row supplies the initial profile; later repaints come from
        // onMessageEvent.
        initPersonalInfo(loginbean.get(0));
    }

    /**
     * Called at start and on every refresh event, so it overwrites name, account number and avatar
     * each time. The badge is only overwritten when the level matches one of the four known
     * labels.
     */
    private void initPersonalInfo(Login userBean) {
        Log.e("TAG","更改后的会员级别"+userBean.getLevel());
        nickname.setText(userBean.getNickname());
        // A null level skips the badge entirely. A level matching none of the four labels also
        // leaves the previous badge text and image in place, so on a refresh the old badge stays.
        if (userBean.getLevel()!=null){
            if(userBean.getLevel().equals("普通")){
                tv_vip.setText("普通会员");//显示
                Glide.with(getActivity()).load(R.mipmap.putong).into(img_vip);//显示图片
            }else if(userBean.getLevel().equals("VIP")){
                tv_vip.setText("VIP会员");//显示
                Glide.with(getActivity()).load(R.mipmap.vip).into(img_vip);//显示图片
            }else if(userBean.getLevel().equals("钻石")){
                tv_vip.setText("钻石会员");//显示
                Glide.with(getActivity()).load(R.mipmap.diamonds).into(img_vip);//显示图片
            }else if(userBean.getLevel().equals("金钻")){
                tv_vip.setText("金钻会员");//显示
                Glide.with(getActivity()).load(R.mipmap.diamond).into(img_vip);//显示图片
            }
          }
        userphone.setText("账户号:"+userBean.getMobile());
        // 解析网络图片,失败时用本地替代，可以是本地图片或者id
        Glide.with(getActivity()).load(userBean.getHead_pic()).error(R.drawable.touxiang).into(headportrait);
    }

    /**
     * Runs on the main thread because initPersonalInfo changes views and starts Glide loads. An
     * event with no user makes it reread the first stored login row instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshDataEvent refreshDataEvent) {
        Login userBean = refreshDataEvent.getUserBean();
        if (userBean == null) {
            userBean = MyApplication.getDaoInstant().getLoginDao().loadAll().get(0);
        }
        initPersonalInfo(userBean);
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        // Ids not listed fall to default and do nothing.
        switch (v.getId()){
            case R.id.ll_personal://跳转到个人信息模块
                intent = new Intent(getActivity(),PersonalActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("my","我的");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.img_usercode://我的二维码
                Intent intentcode = new Intent(getActivity(),ImgCodeActivity.class);
                // The QR picture value comes from the first login row and is passed under the key
                // "img".
                intentcode.putExtra("img",loginbean.get(0).getQrcodepic());
                startActivity(intentcode);
                break;
            case R.id.ll_myorder://跳转到我的订单模块
                 myorder();
                break;
            case R.id.ll_bill:
                Intent intentbill = new Intent(getActivity(),BillActivity.class);
                startActivity(intentbill);
                break;
            case R.id.ll_settlementcenter://跳转到结算中心模块
                Intent intenttlement = new Intent(getActivity(),TlementCenterActivity.class);
                startActivity(intenttlement);
                break;
            case R.id.ll_financial://跳转到理财模块
                Intent intentfinancial = new Intent(getActivity(),FinanCialActivity.class);
                startActivity(intentfinancial);
                break;
            case R.id.ll_merchantcenter://跳转到商家中心
                Intent intentmerchant = new Intent(getActivity(),ApplyMerchant.class);
                startActivity(intentmerchant);
                break;
            case R.id.ll_memberupgrade://跳转到会员升级
                Intent intentupgrade = new Intent(getActivity(),MemberUpgradeActivity.class);
                startActivity(intentupgrade);
                break;
            case R.id.ll_deliveryaddress://跳转到配送地址模块
                Intent intentaddress = new Intent(getActivity(),DeliVeryAddressActivity.class);
                 startActivity(intentaddress);
                 break;
            case R.id.ll_versionupgrade://跳转到版本升级模块
                 Intent intentversion = new Intent(getActivity(),VersionUpgradeActivity.class);
                 startActivity(intentversion);
                 break;
            case R.id.ll_setup://跳转到设置模块
                 Intent intentsetup = new Intent(getActivity(),SetUpActivity.class);
                 startActivity(intentsetup);
                 break;
            default:
                break;
        }
    }

    /**
     * Builds the URL handed to MyOrderActivity. It trims the first stored public key, encrypts a
     * JSON of the login token and the current time with it, and adds the Base64 and URL-encoded
     * result as the sign parameter.
     */
    private void myorder() {
        // With no stored key, only a toast is shown and execution carries on with publicpem as
        // left before. Any exception from loading that value is caught below.
        if(publickey.isEmpty()||publickey.size()==0){
            ToastUtils.showToast(getActivity(),"网络连接失败");
        }else{
            key =publickey.get(0).getPublicKey();
            // The two substrings drop four characters at each end. For example, a 20-character key
            // loses 4 here and 4 in the next line, leaving 12 characters. A key shorter than 8
            // characters throws here, outside the try block.
            String str = key.substring(4,key.length());
            publicpem = str.substring(0,str.length()-4);
        }
        Log.e("TAG","去除前后四位"+publicpem);
        Map<String,String> map = new HashMap<>();
        map.put("token",loginbean.get(0).getToken());
        // The millisecond time makes each request's plaintext, and so its ciphertext, differ from
        // call to call.
        map.put("time",String.valueOf(System.currentTimeMillis()));
        //此处的时间戳是毫秒为单位
        //将map转化为json对象
        final JSONObject json=new JSONObject(map);
        try {
            //对原始字符串进行加密
            Log.e("TAG","正式公钥"+publicpem);
            PublicKey publicKey= RSAUtils.loadPublicKey(publicpem);
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            byte[] requestData =json.toString().getBytes();
            byte[] encryptByte =RSAUtils.encryptData(requestData,publicKey);//公钥加密数据
            Log.d("TAG", "byte数组=:"+encryptByte);
            // NO_WRAP keeps the Base64 text on one line; it is URL-encoded, as its +, / and = would not survive a query string.
            String afterencrypt = Base64.encodeToString(encryptByte,Base64.NO_WRAP);//Base64编码
            String url ="https://www.wallet-service.example/api/auto_login/redirect_order_list"+"?sign="+ URLEncoder.encode(afterencrypt, "UTF-8");
            Intent intentmyorder = new Intent(getActivity(),MyOrderActivity.class);
            intentmyorder.putExtra("afterencrypt",url);
            startActivity(intentmyorder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows one merchant's head picture, phone, address and business scope from a Seller.DataBean
 * passed in the launching Intent's extras under "sellerdata", and lets the user open the dialer on
 * that phone number. The bean is read in inintview and bound to the views in initlisteners, so the
 * views stay empty when no bean was passed. Tapping the phone icon first goes through
 * PermissionRequest, and only its success callback opens the dialer.
 */
package com.selnelix.deliwallet.tradingarea;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.Seller;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.permission.PermissionRequest;
import com.selnelix.deliwallet.utils.ToastUtils;

public class DetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_left_banck;
    private LinearLayout ll_left_banck;
    private TextView tv_header_title;
    private ImageView img_phone;
    private ImageView img_hpic;
    private TextView tv_phone;
    private TextView tv_delisagre;
    private TextView tv_range;
    /**
     * Null when the Intent had no extras or no "sellerdata" entry, which happens when
     * MerchantdetailsActivity opens this screen before its details request has returned. Every use
     * below checks for null first.
     */
    private Seller.DataBean sellerdata;
    private PermissionRequest permissionRequest;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_details);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            sellerdata = bundle.getParcelable("sellerdata");
        }
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("商户信息");
        tv_header_title.setText("商户详情");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);

        img_phone = (ImageView) findViewById(R.id.img_phone);
        img_hpic = (ImageView) findViewById(R.id.img_hpic);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_delisagre = (TextView) findViewById(R.id.tv_delisagre);
        tv_range = (TextView) findViewById(R.id.tv_range);

        //给控件赋值
        if (sellerdata != null) {
            // If the head picture fails to load, Glide shows the touxiang drawable instead.
            Glide.with(this).load(sellerdata.getShopHeadPic()).error(R.drawable.touxiang).into(img_hpic);
            tv_phone.setText(sellerdata.getTelephone());
            tv_delisagre.setText(sellerdata.getSellerAdderss());
            tv_range.setText(sellerdata.getBusinessScope());
        }

        img_phone.setOnClickListener(this);

        // PermissionRequest reports back through this callback after request() is called in
        // onClick. A success with a null sellerdata does nothing.
        permissionRequest = new PermissionRequest(this, new PermissionRequest.PermissionCallback() {
            @Override
            public void onSuccessful() {
                if (sellerdata != null) {
                    callDirectly(sellerdata.getTelephone());
                }
            }

            @Override
            public void onFailure() {
                ToastUtils.showToast(DetailsActivity.this, "权限获取失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck:
                finish();
                break;
            case R.id.img_phone://直接拨号
                // Dialing is not started here. It waits for the permission result delivered to the
                // callback built in initlisteners.
                permissionRequest.request();
                break;
        }
    }

    private void callDirectly(String mobile) {
        // ACTION_DIAL opens the dialer with the number filled in for the user to confirm, and does
        // not place the call itself. For example, a telephone value of 123 becomes the URI
        // tel:123.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + mobile));
        startActivity(intent);
    }
}

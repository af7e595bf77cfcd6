/*
 * Shows Rong IM red-packet messages as chat bubbles and runs the flow for claiming them. newView
 * inflates a bubble and caches the stored RSA public keys and login rows, and bindView marks the
 * bubble as claimed when the message's extra id is in the local red-packet table. A tap saves that
 * bubble's holder and asks the server for the packet's status. Status "3" opens a gif dialog whose
 * tap sends the grab request; the other statuses, and a successful grab, record the id locally and
 * open ReceiverecordActivity with the parsed PacketStatus. context, publickey and logbean come
 * from the latest newView, so a view must have been created before any click handler runs.
 */
package com.selnelix.deliwallet.rongim.red;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.PacketStatus;
import com.selnelix.deliwallet.Bean.RedPacketDao;
import com.selnelix.deliwallet.Bean.RsaPublicKey;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.RSAUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.io.IOException;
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

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 红包消息的展示
 */
@ProviderTag(messageContent = RongRedPacketMessage.class)
public class RongRedPacketMessageProvider extends IContainerItemProvider.MessageProvider<RongRedPacketMessage> {
    /**
     * Replaced on every newView call; later dialogs, Glide loads, toasts and startActivity calls
     * all use whichever context was stored last.
     */
    private Context context;
    /**
     * Loading dialog created at the start of each status request and closed in each handled
     * outcome of that request.
     */
    private Dialog mWeiboDialog;
    /**
     * Written in bindView and read only there, right after it is set.
     */
    private String redmessage;
    /**
     * Only element 0 is used, so this list must hold at least one row before a request is built;
     * the key is read before the try block.
     */
    private List<RsaPublicKey> publickey;
    /**
     * The token sent with both requests comes from element 0.
     */
    private List<Login> logbean;
    /**
     * Status string of the last status response, compared against "3", "2" and "1".
     */
    private String status;
    /**
     * Gif view and drawable of the most recently opened dialog; the drawable keeps its earlier
     * value, or null, when loading the gif fails.
     */
    private GifImageView open;
    private GifDrawable gifDrawable;
    /**
     * Most recently opened gif dialog; a successful grab dismisses this one.
     */
    private AlertDialog dialog;
    /**
     * Holder of the bubble tapped last; setRedPacked writes into it, so a response updates
     * whichever bubble was tapped most recently.
     */
    private ViewHolder viewHolder;

    /**
     * Reloads the key and login rows from the database each time a bubble view is created, so
     * later requests use the values current at the latest newView.
     */
    @Override
    public View newView(Context context, ViewGroup group) {

        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_redpacket, null);
        publickey = MyApplication.getDaoInstant().getRsaPublicKeyDao().loadAll();
        logbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
        //绑定控件id
        RongRedPacketMessageProvider.ViewHolder holder = new RongRedPacketMessageProvider.ViewHolder();
        holder.tvDesc1 = view.findViewById(R.id.tv_desc1);
        holder.tvDesc2 = view.findViewById(R.id.tv_desc2);
        holder.rl = view.findViewById(R.id.rl_rl);
        holder.img_redimg = view.findViewById(R.id.img_redimg);
        // The holder is stored as the tag so bindView and onItemClick reach the child views
        // without searching again.
        view.setTag(holder);
        return view;

    }

    /**
     * Sets the claimed or unclaimed look from the local table of claimed ids, then always sets the
     * description text.
     */
    @Override
    public void bindView(View v, int position, RongRedPacketMessage content, UIMessage message) {
        RongRedPacketMessageProvider.ViewHolder holder = (RongRedPacketMessageProvider.ViewHolder) v.getTag();
        List<RedPacketDao> redBeanLis = MyApplication.getDaoInstant().getRedPacketDaoDao().loadAll();

        //获取数据库存储的红包ID
        Log.e("TAG", "有没有领取红包daoid个数=: " + redBeanLis.size());
        // When the table is empty nothing here runs, so the label, background and image stay as
        // the view last showed them.
        if (!redBeanLis.isEmpty()) {
            // Once a match is found the flag stays true, so the views are rewritten on every pass
            // and end in the claimed state if any row matched. Example: stored ids [A, B] and
            // extra B give unclaimed on the first pass and claimed on the second.
            boolean isContans = false;
            for (int i = 0; i < redBeanLis.size(); i++) {
                String redid = redBeanLis.get(i).getRedpacketid();
                //判断数据库中的红包id是否与消息的红包id相同
                if (redid.equals(content.getExtra())) {
                    isContans = true;
                }
                //包含改成已领取
                if (isContans) {
                    holder.tvDesc2.setText("已领取");
                    holder.rl.setBackgroundResource(R.drawable.packet_redh);
                    Glide.with(context).load(R.mipmap.redimgs).into(holder.img_redimg);

                } else {
                    holder.tvDesc2.setText("领取红包");
                    holder.rl.setBackgroundResource(R.drawable.packet_red);
                    Glide.with(context).load(R.mipmap.redimg).into(holder.img_redimg);

                }
            }
        }

        // The description is set whether or not the id matched.
        redmessage = content.getContent();
        Log.e("TAG", "获取的红包消息" + redmessage);
        holder.tvDesc1.setText(redmessage); //红包的描述


    }

    /**
     * Summary text for the conversation list: the content with a fixed prefix, e.g. content "Hi"
     * becomes "[红包]Hi".
     */
    @Override
    public Spannable getContentSummary(RongRedPacketMessage data) {
        return new SpannableString("[红包]" + data.getContent());
    }

    /**
     * Only the status request is started here; any dialog, page change or bubble update happens
     * later in its callbacks.
     */
    @Override
    public void onItemClick(View view, int position, RongRedPacketMessage content, UIMessage message) {
        //查询红包领取状态
        setViewHolder((ViewHolder) view.getTag());
        getRedPacketStatus(content.getExtra());


    }

    @Override
    public void onItemLongClick(View view, int position, RongRedPacketMessage content, UIMessage message) {

    }

    //动态更新这个红包已经领取的方法
    private void setRedPacked(String name) {
        Log.e("TAG", "zoul 刷新");
        getViewHolder().tvDesc2.setText(name);
        getViewHolder().rl.setBackgroundResource(R.drawable.packet_redh);
        Glide.with(context).load(R.mipmap.redimgs).into(getViewHolder().img_redimg);
    }

    //动画的gif弹出框
    public void openred(final String redpacketid) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_open_rp, null);
        open = (GifImageView) view.findViewById(R.id.iv_open_rp);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        try {
            gifDrawable = new GifDrawable(context.getResources(), R.drawable.redopen);
            open.setImageDrawable(gifDrawable);
            gifDrawable.stop();

        } catch (IOException | LinkageError e) {
            // LinkageError: the gif library's native part could not be loaded
            e.printStackTrace();
        }
        // The window content is replaced after show(), so the custom layout takes the place of the
        // AlertDialog's own content.
        dialog = new AlertDialog.Builder(context, R.style.LoadDialog).create();
        dialog.show();
        dialog.getWindow().setContentView(view);

        // Only the close button, or the dismissal after a successful grab, removes this dialog;
        // outside touches do not.
        dialog.setCanceledOnTouchOutside(false);
        // AlertDialog can set this flag when no child view takes input focus; clearing it lets the
        // window interact with the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap restarts the gif and sends a new grab request, so repeated taps send
                // repeated requests.
                if (gifDrawable != null) gifDrawable.start();

                grabGroupRedPacket(redpacketid);
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing sends no request and leaves the bubble unchanged.
                dialog.dismiss();
            }
        });
    }

    //获取红包的领取状态
    private void getRedPacketStatus(final String redpacketid) {
        mWeiboDialog = DialogUtils.createLoadingDialog(context, "加载中...");
        // Drops four characters from the start and then four from the end of the stored key.
        // Example: a 100-character key becomes characters 4 to 95, 92 in all. A key shorter than
        // eight characters throws here, before the try block.
        String publicKeyText = publickey.get(0).getPublicKey().substring(4, publickey.get(0).getPublicKey().length());
        String publicpem = publicKeyText.substring(0, publicKeyText.length() - 4);
        Map<String, String> map = new HashMap<>();
        map.put("redPacketId", redpacketid);
        map.put("token", logbean.get(0).getToken());

        // Built from a HashMap, so the key order inside the JSON string is not fixed.
        JSONObject json = new JSONObject(map);
        Log.e("TAG", "获取红包领取状态" + redpacketid);

        //公钥加密拼接url请求服务器
        try {


            //加载公钥
            PublicKey publicKey = RSAUtils.loadPublicKey(publicpem);
            //公钥加密
            byte[] encryptByte = RSAUtils.encryptData(json.toString().getBytes(), publicKey);
            // Concatenating a byte array logs its type and identity hash, not its contents.
            Log.d("TAG", "获取红包领取状态:" + encryptByte);

            //为防止乱码，对加密后的数据进行BASE64编码

            String afterencrypt = Base64.encodeToString(encryptByte, Base64.NO_WRAP);
            Log.e("TAG", "获取红包领取状态" + afterencrypt);
            //接口地址
            String url = "https://demo.redpacket.example/securtypay/api/redPacket/getRedPacketStatus";
            final RequestParams params = new RequestParams(url);
            //添加的text类参数
            params.addParameter("sign", afterencrypt);
            //上传的参数
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "获取红包领取状态返回值" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        // getInt and getString throw JSONException when "retcode" or "msg" is
                        // missing, which leads to the error toast in the catch below.
                        int retcode = object.getInt("retcode");
                        object.getString("msg");

                        // 2000 is the only code treated as success; any other code shows an error
                        // toast.
                        if (retcode == 2000) {


                            final PacketStatus packetStatus = new Gson().fromJson(result, PacketStatus.class);
                            // Only the first element of data decides the status.
                            status = packetStatus.getData().get(0).getRedPacketStatus();
                            // "3" opens the grab dialog and nothing else happens here. "2" and "1"
                            // relabel the bubble, record the id and open the record page. Any
                            // other status only opens the record page.
                            if (status.equals("3")) {
                                //未领取
                                openred(redpacketid);
                            } else if (status.equals("2")) {
                                //已领取
                                setRedPacked("已领取");
                                //将已领取的红包id和数据库对比
                                List<RedPacketDao> redBeanidLis = MyApplication.getDaoInstant().getRedPacketDaoDao().loadAll();
                                // The record is inserted only if no stored row already holds this
                                // id, so this path keeps each id at most once. Example: stored [A]
                                // and id B inserts B; stored [A, B] inserts nothing.
                                RedPacketDao redPacketDao = new RedPacketDao();
                                boolean isContain = false;
                                if (!redBeanidLis.isEmpty()) {

                                    for (int i = 0; i < redBeanidLis.size(); i++) {
                                        String redid = redBeanidLis.get(i).getRedpacketid();
                                        if (redid.equals(redpacketid)) {
                                            isContain = true;
                                            // Repeats the relabel done above; it writes the same
                                            // values again.
                                            setRedPacked("已领取");

                                        }
                                    }

                                }
                                if (!isContain) {
                                    redPacketDao.setRedpacketid(redpacketid);
                                    MyApplication.getDaoInstant().getRedPacketDaoDao().insert(redPacketDao);

                                }
                                Log.e("TAG", "走了存到数据库的方法2");
                                //跳转到红包记录页面
                                Intent intent = new Intent(context, ReceiverecordActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("openReddata", packetStatus);
                                intent.putExtras(bundle);
                                Log.e("TAG", "传递的参数" + intent);
                                context.startActivity(intent);

                            } else if (status.equals("1")) {
                                // Same flow as status "2", with the "all taken" label on the
                                // bubble.
                                setRedPacked("红包领完啦");
                                //已领完
                                List<RedPacketDao> redBeanidLis = MyApplication.getDaoInstant().getRedPacketDaoDao().loadAll();

                                RedPacketDao redPacketDao = new RedPacketDao();
                                boolean isContain = false;
                                if (!redBeanidLis.isEmpty()) {

                                    for (int i = 0; i < redBeanidLis.size(); i++) {
                                        String redid = redBeanidLis.get(i).getRedpacketid();
                                        if (redid.equals(redpacketid)) {
                                            isContain = true;
                                            setRedPacked("红包领完啦");

                                        }
                                    }

                                }

                                if (!isContain) {
                                    redPacketDao.setRedpacketid(redpacketid);
                                    MyApplication.getDaoInstant().getRedPacketDaoDao().insert(redPacketDao);

                                }
                                Log.e("TAG", "走了存到数据库的方法1");
                                //跳转到红包记录页面
                                Intent intent = new Intent(context, ReceiverecordActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("openReddata", packetStatus);
                                intent.putExtras(bundle);
                                Log.e("TAG", "传递的参数" + intent);
                                context.startActivity(intent);


                            } else {
                                //跳转到红包记录页面
                                Intent intent = new Intent(context, ReceiverecordActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("openReddata", packetStatus);
                                intent.putExtras(bundle);
                                Log.e("TAG", "传递的参数" + intent);
                                context.startActivity(intent);
                            }
                            // Reached after every status branch, including "3", where the gif
                            // dialog is already on screen.
                            DialogUtils.closeDialog(mWeiboDialog);
                        } else {
                            ToastUtils.showToast(context, "红包信息错误");
                            DialogUtils.closeDialog(mWeiboDialog);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(context, "红包信息错误");
                    }

                }


                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Both HTTP and other errors end with the loading dialog closed and the
                    // network toast; for non-HTTP errors the dialog is closed once more below.
                    if (ex instanceof HttpException) { // 网络错误
                        HttpException httpEx = (HttpException) ex;
                        int responseCode = httpEx.getCode();
                        String responseMsg = httpEx.getMessage();
                        String errorResult = httpEx.getResult();

                    } else {

                        DialogUtils.closeDialog(mWeiboDialog);

                    }
                    Log.e("TAG", "当前网络不可用错误提示" + ex.getMessage());
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(context, "当前网络不可用");
                }


                @Override
                public void onCancelled(CancelledException cex) {

                }


                @Override
                public void onFinished() {

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.closeDialog(mWeiboDialog);
            ToastUtils.showToast(context, "红包信息错误");
        }
    }

    //拆群红包的接口
    private void grabGroupRedPacket(final String redpacketid) {
        String publicKeyText = publickey.get(0).getPublicKey().substring(4, publickey.get(0).getPublicKey().length());
        String publicpem = publicKeyText.substring(0, publicKeyText.length() - 4);
        Map<String, String> map = new HashMap<>();
        map.put("redPacketId", redpacketid);
        map.put("token", logbean.get(0).getToken());
        // Current time in epoch milliseconds, sent as a decimal string.
        map.put("time", String.valueOf(System.currentTimeMillis()));

        JSONObject json = new JSONObject(map);
        Log.e("TAG", "拆红包" + redpacketid);

        //公钥加密拼接url请求服务器
        try {


            //加载公钥
            PublicKey publicKey = RSAUtils.loadPublicKey(publicpem);
            //公钥加密
            byte[] encryptByte = RSAUtils.encryptData(json.toString().getBytes(), publicKey);
            Log.d("TAG", "拆红包:" + encryptByte);

            //为防止乱码，对加密后的数据进行BASE64编码

            String afterencrypt = Base64.encodeToString(encryptByte, Base64.NO_WRAP);
            Log.e("TAG", "拆红包" + afterencrypt);
            //接口地址
            String url = "https://demo.redpacket.example/securtypay/api/redPacket/grabGroupRedPacket";

            final RequestParams params = new RequestParams(url);
            //添加的text类参数
            params.addParameter("sign", afterencrypt);
            //上传的参数
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "拆红包" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        int retcode = object.getInt("retcode");
                        String msg = object.getString("msg");

                        // On success the bubble is marked claimed, the id is recorded at most
                        // once, the record page opens with the parsed response and the gif dialog
                        // closes.
                        if (retcode == 2000) {
                            //已领取
                            setRedPacked("已领取");

                            final PacketStatus packetStatus = new Gson().fromJson(result, PacketStatus.class);
                            //将已领取的红包id和数据库对比
                            List<RedPacketDao> redBeanidLis = MyApplication.getDaoInstant().getRedPacketDaoDao().loadAll();

                            RedPacketDao redPacketDao = new RedPacketDao();
                            boolean isContain = false;
                            if (!redBeanidLis.isEmpty()) {

                                for (int i = 0; i < redBeanidLis.size(); i++) {
                                    String redid = redBeanidLis.get(i).getRedpacketid();
                                    if (redid.equals(redpacketid)) {
                                        isContain = true;

                                    }
                                }

                            }

                            //如果不包含这个红包，再将红包id存入数据库
                            if (!isContain) {
                                redPacketDao.setRedpacketid(redpacketid);
                                MyApplication.getDaoInstant().getRedPacketDaoDao().insert(redPacketDao);

                            }
                            Log.e("TAG", "走了存到数据库的方法3");
                            Intent intent = new Intent(context, ReceiverecordActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("openReddata", packetStatus);
                            intent.putExtras(bundle);
                            Log.e("TAG", "传递的参数" + intent);
                            context.startActivity(intent);
                            // Dismisses the dialog held in the field, which is the most recently
                            // opened one.
                            dialog.dismiss();
                        } else {

                            // On failure the server's own msg text is shown and the gif dialog
                            // stays open, so the user can tap again.
                            ToastUtils.showToast(context, msg);
                        }

                    } catch (JSONException e) {
                        // A malformed response is only logged; no toast appears and the dialog
                        // stays open.
                        e.printStackTrace();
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
                    Log.e("TAG", "打印的错误信息" + ex.getMessage());
                    // Network failure shows a toast and leaves the gif dialog open.
                    ToastUtils.showToast(context, "当前网络不可用1");
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }


                @Override
                public void onFinished() {

                }
            });


        } catch (Exception e) {
            // Key or encryption failures here are only logged; the user sees no message.
            e.printStackTrace();
        }
    }

    /**
     * 利用内部类的方式，减少每次都去findviewbyid的过程
     */
    class ViewHolder {
        private TextView tvDesc1;
        private TextView tvDesc2;
        private LinearLayout rl;
        private ImageView img_redimg;


    }

    /**
     * Called on each click so the response callbacks can reach the tapped bubble's views.
     */
    private void setViewHolder(ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    /**
     * Returns the holder from the most recent click, or null if no bubble has been tapped yet.
     */
    private ViewHolder getViewHolder() {
        return this.viewHolder;
    }

}

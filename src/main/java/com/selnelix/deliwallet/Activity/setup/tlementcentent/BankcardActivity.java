/*
 * Shows the signed-in user's bank cards in a list whose rows swipe open to reveal a delete button.
 * onResume reloads the stored login rows and calls getBanklist, which posts the first login's
 * token. If the reply has retcode 2000, it is parsed with Gson and passed through mHandler, which
 * replaces bankcarddata and attaches a new AppAdapter. Tapping a row's delete button calls delbank
 * with that card's id and removes the row locally straight away. Each request keeps its loading
 * dialog in mWeiboDialog, and the success, error and cancel callbacks close it.
 */
package com.selnelix.deliwallet.Activity.setup.tlementcentent;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.selnelix.deliwallet.Adapter.BaseSwipListAdapter;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.Bankcard;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.DensityUtils;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;
import com.selnelix.deliwallet.view.XCRoundRectImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BankcardActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_left_banck, tv_header_title;
    private LinearLayout ll_left_banck;
    private ImageView iv_header_right;
    /**
     * Reloaded on every onResume. Requests read only element 0's token, so at least one stored
     * login row must exist or get(0) throws IndexOutOfBoundsException.
     */
    private List<Login> loginbean;
    private SwipeMenuListView listview;
    /**
     * Created only in mHandler, after bankcarddata is set, because the adapter reads that list
     * directly.
     */
    private AppAdapter mAdapter;
    /**
     * Null until the first successful load. The adapter and the swipe handler both index it by row
     * position.
     */
    private List<Bankcard.DataBean> bankcarddata;
    /**
     * Shared by getBanklist and delbank. Each call overwrites the field, so callbacks close
     * whichever dialog was created last.
     */
    private Dialog mWeiboDialog;

    @Override
   protected void inintview() {
      setContentView(R.layout.activity_bankcard);
   }

    @Override
   protected void initlisteners() {
      tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
      tv_header_title = (TextView) findViewById(R.id.tv_header_title);
      tv_left_banck.setText("结算中心");
      tv_header_title.setText("银行卡");
      ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
      ll_left_banck.setOnClickListener(this);

      iv_header_right = (ImageView) findViewById(R.id.iv_header_right);
      iv_header_right.setVisibility(View.VISIBLE);
      iv_header_right.setImageResource(R.mipmap.home_top_more);
      iv_header_right.setOnClickListener(this);

      //侧滑
       listview = (SwipeMenuListView) findViewById(R.id.listview);

       // Builds a one-item swipe menu for each row. The delete item's index 0 is the value
       // onMenuItemClick switches on.
       SwipeMenuCreator creator = new SwipeMenuCreator() {

           @Override
           public void create(SwipeMenu menu) {
               // create "delete" item
               SwipeMenuItem deleteItem = new SwipeMenuItem(
                       getApplicationContext());
               // set item background
               deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                       0x3F, 0x25)));
               // set item width
               deleteItem.setWidth(DensityUtils.dp2px(BankcardActivity.this, 90));
               // set item title
               deleteItem.setTitle("删除");
               // set item title fontsize
               deleteItem.setTitleSize(14);
               // set item title font color
               deleteItem.setTitleColor(Color.WHITE);
               // add to menu
               menu.addMenuItem(deleteItem);
           }
       };
       // set creator
       listview.setMenuCreator(creator);
       // step 2. listener item click event
       listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
           @Override
           public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
               // index is the button's position inside the swipe menu. The creator adds only one
               // button, so only case 0 is handled.
               switch (index) {
                   case 0:
                       // delete
                       String delid = bankcarddata.get(position).getBankId();
                       // delbank returns as soon as the request is posted. Removing the row right
                       // after it means the list drops the card before the server answers. The
                       // next onResume reload then shows whatever the server actually holds.
                       delbank(delid);
                       bankcarddata.remove(position);
                       mAdapter.notifyDataSetChanged();
                       break;
               }
               return false;
           }
       });


      }



   /**
    * what 1 carries a parsed Bankcard. getBanklist calls handleMessage itself rather than sending
    * a message, so this code runs synchronously inside the request callback.
    */
   private Handler mHandler = new Handler(){
      @Override
      public void handleMessage(Message msg) {
         super.handleMessage(msg);
         switch (msg.what) {
            case 1:
               Bankcard bankcard = (Bankcard) msg.obj;
               // The empty ArrayList is replaced at once by the list Gson built, so bankcarddata
               // ends up being the response's own data list.
               bankcarddata = new ArrayList<Bankcard.DataBean>();
               bankcarddata = bankcard.getData();
               // A new adapter is made on each reload instead of notifying the old one, so it
               // always reads the current list.
               mAdapter = new AppAdapter();
               listview.setAdapter(mAdapter);
               DialogUtils.closeDialog(mWeiboDialog);
               break;
         }

      }
   };
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means that returning from AddBankcardActivity fetches the list again and
        // shows the newly added card.
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
        getBanklist();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck:
                finish();
                break;
            case R.id.iv_header_right:
                Intent intent = new Intent(this, AddBankcardActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Posts the token with 60-second connect and read timeouts. Only a retcode of 2000 fills the
     * list; any other retcode closes the dialog without a toast.
     */
    private void getBanklist() {
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String url = "https://demo.payservice.example/securtypay/api/bank/getBanklist";
        RequestParams params = new RequestParams(url);
        params.setConnectTimeout(60000);
        params.setReadTimeout(60000);
        params.addBodyParameter("token", loginbean.get(0).getToken());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "银行卡列表接口返回值：" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // getInt and getString throw JSONException if retcode or msg is missing. The
                    // catch below then closes the dialog.
                    int retcode = object.getInt("retcode");
                    String msg =  object.getString("msg");
                    if (retcode == 2000) {
                        Bankcard bankcard = new Gson().fromJson(result, Bankcard.class);
                        Message msgs = Message.obtain();
                        msgs.what = 1;
                        msgs.obj = bankcard;
                        mHandler.handleMessage(msgs);
                    }else{
                        DialogUtils.closeDialog(mWeiboDialog);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Whichever branch is taken, the dialog is closed afterwards and the same
                // no-network toast is shown.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                } else { // 其它错误
                    DialogUtils.closeDialog(mWeiboDialog);
                }
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(BankcardActivity.this, "当前网络不可用");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.e("TAG", "没有网onCancelled");
                DialogUtils.closeDialog(mWeiboDialog);
            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Posts the token together with the card's bankId. Both retcode branches close the dialog and
     * toast the server's msg; the list is not fetched again here.
     */
    private void delbank(String id) {
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String url = "https://demo.payservice.example/securtypay/api/bank/delbank";
        RequestParams params = new RequestParams(url);
        params.setConnectTimeout(60000);
        params.setReadTimeout(60000);
        params.addBodyParameter("token", loginbean.get(0).getToken());
        params.addBodyParameter("bankId", id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "删除银行卡返回值：" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg =  object.getString("msg");
                    if (retcode == 2000) {
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(BankcardActivity.this, msg);
                    }else{
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(BankcardActivity.this, msg);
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
                } else { // 其它错误
                    DialogUtils.closeDialog(mWeiboDialog);
                }
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(BankcardActivity.this, "当前网络不可用");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.e("TAG", "没有网onCancelled");
                DialogUtils.closeDialog(mWeiboDialog);
            }

            @Override
            public void onFinished() {

            }
        });

    }


    // 侧滑
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_main. onOptionsItemSelected handles its action_left and action_right
        // items.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Set to true for the two swipe-direction items. Any other item is handed to the
        // superclass, whose result is returned.
        boolean flag = true;
        int id = item.getItemId();

        if (id == R.id.action_left) {
            // Switches the direction a row must be dragged to open its delete menu.
            listview.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        } else if (id == R.id.action_right) {
            listview.setSwipeDirection(SwipeMenuListView.DIRECTION_RIGHT);
        } else {
            flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }


    /**
     * Reads bankcarddata live, so notifyDataSetChanged after a removal is enough to refresh the
     * rows. Row views are recycled through a ViewHolder stored as each view's tag.
     */
    class AppAdapter extends BaseSwipListAdapter {

        @Override
        public int getCount() {
            return bankcarddata.size();
        }

        @Override
        public Object getItem(int position) {
            return bankcarddata.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the row position, not the card's bankId.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                // A fresh row is inflated from item_bankcard only when there is no view to
                // recycle. The ViewHolder constructor stores itself as the view's tag, which lets
                // the else branch retrieve it.
                convertView = View.inflate(getApplicationContext(), R.layout.item_bankcard, null);
                holder = new ViewHolder(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Bankcard.DataBean item = bankcarddata.get(position);
            // Glide loads the logo asynchronously into the recycled image view, so a reused row
            // receives the new logo for its current position.
            Glide.with(BankcardActivity.this).load(item.getBankLogo()).into(holder.iv_icon);
            holder.tv_name.setText(item.getBankName());
            holder.tv_weihao.setText(item.getBankCard());
            holder.iv_moren.setText(item.getBankType());

            return convertView;
        }

        @Override
        public boolean getSwipEnableByPosition(int position) {
            return true;
        }

        /**
         * Looks up the four child views once per inflated row, so getView does not repeat
         * findViewById on recycled rows.
         */
        class ViewHolder {
            XCRoundRectImageView iv_icon;
            TextView tv_name;
            TextView tv_weihao;
            TextView iv_moren;

            public ViewHolder(View view) {
                iv_icon = (XCRoundRectImageView) view.findViewById(R.id.riv_head);
                tv_name = (TextView) view.findViewById(R.id.tv_bankcardname);
                tv_weihao = (TextView) view.findViewById(R.id.tv_bankcardnumber);
                iv_moren = (TextView) view.findViewById(R.id.tv_bankcardtype);
                view.setTag(this);
            }
        }
    }


}

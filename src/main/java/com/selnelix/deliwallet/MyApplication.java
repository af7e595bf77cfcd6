/*
 * Runs once per process before any component and sets up shared services in a fixed order. It
 * stores the application Context, starts xUtils and registers a wrapping HTTP manager, and opens
 * the greenDAO database with one session. It then sets up RongIM with its message type, listeners
 * and plugin, starts JPush and registers an unlock receiver. The static getters return null until
 * onCreate has run.
 */
package com.selnelix.deliwallet;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.qianmo.greendaotest.gen.DaoMaster;
import com.qianmo.greendaotest.gen.DaoSession;
import com.selnelix.deliwallet.rongim.MyConversationBehaviorListener;
import com.selnelix.deliwallet.rongim.MyReceiveMessageListener;
import com.selnelix.deliwallet.rongim.MyUserInfoProvider;
import com.selnelix.deliwallet.rongim.SamplePlugin;
import com.selnelix.deliwallet.rongim.red.RongRedPacketMessage;
import com.selnelix.deliwallet.rongim.red.RongRedPacketMessageProvider;
import com.selnelix.deliwallet.utils.VerifyingHttpManager;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;

import org.xutils.x;

/**
 * 应用入口: 初始化xUtils和数据库
 */
public class MyApplication extends Application {
    /**
     * Holds the application context and not an Activity, so keeping it in a static field does not
     * keep a screen alive.
     */
    private static Context context;
    private static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        x.Ext.init(this);
        // x.http() is read only after x.Ext.init, and the manager it returns is wrapped and
        // registered back with xUtils.
        x.Ext.setHttpManager(new VerifyingHttpManager(x.http()));
        //数据库
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "deliwallet.db");
        // DevOpenHelper opens or creates deliwallet.db, and the single session made here is the
        // one getDaoInstant returns.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        //融云IM: 红包消息及其展示、会话点击、收消息监听、用户信息、输入栏的红包插件
        RongIM.init(this);
        // The custom type and its provider are registered straight after init.
        RongIM.registerMessageType(RongRedPacketMessage.class);
        RongIM.registerMessageTemplate(new RongRedPacketMessageProvider());
        RongIM.setConversationBehaviorListener(new MyConversationBehaviorListener());
        RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener());
        RongIM.setUserInfoProvider(new MyUserInfoProvider(), true);
        // The lambda ignores the conversation type and returns a one-element list with a new
        // SamplePlugin on each call.
        RongExtensionManager.getInstance().registerExtensionModule(type -> Collections.<IPluginModule>singletonList(new SamplePlugin()));
        //推送
        JPushInterface.init(this);
        //解锁屏幕时打开手势密码
        registerReceiver(new ScreenBroadcastReceiver(), new IntentFilter(Intent.ACTION_USER_PRESENT));
    }

    public static Context getContext() {
        return context;
    }

    public static DaoSession getDaoInstant() {
        return daoSession;
    }
}

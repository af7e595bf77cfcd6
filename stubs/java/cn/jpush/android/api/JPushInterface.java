// Stand-in for JPush (cn.jpush.android.api.JPushInterface), a library that no registry serves.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** 推送注册：没有推送服务，注册 ID 在本机生成一次并保存，之后保持不变。 */
public class JPushInterface {

    /**
     * Unlike JPush, starts no push service; only ensures a registration ID exists.
     */
    public static void init(Context context) {
        getRegistrationID(context);
    }

    public static String getRegistrationID(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
        String id = sp.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
            sp.edit().putString("registration_id", id).apply();
        }
        return id;
    }
}

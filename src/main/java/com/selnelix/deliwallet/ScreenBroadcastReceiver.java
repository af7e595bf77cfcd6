/*
 * Reopens the gesture-lock screen when the device is unlocked. On ACTION_USER_PRESENT it checks
 * two stored flags, and when both are "1" and the app's process is in the foreground, it starts
 * NormalActivity. The screen-on and screen-off broadcasts are only logged.
 */
package com.selnelix.deliwallet;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selnelix.deliwallet.utils.PrefUtils;

import java.util.List;

public class ScreenBroadcastReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {

        // Both flags are read on every broadcast, before the action is checked. Any value other
        // than "1", including the empty default passed here, skips the launch.
        String hand_switch = PrefUtils.getString(context,"hand_switch","");
        String issethandpwd = PrefUtils.getString(context,"issethandpwd","");

        if(Intent.ACTION_USER_PRESENT.equals(intent.getAction())){

            Log.e("hg","收到广播");

            if( hand_switch.equals("1")&& issethandpwd.equals("1")){

                Log.e("hg","收到广播1"+hand_switch);

                Log.e("hg","收到广播2"+issethandpwd);

                boolean b=isAppOnForeground();

                if (b){
                        Intent intent1 = new Intent(context,NormalActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a
                        // context that is not itself an activity.
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent1);
                }

            }
        }else if(Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            Log.e("hg","屏幕亮屏广播+1  ");

        }else if(Intent.ACTION_SCREEN_ON.equals(intent.getAction())){


            Log.e("hg","屏幕解锁广播+2  ");

        }
    }


    /**
     * 程序是否在前台运行
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) MyApplication.getContext().getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName =  MyApplication.getContext().getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        // A process matches only when its name equals the package name and its importance is
        // IMPORTANCE_FOREGROUND. A null list, or the app's process in any lower state, gives
        // false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }



}

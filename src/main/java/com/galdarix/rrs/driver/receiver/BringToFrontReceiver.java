/*
 * Brings the app to the front when this broadcast arrives. It scans the running tasks for one
 * whose top activity belongs to this app and starts that activity again; if none is found, it
 * opens MainActivity.
 */
package com.galdarix.rrs.driver.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galdarix.rrs.driver.activity.MainActivity;

import java.util.List;

public class BringToFrontReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ActivityManager mActivityManager = (ActivityManager) context .getSystemService(Context.ACTIVITY_SERVICE);  

        // At most 100 tasks are checked, and the first task from this package wins.
        List<ActivityManager.RunningTaskInfo> runningTasks = mActivityManager.getRunningTasks(100);  
        for(ActivityManager.RunningTaskInfo info : runningTasks){  
            if(info.topActivity.getPackageName().equals(context.getPackageName())) {  
                Intent resultIntent = null;
				try {
					// The activity class is loaded by its name. If that fails, the stack trace is
					// printed and the method returns without falling back to MainActivity.
					resultIntent = new Intent(context, Class.forName(info.topActivity.getClassName()));
					// NEW_TASK is needed to start an activity from a receiver's context, and
					// SINGLE_TOP reuses the instance already on top.
					resultIntent .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					context.startActivity(resultIntent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}  
                return;  
            }  
        }
          Intent resultIntent = new Intent(context, MainActivity.class);  
          resultIntent .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);  
          context.startActivity(resultIntent);  
	}
}

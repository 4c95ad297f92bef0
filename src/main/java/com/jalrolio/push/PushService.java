/*
 * A started service. Each start makes sure the "jz_push" channel exists, posts notification id 1
 * titled with the app's label and showing SdkConfig.pushNotice, and then stops itself. Because the
 * id is fixed, a later start replaces the earlier notification instead of adding a second one.
 */
package com.jalrolio.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jalrolio.config.SdkConfig;

/**
 * Posts the pending notice from the init answer as a notification, then stops.
 */
public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // NotificationChannel and the Builder constructor that takes a channel id exist only from
        // API 26.
        manager.createNotificationChannel(new NotificationChannel("jz_push", "push", NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(1, new Notification.Builder(this, "jz_push")
                .setSmallIcon(SdkConfig.getResId(this, "jz_float", "drawable"))
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .setContentText(SdkConfig.pushNotice)
                .build());
        // stopSelf(startId) stops the service only if no newer start has arrived since;
        // START_NOT_STICKY keeps the system from restarting it after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}

// Adapter: the support library's NotificationCompat, under the obfuscated name the app calls,
// over the framework's Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public class q {
    static final String CHANNEL_ID = "default";

    /** NotificationCompat.Builder: b = title, c = text, d = content intent. */
    public static class d {
        public CharSequence b;
        public CharSequence c;
        public PendingIntent d;
        private final Context context;
        private final Notification.Builder builder;

        public d(Context context) {
            this.context = context;
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Creates a channel whose id and name are both default on API 26 and up, which
                // NotificationCompat.Builder(Context) does not do.
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(context);
            }
            int icon = context.getApplicationInfo().icon;
            builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_more);
        }

        /** setTicker. */
        public d a(CharSequence ticker) {
            builder.setTicker(ticker);
            return this;
        }

        /** setWhen. */
        public d a(long when) {
            builder.setWhen(when);
            return this;
        }

        /** setAutoCancel. */
        public d a(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        /** setFlag: only FLAG_ONGOING_EVENT is used. */
        public void a(int flag, boolean on) {
            // Flags other than FLAG_ONGOING_EVENT are ignored here, unlike NotificationCompat,
            // which applies any flag mask.
            if (flag == Notification.FLAG_ONGOING_EVENT) {
                builder.setOngoing(on);
            }
        }

        /** setDefaults. */
        public d a(int defaults) {
            builder.setDefaults(defaults);
            return this;
        }

        /** getNotification. */
        public Notification a() {
            return b();
        }

        /** build. */
        public Notification b() {
            builder.setContentTitle(b).setContentText(c).setContentIntent(d);
            return builder.build();
        }
    }
}

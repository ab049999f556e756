/*
 * Posts a notification that, when tapped, copies a password item's account or password to the
 * clipboard. The text to copy travels as the action string of an Intent, wrapped in a one-shot
 * PendingIntent. A tap starts the nested IntentService, which reads that action and sets it as the
 * primary clip.
 */
package com.dalvetix.remberpassword.util;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.loinking.gingolla.R;
import com.dalvetix.remberpassword.data.model.PasswordItem;

/**
 * Utility class for creating and displaying notifications.
 */
public class NotificationUtil {

    /**
     * Displays a notification that will copy some text to the clipboard when
     * pressed.
     */
    public static void showCopyNotification(Context context, int id, PasswordItem item) {

        Intent intent = new Intent(context, NotificationActionService.class);

        // Only id 1 (account) and id 2 (password) set the text; any other id leaves the type label
        // empty and the action null.
        String type = "";
        if (id == 1) {
            type = "帐号";
            intent.setAction(item.getAccount());
        } else if (id == 2) {
            type = "密码";
            intent.setAction(item.getPassword());
        }

        // PendingIntent matching compares the action, so account and password notifications get
        // separate intents despite sharing request code 0; FLAG_ONE_SHOT lets each be sent only
        // once.
        PendingIntent pendingIntent = PendingIntent
            .getService(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_content_paste).setLargeIcon(icon)
            .setAutoCancel(true).setContentTitle(type + " - " + item.getTitle()).setContentText("点击复制到剪切板").setContentIntent(pendingIntent);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // The id is also the notification id, so a new account or password notification replaces
        // the earlier one of the same kind.
        notificationManager.notify(id, builder.build());
    }
    
    /**
     * Handles each tap on the IntentService's worker thread, one intent at a time.
     */
    public static class NotificationActionService extends IntentService {

        public NotificationActionService() {
            super(NotificationActionService.class.getSimpleName());
        }

        @Override
        protected void onHandleIntent(Intent i) {
            String action = i.getAction();
            Log.i("square", "Received notification action");

            ClipboardManager clipboard = (ClipboardManager) getApplicationContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip has no label; its text is whatever string the notification put in the
            // action.
            ClipData clip = ClipData.newPlainText(null, action);
            clipboard.setPrimaryClip(clip);
        }
    }
}

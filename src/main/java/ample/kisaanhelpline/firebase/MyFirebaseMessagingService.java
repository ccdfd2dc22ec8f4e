/*
 * Turns Firebase data messages into notifications: onMessageReceived logs the sender and hands the
 * data map to the map-based sendNotification. For alert_type "Chat", it either refreshes the open
 * chat screen for the same ticket and stops, or builds an intent for the chat screen with the user
 * id, name and image taken from other_info. Any other message opens Splash. The notification uses
 * date as its title and text as its body, with a custom tone and vibration. On Android O and
 * later, the same settings are placed on a high-importance channel.
 */
package ample.kisaanhelpline.firebase;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.activity.EntryActivity;
import ample.kisaanhelpline.activity.Splash;
import ample.kisaanhelpline.chat.AgroExpertChatActivity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Objects;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    String notificationType = "";
    private NotificationCompat.Builder mBuilder;
    MediaPlayer mp;
    private NotificationManager mNotificationManager;
    /**
     * Channel id used on Android O and later; once a channel with this id exists on a device, the
     * system keeps its first sound and vibration settings.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "10001";
    NotificationManager notificationManager;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (notificationManager == null) {
            notificationManager =
                    (NotificationManager)
                            getSystemService(Context.NOTIFICATION_SERVICE);
        }
        //Displaying data in log
        //It is optional
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // getData is the key-value payload; the keys read below are alert_type, id, other_info,
        // date and text.
        sendNotification(remoteMessage.getData());
    }

    /**
     * Builds a notification that opens EntryActivity, with the app name as title and the given
     * string as text; it also posts with id 0, so it replaces whatever the app showed last.
     */
    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, EntryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = Uri.parse("android.resource://" + "ample.kisaanhelpline" + "/" + R.raw.notification_tone);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri).setContentIntent(pendingIntent).
                        setVibrate(new long[]{100, 200, 300, 200, 300}).setColor(getResources().getColor(R.color.colorPrimary));
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, notificationBuilder.build());
    }

    private void sendNotification(Map<String, String> data) {
        Intent intent = new Intent(this, Splash.class);
        mp = MediaPlayer.create(this, R.raw.notification_tone);
        // Objects.equals tolerates a missing alert_type, which then falls through to the Splash
        // intent.
        if (Objects.equals(data.get("alert_type"), "Chat")) {
            if (AgroExpertChatActivity.Companion.getAgroExpertChatActivity() != null) {
                // The chat screen is open on the same ticket as the message id, so it reloads its
                // messages and no notification is posted.
                if (Objects.equals(data.get("id"), AgroExpertChatActivity.Companion.getTicketID())) {
                    AgroExpertChatActivity.Companion.getAgroExpertChatActivity().refreshMessage();
                    return;
                } else {
                    intent = new Intent(this, AgroExpertChatActivity.class);
                    intent.putExtra("userId", data.get("id"));
                    String rdt = data.get("other_info");
                    // A missing other_info throws NullPointerException here, so such a chat
                    // message produces no notification.
                    Objects.requireNonNull(rdt);
                    // other_info is split as text, not parsed as JSON: for
                    // {"name":"Expert","image":"e.png"}, stripping braces and splitting on commas
                    // gives "name":"Expert" and "image":"e.png". The part after the first colon
                    // keeps its quotes, and removing them leaves Expert. Name must come first and
                    // image second; a value containing a comma or colon is cut at that character.
                    String[] mykeyval = rdt.replace("{", "")
                            .replace("}", "").split(",");
                    String nam = mykeyval[0].split(":")[1];
                    String img = mykeyval[1].split(":")[1];
                    intent.putExtra("userName", nam.replace("\"", ""));
                    intent.putExtra("userImage", img.replace("\"", ""));
                }
            } else {
                // Same parsing as above, used when no chat screen is open.
                intent = new Intent(this, AgroExpertChatActivity.class);
                intent.putExtra("userId", data.get("id"));
                String rdt = data.get("other_info");
                Objects.requireNonNull(rdt);
                String[] mykeyval = rdt.replace("{", "")
                        .replace("}", "").split(",");
                String nam = mykeyval[0].split(":")[1];
                String img = mykeyval[1].split(":")[1];
                intent.putExtra("userName", nam.replace("\"", ""));
                intent.putExtra("userImage", img.replace("\"", ""));
            }
        }
        // These extras are added on every path, so Splash also receives the raw payload.
        intent.putExtra("alert_type", data.get("alert_type"));
        intent.putExtra("id", data.get("id"));
        intent.putExtra("other_info", data.get("other_info"));
        Random random = new Random();

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for intents to the same
        // screen and overwrites its extras, so an older notification opens with the newest
        // message's data.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Alternating millisecond durations starting with a wait: wait 100, vibrate 200, wait 300,
        // and so on.
        long[] pattern = {100, 200, 300, 200, 300, 200, 500, 400, 400, 400, 500, 200, 500};
        Uri alarmSound = Uri.parse("android.resource://" + this.getApplicationContext().getPackageName() + "/" + R.raw.notification_tone);

        mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setSmallIcon(R.mipmap.logo_new);
        // BigTextStyle lets the expanded notification show the whole text, while setContentText
        // gives the collapsed one-line view.
        mBuilder.setContentTitle(data.get("date")).setStyle(new NotificationCompat.BigTextStyle().bigText(data.get("text"))).setContentText(data.get("text")).setAutoCancel(true).setSound(alarmSound).
                setVibrate(pattern).setContentIntent(pendingIntent);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O, the channel's sound, vibration and lights replace the builder's, so the
        // tone and pattern are repeated on the channel and the builder is bound to its id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (alarmSound != null) {
                String channelId = NOTIFICATION_CHANNEL_ID;
                AudioAttributes attributes =
                        new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .setUsage(AudioAttributes.USAGE_ALARM)
                                .build();
                // IMPORTANCE_HIGH lets the notification make sound and show as a heads-up.
                NotificationChannel channel =
                        new NotificationChannel(
                                channelId,
                                "NOTIFICATION_CHANNEL_NAME",
                                NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(true);
                channel.setLightColor(Color.GREEN);
                channel.setSound(alarmSound, attributes);
                channel.enableVibration(true);
                channel.setVibrationPattern(pattern);
                mBuilder.setChannelId(channelId);
                mNotificationManager.createNotificationChannel(channel);
            }
        }
        // Fixed id 0 means each message replaces the previous notification instead of stacking.
        mNotificationManager.notify(0, mBuilder.build());
    }
}

/*
 * Checks FirebaseMessaging under Robolectric. Each push is a RemoteMessage whose data key message
 * holds a JSON object with name, text and avatarUrl. It is handed to onMessageReceived, and the
 * notification with id 0 is read back. setUp forces AsyncTask work to run inline and writes a blue
 * 16 by 16 PNG whose file URI serves as the avatar. One test covers the posted notification and
 * what tapping it opens. The other covers pushes that post nothing, a posted push with no
 * launcher, and the log lines each case leaves.
 */
package io.seldenix.smooch_plugin.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import io.seldenix.smooch_plugin.R;
import io.seldenix.smooch_plugin.view.ChatActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirebaseMessagingTest {
    private FirebaseMessaging service;
    private NotificationManager manager;
    private String avatarUrl;

    @Before
    public void setUp() throws Exception {
        // Makes onMessageReceived finish any AsyncTask step within the call, so push can read the
        // result straight away.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        service = Robolectric.setupService(FirebaseMessaging.class);
        manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        File avatar = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLUE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        avatarUrl = avatar.toURI().toString();
    }

    /**
     * Each call reads id 0, so it sees the latest notification posted under that id, or null if
     * none has been posted.
     */
    private Notification push(String name, String text, String avatar) throws Exception {
        JSONObject message = new JSONObject().put("name", name).put("text", text).put("avatarUrl", avatar);
        service.onMessageReceived(new RemoteMessage.Builder("sender").addData("message", message.toString()).build());
        // Lets work posted back to the main thread run before the notification manager is checked.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(manager).getNotification(0);
    }

    @Test
    public void dataPushPostsNotificationThatOpensTheApp() throws Exception {
        // Resolving the Firebase messaging event within this package checks that the manifest
        // routes pushes to this service.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(service.getPackageName());
        assertEquals(FirebaseMessaging.class.getName(), service.getPackageManager().resolveService(event, 0).serviceInfo.name);
        // The launcher activity is registered so that the tap intent has a target; the last
        // assertion expects exactly this component.
        ComponentName launcher = new ComponentName(service, "io.seldenix.app.MainActivity");
        shadowOf(service.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(service.getPackageManager()).addIntentFilterForActivity(launcher, main);

        Notification notification = push("Ana", "Hola", avatarUrl);
        assertEquals("Ana", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hola", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("chat_messages", notification.getChannelId());
        assertEquals("Chat messages", manager.getNotificationChannel("chat_messages").getName());
        assertEquals(R.drawable.ic_comment_dots, notification.getSmallIcon().getResId());
        Bitmap avatar = notification.getLargeIcon().getBitmap();
        // The corner is transparent while the centre keeps the source blue, so the avatar has been
        // reshaped rather than posted as the plain square bitmap.
        assertEquals(Color.TRANSPARENT, avatar.getPixel(0, 0));
        assertEquals(Color.BLUE, avatar.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2));
        // The saved intent is what the PendingIntent would deliver: the START_SMOOCH action aimed
        // at the launcher registered above.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("android.intent.action.START_SMOOCH", tap.getAction());
        assertEquals(launcher, tap.getComponent());
    }

    @Test
    public void noNotificationWhileChatIsOpenOrFieldsOrAvatarAreMissing() throws Exception {
        // setup leaves the chat screen resumed, and a push that arrives while it is resumed must
        // post nothing.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class).setup();
        assertNull(push("Ana", "Hola", avatarUrl));
        chat.pause();
        // After the pause, a blank text, an avatar file that does not exist, data without a
        // message key and a message that is not JSON must each post nothing.
        assertNull(push("Ana", " ", avatarUrl));
        assertNull(push("Ana", "Hola", avatarUrl + ".missing"));
        service.onMessageReceived(new RemoteMessage.Builder("sender").addData("other", "x").build());
        service.onMessageReceived(new RemoteMessage.Builder("sender").addData("message", "Hola").build());
        // Checked again because the last two pushes call onMessageReceived directly instead of
        // going through push.
        assertNull(shadowOf(manager).getNotification(0));
        assertTrue(logged("Missing notification parameters."));
        assertTrue(logged("Failed to retrieve notification image."));
        assertTrue(logged("Invalid message data."));

        // No launcher is registered in this test, so the notification is still posted but has no
        // content intent, and the missing package is logged.
        Notification notification = push("Ana", "Hola", avatarUrl);
        assertNull(notification.contentIntent);
        assertTrue(logged("Could not find package: io.seldenix.smooch_plugin"));
        service.onNewToken("token");
        assertTrue(logged("onNewToken"));
    }

    private static boolean logged(String message) {
        // Compares the whole message for equality, not a substring, and matches any line logged so
        // far in this test.
        return ShadowLog.getLogs().stream().anyMatch(log -> message.equals(log.msg));
    }
}

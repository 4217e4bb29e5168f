/*
 * Drives each plug-in once under Robolectric and prints what comes back instead of asserting it.
 * The video plug-in is attached with a binding whose messenger and view registry are map puts. Its
 * channel handler is then called for two methods, and its registered factory builds a player view.
 * Next ChatActivity is set up with a chat color, and five texts pass through the delegate its
 * onCreate registered. Last, a data push carrying a local PNG avatar goes to FirebaseMessaging,
 * and the posted notification is printed.
 */
package io.seldenix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.VideoView;

import com.google.firebase.messaging.RemoteMessage;

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.seldenix.smooch_plugin.notification.FirebaseMessaging;
import io.seldenix.smooch_plugin.view.ChatActivity;
import io.seldenix.smooch_plugin.view.ChatActivityKt;
import io.seldenix.video360kaltura.Video360kalturaPlugin;
import io.smooch.core.ConversationDetails;
import io.smooch.core.Message;
import io.smooch.core.Smooch;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts both plug-ins as their hosts would (the Flutter engine, Android and its push service, the
 * chat SDK) and prints what comes back. Not a test: run it alone, as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Example {
    @Test
    public void run() throws Exception {
        System.out.println("-- Flutter engine: video plug-in");
        Map<String, MethodCallHandler> channels = new HashMap<>();
        Map<String, PlatformViewFactory> viewFactories = new HashMap<>();
        // channels::put and viewFactories::put fit the one-method messenger and registry
        // interfaces, so whatever the plug-in registers lands in these maps by name.
        new Video360kalturaPlugin().onAttachedToEngine(new FlutterPluginBinding(channels::put, viewFactories::put));
        for (String method : new String[] {"getPlatformVersion", "startRecording"}) {
            // Each Result here prints when it is called, so the two answers appear in loop order
            // as long as the handler answers before onMethodCall returns.
            channels.get("video360Kaltura").onMethodCall(new MethodCall(method, null), new Result() {
                public void success(Object result) {
                    System.out.println(method + " -> " + result);
                }

                public void notImplemented() {
                    System.out.println(method + " -> not implemented");
                }
            });
        }
        // The args string is the URL the factory plays.
        PlatformView player = viewFactories.get("plugins.video_360_kaltura/player_view")
                .create(RuntimeEnvironment.getApplication(), 1, "https://example.com/tour-360.mp4");
        System.out.println("player view plays " + shadowOf((VideoView) player.getView()).getVideoURIString());

        System.out.println("-- Android: chat screen started with chat colour #3F51B5");
        Intent intent = new Intent().putExtra(ChatActivityKt.CHAT_COLOR, "#3F51B5");
        // setup runs create, start and resume, so the chat screen counts as resumed until the
        // pause below.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        // Masking with 0xFFFFFF drops the alpha byte so that %06X prints six digits, for example
        // 0xFF3F51B5 prints as 3F51B5.
        System.out.printf("android:color/white on the chat screen -> #%06X%n",
                chat.get().getResources().getColor(android.R.color.white) & 0xFFFFFF);

        System.out.println("-- chat SDK: messages through the registered delegate");
        for (String text : new String[] {"Hola", "iniciar", "session", "token: 42", "Gracias"}) {
            // A null return from beforeDisplay means the message is dropped from display, and it
            // is printed as hidden.
            Message shown = Smooch.getMessageModifierDelegate().beforeDisplay(new ConversationDetails(), new Message(text));
            System.out.println("\"" + text + "\" " + (shown == null ? "hidden" : "shown"));
        }
        // Pausing clears the resumed flag before the push is handled.
        chat.pause();

        System.out.println("-- push service: a data push with the sender's avatar");
        // The bitmap is written as a real PNG to a temp file, whose file URI becomes avatarUrl in
        // the push data.
        File avatar = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(0x3F, 0x51, 0xB5));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JSONObject message = new JSONObject().put("name", "Ana").put("text", "Hola, ¿qué tal?")
                .put("avatarUrl", avatar.toURI().toString());
        // Makes any AsyncTask work run on the calling thread instead of Robolectric's paused
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FirebaseMessaging service = Robolectric.setupService(FirebaseMessaging.class);
        service.onMessageReceived(new RemoteMessage.Builder("sender").addData("message", message.toString()).build());
        // Idling the main looper runs anything posted back to the main thread before the
        // notification is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNotification(0) returns null if nothing was posted under id 0, and then reading its
        // extras would throw.
        Notification posted = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0);
        System.out.println("notification: title=" + posted.extras.getString(Notification.EXTRA_TITLE)
                + ", text=" + posted.extras.getString(Notification.EXTRA_TEXT) + ", channel=" + posted.getChannelId());
    }
}

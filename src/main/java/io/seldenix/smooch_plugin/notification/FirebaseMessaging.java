/*
 * Handles incoming push messages and token refreshes. Each push is logged with its id, sender and
 * every data entry; if the data holds a "message" entry, that entry is parsed as JSON and its
 * name, text and avatarUrl fields decide whether a NotificationTask is started to fetch the avatar
 * and post a notification. The notification is skipped while ChatActivity reports the chatbot as
 * resumed. A new token is only logged and passed on to the base service.
 */
package io.seldenix.smooch_plugin.notification;

import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import io.seldenix.smooch_plugin.view.ChatActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class FirebaseMessaging extends FirebaseMessagingService {
    private final String tag;

    public FirebaseMessaging() {
        String simpleName = FirebaseMessaging.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "FirebaseMessaging::class.java.simpleName");
        this.tag = simpleName;

    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Intrinsics.checkNotNullParameter(remoteMessage, "remoteMessage");
            String messageId = remoteMessage.getMessageId();
            String from = remoteMessage.getFrom();
            // Id and sender may be null, so "unknown" is printed in their place.
            Log.d(this.tag, "Firebase received msg(" + (messageId == null ? "unknown" : messageId) + ") from: " + (from != null ? from : "unknown"));
            Map<String, String> data = remoteMessage.getData();
            Intrinsics.checkNotNullExpressionValue(data, "data");
            for (Map.Entry<String, String> entry : data.entrySet()) {
                Log.d(this.tag, entry.getKey() + ": " + entry.getValue());
            }

            // A push without a "message" entry falls through to the end and is ignored without any
            // log beyond the dump above.
            String smoochMessageData = remoteMessage.getData().get("message");
            if (smoochMessageData != null) {
                JSONObject json = new JSONObject(smoochMessageData);
                // optString returns an empty string for a missing key, so a missing field fails
                // the blank checks below rather than being null.
                String avatarUrl = json.optString("avatarUrl");
                String name = json.optString("name");
                String text = json.optString("text");
                if (name != null && !StringsKt.isBlank(name)
                        && text != null && !StringsKt.isBlank(text)
                        && avatarUrl != null && !StringsKt.isBlank(avatarUrl)) {
                    // When the chat screen is in the foreground the user already sees the message,
                    // so no system notification is raised.
                    if (ChatActivity.Companion.isChatbotResumed()) {
                        Log.d(this.tag, "Chatbot is resumed, skipping notification...");
                        return;
                    }

                    Context applicationContext = this.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
                    NotificationTask task = new NotificationTask(applicationContext, name, text);
                    // The avatar URL becomes params[0] of the task; download and cropping run off
                    // the main thread and the notification is posted afterwards.
                    task.execute(avatarUrl);
                    return;
                }

                // Reached when any one of name, text or avatarUrl is blank.
                Log.e(this.tag, "Missing notification parameters.");
            }
        } catch (JSONException e) {
            // A "message" entry that is not JSON is logged and the push is ignored.
            Log.e(this.tag, "Invalid message data.", e);
        }
    }

    public void onNewToken(String newToken) {
        Intrinsics.checkNotNullParameter(newToken, "newToken");
        Log.d(this.tag, "onNewToken");
        super.onNewToken(newToken);
    }
}

/*
 * Turns one chat message into a system notification. The constructor stores title and text and
 * reads the channel id, channel name and default notification sound. On execute, the avatar URL is
 * downloaded and cut into a circle in the background, and onPostExecute then builds the
 * notification on the main thread, with a tap opening the app's launch activity. If no image comes
 * back, no notification is shown at all. As an AsyncTask, each instance can be executed only once,
 * so FirebaseMessaging creates a new one per push.
 */
package io.seldenix.smooch_plugin.notification;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import kotlin.jvm.internal.Intrinsics;

import io.seldenix.smooch_plugin.R;

import java.io.InputStream;
import java.net.URL;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NotificationTask extends AsyncTask<String, Void, Bitmap> {
    private final String tag;
    private final String channelId;
    private final String channelName;
    @SuppressLint({"LogNotTimber"})
    private final Uri notificationSound;
    private final Context context;
    private final String title;
    private final String message;

    @SuppressLint({"LogNotTimber"})
    public NotificationTask(@NotNull Context context, @NotNull String title, @NotNull String message) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(message, "message");
        this.context = context;
        this.title = title;
        this.message = message;
        String simpleName = NotificationTask.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "NotificationTask::class.java.simpleName");
        this.tag = simpleName;
        // The channel id is used both by the builder and by the channel created on Android 8.0 and
        // later, so the two must come from the same resource to match.
        String resourceString = this.context.getString(R.string.notification_channel_id);
        Intrinsics.checkNotNullExpressionValue(resourceString, "context.getString(R.stri\u2026.notification_channel_id)");
        this.channelId = resourceString;
        resourceString = this.context.getString(R.string.notification_channel_name);
        Intrinsics.checkNotNullExpressionValue(resourceString, "context.getString(R.stri\u2026otification_channel_name)");
        this.channelName = resourceString;
        this.notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    }

    /**
     * Wraps the app's own launch intent, tagged with the START_SMOOCH action, in a PendingIntent;
     * FLAG_ONE_SHOT lets it fire only once. Returns null when the package has no launch activity,
     * and the notification is then posted without a tap action.
     */
    private final PendingIntent setupNotificationIntent() {
        Intent notificationTaskIntent = this.context.getPackageManager().getLaunchIntentForPackage(this.context.getPackageName());
        if (notificationTaskIntent != null) {
            notificationTaskIntent.setAction("android.intent.action.START_SMOOCH");
            if (notificationTaskIntent != null) {
                Intrinsics.checkNotNullExpressionValue(notificationTaskIntent, "context.packageManager.g\u2026    return null\n        }");
                return PendingIntent.getActivity(this.context, 0, notificationTaskIntent, PendingIntent.FLAG_ONE_SHOT);
            }
        }

        Log.e(this.tag, "Could not find package: " + this.context.getPackageName());
        return null;
    }

    /**
     * Takes the avatar URL as params[0] and returns a circular copy of the image, or null when the
     * URL is null or the stream does not decode to a bitmap. Any exception during download,
     * decoding or cropping is printed and ends the method.
     */
    @Nullable
    protected Bitmap doInBackground(String... params) {
        Intrinsics.checkNotNullParameter(params, "params");

        Bitmap bitmapToReturn = null;
        String avatarUrl = params[0];
        if (avatarUrl != null) {
            Bitmap bitmap = null;
            try {
                InputStream inputStream = new URL(avatarUrl).openStream();
                Intrinsics.checkNotNullExpressionValue(inputStream, "URL(imageUrl).openStream()");
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                if (bitmap != null) {
                    // Crop the avatar into a circle
                    Bitmap innerBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    // The same full-size rectangle is used as source and destination, so the image
                    // is copied at its own size without scaling.
                    Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    Canvas canvas = new Canvas(innerBitmap);
                    // Clears the new bitmap to fully transparent so everything outside the circle
                    // stays see-through.
                    canvas.drawARGB(0, 0, 0, 0);
                    // The circle is centred in the image with a radius of half the width; for a
                    // 96x96 avatar that is centre (48, 48) and radius 48, touching all four edges.
                    canvas.drawCircle(bitmap.getWidth() / 2.0F, bitmap.getHeight() / 2.0F, bitmap.getWidth() / 2.0F, paint);
                    // SRC_IN keeps the avatar's pixels only where the circle was drawn, which
                    // produces the round crop.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(bitmap, rect, rect, paint);
                    // The original bitmap is no longer needed once copied into the circle, so its
                    // memory is released.
                    bitmap.recycle();
                    bitmapToReturn = innerBitmap;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return bitmap;
            }
        }
        return bitmapToReturn;
    }

    @SuppressLint({"LogNotTimber"})
    protected void onPostExecute(@Nullable Bitmap result) {
        super.onPostExecute(result);
        // Without an avatar the notification is dropped and only an error is logged.
        if (result != null) {
            Log.d(this.tag, "Creating notification...");
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this.context, this.channelId);
            // Maximum priority plus sound lets the notification show as a heads-up on older
            // Android versions; auto-cancel removes it once tapped.
            notificationBuilder.setSmallIcon(R.drawable.ic_comment_dots).setLargeIcon(result).setContentTitle(this.title).setContentText(this.message).setAutoCancel(true).setPriority(NotificationCompat.PRIORITY_MAX).setColor(Color.WHITE).setSound(this.notificationSound);
            PendingIntent contentIntent = this.setupNotificationIntent();
            if (contentIntent != null) {
                notificationBuilder.setContentIntent(contentIntent);
            }
            NotificationManager notificationManager = (NotificationManager) this.context.getSystemService("notification");
            if (notificationManager != null) {
                // From Android 8.0 a notification is only shown on an existing channel; the
                // channel is registered again on every post, and its description is set to the
                // current message text.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(this.channelId, this.channelName, NotificationManager.IMPORTANCE_HIGH);
                    channel.setDescription(this.message);
                    channel.enableLights(true);
                    channel.setLightColor(Color.GREEN);
                    notificationManager.createNotificationChannel(channel);
                }

                // Every notification uses id 0, so a new message replaces the one already shown
                // rather than adding another.
                notificationManager.notify(0, notificationBuilder.build());
            } else {
                Log.e(this.tag, "Failed to get notification service.");
            }
        } else {
            Log.e(this.tag, "Failed to retrieve notification image.");
        }

    }
}

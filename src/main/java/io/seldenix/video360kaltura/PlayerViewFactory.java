/*
 * Builds the native view behind each player widget that the Dart side creates. create casts the
 * creation params to a String URL, plays it in a new Android VideoView right away, and returns a
 * PlatformView that stops playback when the engine disposes it. The messenger is only null-checked
 * and not kept, and viewId is not used.
 */
package io.seldenix.video360kaltura;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import kotlin.jvm.internal.Intrinsics;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Creates the player view: the creation params are the video's URL, played as soon as the view
 * is made.
 */
public final class PlayerViewFactory extends PlatformViewFactory {
    public PlayerViewFactory(@NotNull BinaryMessenger messenger) {
        super(StandardMessageCodec.INSTANCE);
        Intrinsics.checkNotNullParameter(messenger, "messenger");
    }

    @NotNull
    public PlatformView create(@NotNull Context context, int viewId, @Nullable Object args) {
        Intrinsics.checkNotNullParameter(context, "context");
        final VideoView videoView = new VideoView(context);
        // Any args that is not a String makes this cast throw ClassCastException before a view is
        // returned.
        videoView.setVideoURI(Uri.parse((String)args));
        videoView.start();
        return new PlatformView() {
            @NotNull
            public View getView() {
                return videoView;
            }

            public void dispose() {
                // Only playback is stopped here; this code does not release or detach the
                // VideoView itself.
                videoView.stopPlayback();
            }
        };
    }
}

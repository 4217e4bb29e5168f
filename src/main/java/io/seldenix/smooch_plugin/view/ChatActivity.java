/*
 * Saves the chat color passed in the starting intent to private shared preferences. It then wraps
 * the platform resources in a Res built with this activity, and getResources answers through that
 * wrapper once onCreate has run. Each onCreate also registers a new
 * SeldenixMessageModifierDelegate with the chat SDK, replacing whatever delegate was set before.
 * onResume and onPause keep a static flag that the Companion exposes, so other code can ask
 * whether a chat screen is in the foreground.
 */
package io.seldenix.smooch_plugin.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.seldenix.smooch_plugin.delegate.SeldenixMessageModifierDelegate;
import io.seldenix.smooch_plugin.util.Res;
import io.smooch.core.Smooch;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The chat screen: saves the chat color it is started with, recolors its resources with it and
 * hides the app's own messages.
 */
public final class ChatActivity extends Activity {
    public static final Companion Companion = new Companion(null);
    /**
     * Static, so it is shared by every instance, and it starts false until the first chat screen
     * resumes.
     */
    private static boolean isChatbotResumed;
    /**
     * Null until onCreate has saved the chat color; the plain resources are used until then.
     */
    private Res res;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String chatColor = this.getIntent().getStringExtra(ChatActivityKt.CHAT_COLOR);
        // Only a non-null extra is written, so starting the screen without a color keeps any color
        // saved earlier; apply writes asynchronously.
        if (chatColor != null) {
            this.getSharedPreferences(ChatActivityKt.SHARED_PREFERENCES, Context.MODE_PRIVATE).edit().putString(ChatActivityKt.CHAT_COLOR, chatColor).apply();
        }
        // Taken from super so that the wrapper is always built on the platform resources and never
        // on a Res.
        Resources resources = super.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "super.getResources()");
        this.res = new Res(resources, this);
        Smooch.setMessageModifierDelegate(new SeldenixMessageModifierDelegate());
    }

    @NotNull
    public Resources getResources() {
        return this.res != null ? this.res : super.getResources();
    }

    protected void onResume() {
        super.onResume();
        // Read through Companion.isChatbotResumed; onPause sets it back to false.
        isChatbotResumed = true;
    }

    protected void onPause() {
        super.onPause();
        isChatbotResumed = false;
    }

    public static final class Companion {
        public final boolean isChatbotResumed() {
            return ChatActivity.isChatbotResumed;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

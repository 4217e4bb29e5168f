/*
 * Connects the Flutter side to native code in two ways: a method channel named "video360Kaltura"
 * that answers a platform version query, and a platform view factory registered under
 * "plugins.video_360_kaltura/player_view" that builds views through PlayerViewFactory. The same
 * setup is done by onAttachedToEngine for the plugin binding API and by the static registerWith
 * for the older Registrar API, so only one of them is expected to run for a given engine. The
 * channel handler is always a fresh plugin instance, not the one being attached.
 */
package io.seldenix.video360kaltura;

import android.os.Build;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry.Registrar;
import io.flutter.plugin.platform.PlatformViewRegistry;

import org.jetbrains.annotations.NotNull;

public final class Video360kalturaPlugin implements FlutterPlugin, MethodCallHandler {
    public static final Companion Companion = new Companion(null);

    public static final void registerWith(@NotNull Registrar registrar) {
        Companion.registerWith(registrar);
    }

    /**
     * Channel handler and view factory both use the binding's messenger, so calls and views are
     * tied to this engine.
     */
    public void onAttachedToEngine(@NotNull FlutterPluginBinding flutterPluginBinding) {
        Intrinsics.checkNotNullParameter(flutterPluginBinding, "flutterPluginBinding");
        BinaryMessenger messenger = flutterPluginBinding.getBinaryMessenger();
        String channelName = "video360Kaltura";
        Video360kalturaPlugin handler = new Video360kalturaPlugin();
        (new MethodChannel(messenger, channelName)).setMethodCallHandler(handler);
        PlatformViewRegistry registry = flutterPluginBinding.getPlatformViewRegistry();
        messenger = flutterPluginBinding.getBinaryMessenger();
        Intrinsics.checkNotNullExpressionValue(messenger, "flutterPluginBinding.binaryMessenger");
        registry.registerViewFactory("plugins.video_360_kaltura/player_view", new PlayerViewFactory(messenger));
    }

    /**
     * Nothing is released here; the channel and view factory registered on attach are left as they
     * are.
     */
    public void onDetachedFromEngine(@NotNull FlutterPluginBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");

    }

    /**
     * Only "getPlatformVersion" is served; it replies with "Android " plus the release string, for
     * example "Android 13". Any other method name is answered as not implemented.
     */
    public void onMethodCall(@NotNull MethodCall call, @NotNull Result result) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(result, "result");
        if (Intrinsics.areEqual(call.method, "getPlatformVersion")) {
            result.success("Android " + Build.VERSION.RELEASE);
        } else {
            result.notImplemented();
        }

    }

    /**
     * Holds the static registration path used with the Registrar API; it repeats the steps of
     * onAttachedToEngine with the registrar's messenger and view registry.
     */
    public static final class Companion {
        public final void registerWith(@NotNull Registrar registrar) {
            Intrinsics.checkNotNullParameter(registrar, "registrar");
            BinaryMessenger messenger = registrar.messenger();
            String channelName = "video360Kaltura";
            Video360kalturaPlugin handler = new Video360kalturaPlugin();
            (new MethodChannel(messenger, channelName)).setMethodCallHandler(handler);
            PlatformViewRegistry registry = registrar.platformViewRegistry();
            messenger = registrar.messenger();
            Intrinsics.checkNotNullExpressionValue(messenger, "registrar.messenger()");
            registry.registerViewFactory("plugins.video_360_kaltura/player_view", new PlayerViewFactory(messenger));
        }

        private Companion() {
        }

        /**
         * The public constructor ignores its marker argument and only calls the private one; the
         * static Companion field above is created through it.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

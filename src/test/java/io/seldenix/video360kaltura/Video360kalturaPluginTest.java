/*
 * Checks Video360kalturaPlugin against both ways a Flutter host can attach a plug-in. The
 * messenger and view registry are replaced by puts into two maps. call invokes the handler
 * registered for video360Kaltura and returns what its Result received. One test attaches through
 * onAttachedToEngine and then through registerWith and expects the same answers from each. The
 * other builds a player view and follows its playback state through dispose.
 */
package io.seldenix.video360kaltura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.VideoView;

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry.Registrar;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class Video360kalturaPluginTest {
    private final Map<String, MethodCallHandler> handlers = new HashMap<>();
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    /**
     * Method references fit the one-method interfaces, so registrations land in the maps keyed by
     * channel name or view type.
     */
    private final BinaryMessenger messenger = handlers::put;
    private final PlatformViewRegistry registry = factories::put;

    private String call(String method) {
        // A one-element array lets the anonymous Result hand back the answer; call returns null if
        // the handler has not answered by the time onMethodCall returns.
        String[] answer = new String[1];
        handlers.get("video360Kaltura").onMethodCall(new MethodCall(method, null), new Result() {
            public void success(Object result) {
                answer[0] = (String) result;
            }

            public void notImplemented() {
                answer[0] = "not implemented";
            }
        });
        return answer[0];
    }

    @Test
    public void bothEmbeddingsAnswerTheChannel() {
        new Video360kalturaPlugin().onAttachedToEngine(new FlutterPluginBinding(messenger, registry));
        assertEquals("Android 15", call("getPlatformVersion"));
        // An unknown method must answer notImplemented rather than success.
        assertEquals("not implemented", call("getBatteryLevel"));

        // Both maps are cleared so the assertions below see only what registerWith registers.
        handlers.clear();
        factories.clear();
        // The Registrar hands out the same map-backed messenger and registry that the binding used
        // above.
        Video360kalturaPlugin.registerWith(new Registrar() {
            public BinaryMessenger messenger() {
                return messenger;
            }

            public PlatformViewRegistry platformViewRegistry() {
                return registry;
            }
        });
        assertEquals("Android 15", call("getPlatformVersion"));
        assertTrue(factories.containsKey("plugins.video_360_kaltura/player_view"));
    }

    @Test
    public void playerViewPlaysTheGivenVideo() {
        new Video360kalturaPlugin().onAttachedToEngine(new FlutterPluginBinding(messenger, registry));
        PlatformView view = factories.get("plugins.video_360_kaltura/player_view")
                .create(RuntimeEnvironment.getApplication(), 7, "https://example.com/video.mp4");
        ShadowVideoView player = shadowOf((VideoView) view.getView());
        assertEquals("https://example.com/video.mp4", player.getVideoURIString());
        // START is expected right after create, before the view is attached anywhere, and dispose
        // must move it to STOP.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        view.dispose();
        assertEquals(ShadowVideoView.STOP, player.getCurrentVideoState());
    }
}

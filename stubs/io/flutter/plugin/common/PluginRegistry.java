// Stand-in for the Flutter embedding, which no registry serves: only what the plug-ins call.
package io.flutter.plugin.common;

import io.flutter.plugin.platform.PlatformViewRegistry;

public interface PluginRegistry {
    /** What the older embedding hands a plug-in's registerWith. */
    interface Registrar {
        BinaryMessenger messenger();

        PlatformViewRegistry platformViewRegistry();
    }
}

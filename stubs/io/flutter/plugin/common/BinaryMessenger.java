// Stand-in for the Flutter embedding, which no registry serves: only what the plug-ins call.
package io.flutter.plugin.common;

/** The engine's side of the channels: it calls each handler by its channel's name. */
public interface BinaryMessenger {
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}

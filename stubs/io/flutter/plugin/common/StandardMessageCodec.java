// Stand-in for the Flutter embedding, which no registry serves: only what the plug-ins call.
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}

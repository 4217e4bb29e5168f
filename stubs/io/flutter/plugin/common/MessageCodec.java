// Stand-in for the Flutter embedding, which no registry serves: only what the plug-ins call.
package io.flutter.plugin.common;

/** Nothing is encoded here: the stand-in's channels pass objects as they are. */
public interface MessageCodec<T> {
}

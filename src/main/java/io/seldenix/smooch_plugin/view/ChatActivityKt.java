/*
 * Shared string constants; the first two name the preference file and the key under which Res
 * reads the chat color.
 */
package io.seldenix.smooch_plugin.view;

public final class ChatActivityKt {
    public static final String SHARED_PREFERENCES = "SmoochPluginSeldenix";
    public static final String CHAT_COLOR = "ChatColor";
    public static final String SEND_START = "SEND_START";
    public static final String SMOOCH_ACCESSORY = "SMOOCH_ACCESSORY";
    public static final String ACTION_MINIMIZE_SMOOCH = "ACTION_MINIMIZE_SMOOCH";
    public static final String ACTION_UNKNOWN = "ACTION_UNKNOWN";
}

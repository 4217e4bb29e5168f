// Stand-in for the chat SDK, which no registry serves: only what the plug-in calls; no conversation screen, no server.
package io.smooch.core;

public final class Smooch {
    private static MessageModifierDelegate messageModifierDelegate;

    private Smooch() {
    }

    public static void setMessageModifierDelegate(MessageModifierDelegate delegate) {
        messageModifierDelegate = delegate;
    }

    /** The SDK's own side passes each message through the registered delegate. */
    public static MessageModifierDelegate getMessageModifierDelegate() {
        return messageModifierDelegate;
    }
}

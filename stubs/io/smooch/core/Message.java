// Stand-in for the chat SDK, which no registry serves: only what the plug-in calls; no conversation screen, no server.
package io.smooch.core;

public class Message {
    private final String text;

    public Message(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

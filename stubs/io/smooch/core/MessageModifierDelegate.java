// Stand-in for the chat SDK, which no registry serves: only what the plug-in calls; no conversation screen, no server.
package io.smooch.core;

/** The SDK shows, notifies or sends what these return; null drops the message. */
public interface MessageModifierDelegate {
    Message beforeDisplay(ConversationDetails conversationDetails, Message message);

    Message beforeNotification(String conversationId, Message message);

    Message beforeSend(ConversationDetails conversationDetails, Message message);
}

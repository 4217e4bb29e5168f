package io.seldenix.smooch_plugin.delegate;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import io.smooch.core.ConversationDetails;
import io.smooch.core.Message;
import io.smooch.core.MessageModifierDelegate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SeldenixMessageModifierDelegate implements MessageModifierDelegate {

    @Nullable
    @Override
    public Message beforeDisplay(@NotNull ConversationDetails conversationDetails, @NotNull Message message) {
        // Hide app messages
        Intrinsics.checkNotNullParameter(conversationDetails, "conversationDetails");
        // Returning null hides the message from the conversation view; non-null returns it
        // unchanged.
        Intrinsics.checkNotNullParameter(message, "message");
        String text = message.getText();
        if (text != null) {
            switch (text) {
                //noinspection SpellCheckingInspection
                case "iniciar":
                    message = null;
                    break;
                case "session":
                    message = null;
                    break;
            }
            // Case-sensitive substring checks, so any text containing "token:" or "token2:"
            // anywhere is hidden, not only exact matches.
            if (!StringsKt.contains(text, "token:", false)) {
                if (!StringsKt.contains(text, "token2:", false)) {
                    // Also reached after the switch has set message to null, so "iniciar" and
                    // "session" still return null here.
                    return message;
                }
            }
            message = null;
        }

        return message;
    }

    /**
     * Leaves notifications unchanged.
     *
     * @param conversationId the id of the conversation that this notification came from
     * @param message        the message being received
     * @return the message unchanged
     */
    @NonNull
    @Override
    public Message beforeNotification(@NotNull String conversationId, @NotNull Message message) {
        Intrinsics.checkNotNullParameter(conversationId, "conversationId");
        Intrinsics.checkNotNullParameter(message, "message");
        return message;
    }

    /**
     * Leaves outgoing messages unchanged.
     *
     * @param conversationDetails details about the current conversation
     * @param message         a representation of the message being sent
     * @return the message unchanged
     */
    @NonNull
    @Override
    public Message beforeSend(@NotNull ConversationDetails conversationDetails, @NotNull Message message) {
        Intrinsics.checkNotNullParameter(conversationDetails, "conversationDetails");
        Intrinsics.checkNotNullParameter(message, "message");
        return message;
    }
}

/*
 * Checks ChatActivity by creating it under Robolectric with or without a chat color extra. One
 * test clears the SDK delegate and creates the screen. It then checks which texts the newly
 * registered delegate drops from display, and that notification and send pass a message through
 * unchanged. The other two tests read named colors through the screen's resources, with and
 * without a saved color.
 */
package io.seldenix.smooch_plugin.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.graphics.Color;

import io.smooch.core.ConversationDetails;
import io.smooch.core.Message;
import io.smooch.core.MessageModifierDelegate;
import io.smooch.core.Smooch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private static ChatActivity start(String chatColor) {
        Intent intent = new Intent().putExtra(ChatActivityKt.CHAT_COLOR, chatColor);
        // Only create runs, so the screen is never resumed in these tests.
        return Robolectric.buildActivity(ChatActivity.class, intent).create().get();
    }

    @Test
    public void registeredDelegateHidesOnlyAppMessages() {
        // Clearing first ensures that the delegate read below is the one this onCreate registered.
        Smooch.setMessageModifierDelegate(null);
        start(null);
        MessageModifierDelegate delegate = Smooch.getMessageModifierDelegate();
        ConversationDetails details = new ConversationDetails();
        for (String hidden : new String[] {"iniciar", "session", "my token:abc", "token2:xyz"}) {
            assertNull(hidden, delegate.beforeDisplay(details, new Message(hidden)));
        }
        // These must come back as the very same Message object, including the bare word token and
        // a null text, while each text in the loop above must come back null.
        for (String shown : new String[] {"Hola", "token", null}) {
            Message message = new Message(shown);
            assertSame(shown, message, delegate.beforeDisplay(details, message));
        }
        Message token = new Message("token:abc");
        // A text that is hidden from display still passes unchanged through the notification and
        // send paths.
        assertSame(token, delegate.beforeNotification("conversation", token));
        assertSame(token, delegate.beforeSend(details, token));
    }

    @Test
    public void savedChatColorRecolorsNamedColorsOnly() {
        ChatActivity activity = start("#FF0000");
        // With #FF0000 saved, the platform white resolves to red, while black, read through the
        // two-argument overload, stays black.
        assertEquals(Color.RED, activity.getResources().getColor(android.R.color.white));
        assertEquals(Color.BLACK, activity.getResources().getColor(android.R.color.black, null));
    }

    @Test
    public void namedColorsStayWithoutSavedChatColor() {
        // A null extra is not saved, and Robolectric starts each test with fresh preferences, so
        // white stays white.
        assertEquals(Color.WHITE, start(null).getResources().getColor(android.R.color.white));
    }
}

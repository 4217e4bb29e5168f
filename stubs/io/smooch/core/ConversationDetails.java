// Stand-in for the chat SDK, which no registry serves: only what the plug-in calls; no conversation screen, no server.
package io.smooch.core;

/** The conversation a message belongs to; the plug-in reads none of it. */
public class ConversationDetails {
}

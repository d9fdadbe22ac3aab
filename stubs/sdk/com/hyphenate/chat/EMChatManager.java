package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Hyphenate chat SDK's EMChatManager: keeps one conversation per user name in
 * memory; sending a message adds it to the conversation with its receiver.
 */
public class EMChatManager {

	private Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();

	/** The conversation with this user (made when there is none yet). */
	public EMConversation getConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation();
			conversations.put(username, conversation);
		}
		return conversation;
	}

	public void sendMessage(EMMessage message) {
		getConversation(message.getTo()).getAllMessages().add(message);
	}
}

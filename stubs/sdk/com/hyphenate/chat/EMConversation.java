package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Hyphenate chat SDK's EMConversation: the messages exchanged with one user,
 * oldest first.
 */
public class EMConversation {

	private List<EMMessage> messages = new ArrayList<EMMessage>();

	public List<EMMessage> getAllMessages() {
		return messages;
	}
}

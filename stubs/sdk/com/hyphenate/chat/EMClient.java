package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate chat SDK's EMClient: the entry point that hands out the chat manager.
 * No chat server here: conversations live in memory.
 */
public class EMClient {

	private static EMClient instance;
	private EMChatManager chatManager = new EMChatManager();

	public static synchronized EMClient getInstance() {
		if (instance == null) {
			instance = new EMClient();
		}
		return instance;
	}

	public EMChatManager chatManager() {
		return chatManager;
	}
}

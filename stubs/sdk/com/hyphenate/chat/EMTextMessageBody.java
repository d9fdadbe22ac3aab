package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate chat SDK's EMTextMessageBody: the text of a message.
 */
public class EMTextMessageBody {

	private String message;

	public EMTextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}

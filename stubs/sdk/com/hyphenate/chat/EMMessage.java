package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate chat SDK's EMMessage: a text message to one user.
 */
public class EMMessage {

	private String to;
	private EMTextMessageBody body;

	public static EMMessage createTxtSendMessage(String content, String to) {
		EMMessage message = new EMMessage();
		message.to = to;
		message.body = new EMTextMessageBody(content);
		return message;
	}

	public String getTo() {
		return to;
	}

	public EMTextMessageBody getBody() {
		return body;
	}
}

package com.hyphenate.easeui.domain;

/**
 * Stand-in for the Hyphenate EaseUI kit's EaseUser: a chat user known by its user name.
 */
public class EaseUser {

	public EaseUser(String username) {
	}
}

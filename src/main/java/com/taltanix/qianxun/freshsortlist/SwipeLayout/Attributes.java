/*
 * Defines a nested Mode enum with two values, Single and Multiple.
 */
package com.taltanix.qianxun.freshsortlist.SwipeLayout;

public class Attributes {
	public enum Mode {
		Single, Multiple
	}
}

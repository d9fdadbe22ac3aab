/*
 * Creates an EaseUser whose username is the given name in lowercase.
 */
package com.taltanix.qianxun.domain;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser{

    public RobotUser(String username) {
        super(username.toLowerCase());
    }
}

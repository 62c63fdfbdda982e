/*
 * Carries one message string, fixed at construction, as a final public field.
 */
package com.melneria.data.event;

public class WechatLogin {
    public final String message;

    public WechatLogin(String message) {
        this.message = message;
    }
}

/*
 * Holds one mutable static appid that Wechat passes to the SDK.
 */
package com.melneria.wechat.des;

public class WechatConfig {

    public static String appid;
}

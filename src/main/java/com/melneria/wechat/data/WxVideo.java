/*
 * Declares an empty public class with no fields or methods.
 */
package com.melneria.wechat.data;

public class WxVideo {

}

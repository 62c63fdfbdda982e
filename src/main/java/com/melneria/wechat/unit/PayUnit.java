/*
 * Starts a WeChat app payment: Gson maps the JSON string onto WchatPay, the order fields of its
 * data_array go into a PayReq, and the WeChat Open SDK sends that request after registering the
 * app id from WechatConfig.
 */
package com.melneria.wechat.unit;

import android.content.Context;

import com.google.gson.Gson;
import com.melneria.wechat.des.WchatPay;
import com.melneria.wechat.des.WechatConfig;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PayUnit {

    //微信app支付,paras里的data_array是服务端下单返回的参数
    public static void appPay(String paras, Context mContext) {
        WchatPay wchatPay = new Gson().fromJson(paras, WchatPay.class);
        WchatPay.Data_array data = wchatPay.data_array;

        IWXAPI api = WXAPIFactory.createWXAPI(mContext, WechatConfig.appid);
        api.registerApp(WechatConfig.appid);

        PayReq req = new PayReq();
        req.appId = data.appid;
        req.partnerId = data.partnerid;
        req.prepayId = data.prepayid;
        req.nonceStr = data.noncestr;
        req.timeStamp = data.timestamp;
        // WeChat app pay takes this fixed package value rather than a value sent by the server.
        req.packageValue = "Sign=WXPay";
        req.sign = data.sign;
        api.sendReq(req);
    }
}

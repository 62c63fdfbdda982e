/*
 * Turns a JSON share description into a request and passes the service's answer to a Wechat share
 * call. open() adds a "method" chosen from content_type, plus "package" and "share_type", and
 * hands the serialized object to getShareData(). getShareData() registers a callback on a routed
 * service and then sends the request. When the callback runs, content_type picks which Wechat
 * method gets the returned data.
 */
package com.melneria.shareview.des;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melneria.base.ITestService;
import com.melneria.base.ServiceCallBack;
import com.melneria.wechat.Wechat;

import org.json.JSONException;
import org.json.JSONObject;

public class PopUnit {

    //分享图片 活码 小程序 wx-friend wx-quan qq

    public static void open(String args, String sharetype, Context context) {
        try {
            // args must parse as a JSON object with a string "content_type". If it doesn't, a
            // JSONException is thrown, printed at the catch below, and nothing is sent.
            JSONObject jsonObject = new JSONObject(args);
            // Any "method" already in args is overwritten. An unlisted type, such as "other", gets
            // no method key but is still sent.
            switch (jsonObject.getString("content_type")) {
                case "text":
                    jsonObject.put("method", "sbr.wxapp.share.text.get");
                    break;
                case "image":
                    jsonObject.put("method", "sbr.wxapp.share.image.get");
                    break;
                case "music":
                    jsonObject.put("method", "sbr.wxapp.share.music.get");
                    break;
                case "video":
                    jsonObject.put("method", "sbr.wxapp.share.video.get");
                    break;
                case "webpage":
                    jsonObject.put("method", "sbr.wxapp.share.webpage.get");
                    break;
                case "wxminqrcode":
                    jsonObject.put("method", "sbr.wxapp.share.minqrcode.get");
                    break;
                case "wxmpqrcode":
                    jsonObject.put("method", "sbr.wxapp.share.mpqrcode.get");
                    break;
                case "wxminpage":
                    jsonObject.put("method", "sbr.wxapp.share.minpage.get");
                    break;
            }
            jsonObject.put("package", "sibrain");
            jsonObject.put("share_type", sharetype);
            getShareData(jsonObject.toString(), jsonObject.getString("content_type"), sharetype, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only webpage, wxminpage and the three image-like types (image, wxminqrcode, wxmpqrcode)
     * reach a Wechat call. Text, music and video get a method in open(), but their responses are
     * ignored here.
     */
    public static void getShareData(String args, final String content_type, final String share_type, final Context context) {

        try {
            ITestService service = (ITestService) ARouter.getInstance().build("/core/sibr/SibrRequest").navigation();
            // The callback is registered before doSomeThing sends args, so any data returned by
            // that call already has a handler.
            service.getDataBack(new ServiceCallBack() {
                @Override
                public void callBack(Object data) {
                    if (content_type.equals("webpage")) {
                        Wechat.shareweb(data.toString(), share_type, context);
                    } else if (content_type.equals("wxminpage")) {
                        Wechat.openMiniProgram(data.toString(), share_type, context);
                    } else if (content_type.equals("image") || content_type.equals("wxminqrcode") || content_type.equals("wxmpqrcode")) {
                        Wechat.shareimage(data.toString(), share_type, context);
                    }

                }
            });
            Log.d("发送的参数", args);
            service.doSomeThing(args, context);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}

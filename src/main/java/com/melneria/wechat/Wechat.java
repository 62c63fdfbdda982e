/*
 * Static helpers that send requests to the WeChat SDK. login and bind request user-info
 * authorization. The two share methods load a picture with Glide and then send a web page or image
 * message. openMiniProgram launches a mini program described by JSON. The share methods keep one
 * lazily created IWXAPI and one progress dialog in static fields, and their asynchronous callbacks
 * read those fields when they fire. login, bind and both share methods use WechatConfig.appid, so
 * it must be set before they are called.
 */
package com.melneria.wechat;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melneria.wechat.des.WechatConfig;
import com.melneria.wechat.unit.PayUnit;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class Wechat {

    /**
     * Used only by the two share methods: it is created on the first share and reused, keeping the
     * Context from that first call.
     */
    private static IWXAPI api;

    /**
     * Builds a fresh IWXAPI on each call, registers the app id and sends a snsapi_userinfo
     * authorization request. paras is not read, and no result is returned here.
     */
    public static void login(String paras, Context mContext) {

        IWXAPI mWxApi = WXAPIFactory.createWXAPI(mContext, WechatConfig.appid, true);
        mWxApi.registerApp(WechatConfig.appid);

        SendAuth.Req req = new SendAuth.Req();
        //授权读取用户信息
        req.scope = "snsapi_userinfo";
        //自定义信息
        req.state = "wechat_sdk_demo";
        mWxApi.sendReq(req);
    }

    /**
     * Delegates to PayUnit.appPay and always returns null.
     */
    public String appPay(String paras, Context mContext) {
        PayUnit.appPay(paras, mContext);
        return null;
    }

    /**
     * paras must be JSON whose data object holds thumbDataUrl, webpageUrl, title and description.
     * share_type chooses wx-friend, wx-quan or wx-favorite.
     */
    public static void shareweb(final String paras, final String share_type, final Context mContext) {
        // Each call overwrites the shared field, and every dismiss below reads the field when it
        // runs, not the dialog created here.
        dialog = new ProgressDialog(mContext);
        dialog.setMessage("正在打开微信...");
        dialog.show();
        if (api == null) {
            api = WXAPIFactory.createWXAPI(mContext, WechatConfig.appid, true);
        }

        // Without WeChat installed, the dialog closes, a toast is shown, and nothing is registered
        // or sent.
        if (!api.isWXAppInstalled()) {
            dialog.dismiss();
            Toast.makeText(mContext, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();
            return;
        }

        api.registerApp(WechatConfig.appid);

        try {
            JSONObject object = new JSONObject(paras);
            // Re-parsed into a final local so the later Glide callback can read it. A missing data
            // or thumbDataUrl key throws here and reaches the outer catch, which closes the
            // dialog.
            final JSONObject dataObject = new JSONObject(object.getJSONObject("data").toString());
            // Loading is asynchronous: the method returns at once, and the dialog stays up until
            // onResourceReady or onLoadFailed dismisses it.
            Glide.with(mContext).asBitmap().load(dataObject.getString("thumbDataUrl")).into(new SimpleTarget<Bitmap>() {

                       @Override
                       public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> glideAnimation) {
                           //改为100*100画质高效且没撒问题
                           if (bitmap.getHeight() > 100 && bitmap.getWidth() > 100) {
                               // The bitmap is forced to 100x100, ignoring aspect ratio, only when
                               // both sides exceed 100. For example, 400x300 becomes 100x100,
                               // while 400x80 stays full size.
                               bitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                           }
                           //处理返回图片和数据
                           if (bitmap != null) {
                               // The dialog closes before the message fields are read, so a
                               // missing webpageUrl, title or description is caught below with
                               // nothing sent.
                               dialog.dismiss();
                               try {
                                   WXWebpageObject webpage = new WXWebpageObject();
                                   webpage.webpageUrl = dataObject.getString("webpageUrl");
                                   WXMediaMessage msg = new WXMediaMessage(webpage);
                                   msg.title = dataObject.getString("title");
                                   msg.description = dataObject.getString("description");
                                   // Passes false, so this bitmap is not recycled after
                                   // compression.
                                   msg.thumbData = Wechat.bmpToByteArray(bitmap, false);
                                   SendMessageToWX.Req req = new SendMessageToWX.Req();
                                   req.transaction = buildTransaction("webpage");
                                   req.message = msg;

                                   // Any other share_type leaves scene at the request's default.
                                   if (share_type.equals("wx-friend")) {
                                       req.scene = SendMessageToWX.Req.WXSceneSession;
                                   } else if (share_type.equals("wx-quan")) {
                                       req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                   } else if (share_type.equals("wx-favorite")) {
                                       req.scene = SendMessageToWX.Req.WXSceneFavorite;
                                   }
                                   api.sendReq(req);
                               } catch (JSONException e) {
                                   e.printStackTrace();
                               }
                           } else {
                               dialog.dismiss();
                           }
                       }

                       @Override
                       public void onLoadFailed(@Nullable Drawable errorDrawable) {
                           // On a failed load, the dialog closes and no request is sent.
                           dialog.dismiss();
                       }
                   }
            );
        } catch (JSONException e) {
            e.printStackTrace();
            dialog.dismiss();
        }
    }

    /**
     * Shared by both share methods and by their callbacks; each share call assigns a new dialog to
     * it.
     */
    static ProgressDialog dialog;

    /**
     * Follows the same flow as shareweb, but paras.data needs only imageDataUrl. The full bitmap
     * is sent with a separate thumbnail.
     */
    public static void shareimage(final String paras, final String share_type, final Context mContext) {
        dialog = new ProgressDialog(mContext);
        dialog.setMessage("正在打开微信...");
        dialog.show();
        if (api == null) {
            api = WXAPIFactory.createWXAPI(mContext, WechatConfig.appid, true);
        }

        if (!api.isWXAppInstalled()) {
            dialog.dismiss();
            Toast.makeText(mContext, "您手机尚未安装微信，请安装后再登录", Toast.LENGTH_SHORT).show();
            return;
        }

        api.registerApp(WechatConfig.appid);

        try {
            JSONObject object = new JSONObject(paras);
            JSONObject imageObject = object.getJSONObject("data");

            Glide.with(mContext).asBitmap().load(imageObject.getString("imageDataUrl")).into(new SimpleTarget<Bitmap>() {

                       @Override
                       public void onResourceReady(Bitmap bitmap, @Nullable Transition<? super Bitmap> glideAnimation) {
                           //处理返回图片和数据
                           if (bitmap != null) {
                               dialog.dismiss();
                               WXImageObject imgObj = new WXImageObject(bitmap);

                               WXMediaMessage msg = new WXMediaMessage();
                               msg.mediaObject = imgObj;

                               // Always scaled to 100x100, whatever its size or aspect ratio; for
                               // example, 800x600 becomes 100x100.
                               Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                               // Recycles the thumbnail only when it is a different object from
                               // bitmap, so the loaded image itself is never recycled here.
                               msg.thumbData = Wechat.bmpToByteArray(thumbBmp, thumbBmp != bitmap);  // 缩略图

                               SendMessageToWX.Req req = new SendMessageToWX.Req();
                               req.transaction = Wechat.buildTransaction("img");
                               req.message = msg;

                               if (share_type.equals("wx-friend")) {
                                   req.scene = SendMessageToWX.Req.WXSceneSession;
                               } else if (share_type.equals("wx-quan")) {
                                   req.scene = SendMessageToWX.Req.WXSceneTimeline;
                               } else if (share_type.equals("wx-favorite")) {
                                   req.scene = SendMessageToWX.Req.WXSceneFavorite;
                               }

                               api.sendReq(req);
                           } else {
                               dialog.dismiss();
                           }
                       }

                       @Override
                       public void onLoadFailed(@Nullable Drawable errorDrawable) {
                           dialog.dismiss();
                       }
                   }
            );
        } catch (JSONException e) {
            e.printStackTrace();
            dialog.dismiss();
        }
    }

    /**
     * Reads app_id, gh_id, path and type from paras and launches the mini program through an
     * IWXAPI built for app_id. It performs no install check and no registration, and it always
     * returns null.
     */
    public static String openMiniProgram(String paras, String share_type, Context mContext) {
        try {
            JSONObject object = new JSONObject(paras);

            IWXAPI api = WXAPIFactory.createWXAPI(mContext, object.getString("app_id"));
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = object.getString("gh_id"); // 填小程序原始id
            req.path = object.getString("path");                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            // A type of 1 selects release, 2 selects test, and any other number selects preview. A
            // missing key throws before any request is sent.
            if (object.getInt("type") == 1) {
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            } else if (object.getInt("type") == 2) {
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;// 可选打开 开发版，体验版和正式版
            } else {
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;// 可选打开 开发版，体验版和正式版
            }
            api.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sends the same authorization request as login, but as an instance method that returns null;
     * paras is not read.
     */
    public String bind(String paras, Context mContext) {
        IWXAPI mWxApi = WXAPIFactory.createWXAPI(mContext, WechatConfig.appid, true);
        mWxApi.registerApp(WechatConfig.appid);

        SendAuth.Req req = new SendAuth.Req();
        //授权读取用户信息
        req.scope = "snsapi_userinfo";
        //自定义信息
        req.state = "wechat_sdk_demo";
        mWxApi.sendReq(req);

        return null;
    }

    //产生唯一标识符
    private static String buildTransaction(final String type) {
        // Appends the current millisecond time to type, or uses the time alone when type is null.
        // Two calls with the same type within one millisecond get the same id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Compresses bmp to PNG bytes. Pass needRecycle as true only when the caller no longer needs
     * bmp.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 does not change the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling comes after compress because a recycled bitmap can no longer be compressed.
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect, so this catch does not fire.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}

/*
 * Uploads one local file to Alibaba Cloud OSS. A client is built for each call from the host and
 * the plain access-key credentials. A put request carries a progress hook, and the SDK's
 * background callbacks are moved to the main thread before the listener is called. The listener
 * gets byte progress, then exactly one of success or error.
 */
package com.melneria.oss;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

//阿里云OSS上传,回调都切回主线程
public class Oss {

    /**
     * A new OSSClient is created on every call, and nothing is kept between uploads. The method
     * returns at once, and the outcome arrives later through the listener.
     */
    public static void sbrUpload(Context context, String host, String bucket, final String objectName, String keyId,
                                 String keySecret, String filePath, final OssListener listener) {
        // The SDK reports progress and completion on its own worker threads. Posting through this
        // main-looper Handler lets the listener touch views directly.
        final Handler handler = new Handler(Looper.getMainLooper());
        ClientConfiguration conf = new ClientConfiguration();
        //endpoint是IP地址时SDK用它作Host头
        conf.setIpWithHeader(Uri.parse(host).getAuthority());
        // The application context is used, so the client does not hold on to a calling Activity.
        OSSClient oss = new OSSClient(context.getApplicationContext(), host, new OSSPlainTextAKSKCredentialProvider(keyId, keySecret), conf);

        // The object is put into the given bucket under objectName, with the content read from
        // filePath.
        PutObjectRequest put = new PutObjectRequest(bucket, objectName, filePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, final long currentSize, long totalSize) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only bytes sent so far are passed on. totalSize is dropped, so the
                        // listener cannot work out a percentage from this call alone.
                        listener.pro(currentSize);
                    }
                });
            }
        });

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener receives the object name it passed in, not anything from
                        // the PutObjectResult.
                        listener.onsuccess(objectName);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Either exception may be null, depending on whether the failure was local or came
                // from the server.
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    serviceException.printStackTrace();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is told only that the upload failed. The error details go
                        // to the stack trace log.
                        listener.onserror();
                    }
                });
            }
        });
    }
}

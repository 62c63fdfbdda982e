/*
 * Activity the push SDK opens for a system notification. It shows the activity_popup_push layout
 * and logs the notice title under the tag "title". The summary and extraMap values are received
 * but not used.
 */
package com.melneria.notice;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.melneria.shipclassroom.R;

import java.util.Map;

/**
 * 弹窗消息页面，您可以完全自定义，在这里编写您的业务自己的弹窗。
 */
public class PopupPushActivity extends AndroidPopupActivity {


    static final String TAG = "PopupPushActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_push);

    }


    /**
     * 推送在创建通知时用户自定义参数extraMap。
     */
    @Override
    protected void onSysNoticeOpened(String title, String summary,  Map<String, String> extraMap) {
        Log.d("title",title);
    }

}

/*
 * Shows a share-target picker and hands the chosen target to PopUnit. A service is fetched by
 * ARouter path, and a callback is registered on it that treats the delivered object as the
 * Activity hosting the dialog. Only after the callback is in place is doSomeThing called, so
 * anything delivered from that call already has a receiver.
 */
package com.melneria.shareview;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melneria.base.ITestService;
import com.melneria.base.ServiceCallBack;
import com.melneria.shareview.des.PopUnit;
import com.melneria.shareview.des.ShareSelectDialog;
import com.melneria.wechat.R;

public class ShareView {

    public void show(final String args, final Context context){

        ITestService service = (ITestService) ARouter.getInstance().build("/core/web/ActivityTaskUnit").navigation();
        service.getDataBack(new ServiceCallBack() {
            @Override
            public void callBack(Object data) {
                final Activity activity= (Activity) data;
                // The themed constructor sets up the window and calls show() by itself, so the
                // dialog appears here and only the listener still needs setting.
                ShareSelectDialog dialog = new ShareSelectDialog(activity, R.style.dialog);
                dialog.setOnItemClickListener(new ShareSelectDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                        // The codes come from ShareSelectDialog: 100 and 102 both send
                        // "wx-friend", and code 0 (back key or an outside touch) matches no case,
                        // so nothing is shared.
                        switch (position) {
                            case 100:
                                PopUnit.open(args, "wx-friend", activity);
                                break;
                            case 101:
                                PopUnit.open(args, "wx-quan", activity);
                                break;
                            case 102:
                                PopUnit.open(args, "wx-friend", activity);
                                break;
                            case 103:
                                PopUnit.open(args, "wx-favorite", activity);
                                break;
                            case 104:
                                PopUnit.open(args, "qq", activity);
                                break;

                        }
                    }
                });
            }
        });
        service.doSomeThing("获取activity");

    }

}

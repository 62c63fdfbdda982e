/*
 * Bottom-sheet dialog with five share buttons that reports the user's choice as an integer code
 * through OnItemClickListener. Buttons send 100 to 104; releasing the back key or touching outside
 * the window sends 0. Building the dialog with a theme sets up the window and shows it at once.
 * Showing it triggers onCreate, which inflates the layout and wires the listeners. Each path
 * closes the dialog before calling the listener.
 */
package com.melneria.shareview.des;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melneria.wechat.R;

public class ShareSelectDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView tv_share_wechat, tv_share_wechatmoments, tv_share_min, tv_share_save, tv_share_qq;

    /**
     * position is a fixed code, not a list index: 100 to 104 for the buttons, 0 for dismissal.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Must be set before the user can interact, because every path calls it without a null check.
     */
    OnItemClickListener mListener;

    /**
     * This constructor skips initDialog(), so the window is not placed at the bottom and the
     * caller must call show().
     */
    public ShareSelectDialog(Context context) {

        super(context);
        this.mContext = context;

    }

    public ShareSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        initDialog();
    }

    /**
     * Zero decor padding together with MATCH_PARENT lets the content span the whole width.
     * Outside-touch cancel is turned off so those touches reach onTouchEvent, which reports code 0
     * instead of cancelling silently. show() runs last, after the window is configured.
     */
    public void initDialog() {

        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM | Gravity.RELATIVE_LAYOUT_DIRECTION);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        this.setCanceledOnTouchOutside(false);
        show();
    }

    private void hideDialog() {
        cancel();
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain all five ids used in initView. A missing one leaves a null
        // field, and initListener then fails on it.
        this.setContentView(R.layout.fragment_share);
        initView();
        initListener();
    }

    private void initView() {

        tv_share_wechat = findViewById(R.id.tv_share_wechat);
        tv_share_wechatmoments = findViewById(R.id.tv_share_wechatmoments);
        tv_share_min = findViewById(R.id.tv_share_min);
        tv_share_save = findViewById(R.id.tv_share_save);
        tv_share_qq = findViewById(R.id.tv_share_qq);

    }

    private void initListener() {

        tv_share_wechat.setOnClickListener(this);
        tv_share_wechatmoments.setOnClickListener(this);
        tv_share_min.setOnClickListener(this);
        tv_share_save.setOnClickListener(this);
        tv_share_qq.setOnClickListener(this);

        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back arrives as a down event and then an up event. Acting only on ACTION_UP
                // reports 0 once per press. Returning false leaves the event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        hideDialog();
                        mListener.onItemClick(0);
                    }
                }
                return false;
            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Context context = getContext();
        // The touch is still passed to super afterwards, whether or not it was outside.
        if (isOutOfBounds(context, event)) {
            hideDialog();
            mListener.onItemClick(0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Coordinates are relative to the window, with the touch slop as tolerance. For example, with
     * width 1080 and slop 16, x = 1090 counts as inside and x = 1100 counts as outside (1100 >
     * 1096); likewise y = -20 is outside.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }


    /**
     * Each branch closes the dialog before notifying, so the share action starts with the dialog
     * already gone.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_share_wechat) {

            hideDialog();
            mListener.onItemClick(100);

        } else if (v.getId() == R.id.tv_share_wechatmoments) {

            hideDialog();
            mListener.onItemClick(101);

        } else if (v.getId() == R.id.tv_share_min) {

            hideDialog();
            mListener.onItemClick(102);

        } else if (v.getId() == R.id.tv_share_save) {

            hideDialog();
            mListener.onItemClick(103);

        } else if (v.getId() == R.id.tv_share_qq) {

            hideDialog();
            mListener.onItemClick(104);

        }

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

}

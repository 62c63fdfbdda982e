/*
 * Collects a four-digit code: the EditText only receives typing, its watcher moves the digits into
 * code and empties it, and showCode copies code into the four TextViews. Deletion comes through a
 * key listener, since the emptied EditText has nothing of its own to delete. InputCompleteListener
 * hears when the fourth digit arrives and after each deletion.
 */
package com.melneria.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melneria.shipclassroom.R;

/**
 * 四位验证码输入框:透明的EditText接收数字,四个TextView显示
 */
public class SecurityCodeView extends RelativeLayout {
    private static final int MAX = 4;

    private EditText et_security_code;
    private TextView[] tv_codes;
    /**
     * The digits typed so far, at most MAX of them; the EditText is emptied after every change, so
     * only this holds the code.
     */
    private StringBuilder code = new StringBuilder();
    private InputCompleteListener inputCompleteListener;

    public SecurityCodeView(Context context) {
        this(context, null);
    }

    public SecurityCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecurityCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_security_code, this);
        et_security_code = findViewById(R.id.et_security_code);
        tv_codes = new TextView[]{findViewById(R.id.tv_code1), findViewById(R.id.tv_code2),
                findViewById(R.id.tv_code3), findViewById(R.id.tv_code4)};
        // Field initialisers run right after super(...), so watcher and keyListener already exist
        // when they are registered here.
        et_security_code.addTextChangedListener(watcher);
        et_security_code.setOnKeyListener(keyListener);
    }

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing s below fires this watcher again with empty text, and this return ends that
            // second pass.
            if (s.length() == 0) {
                return;
            }
            String input = s.toString();
            //输入框只做接收,取出数字后清空
            s.clear();
            boolean added = false;
            // Non-digits are skipped and input past MAX is dropped: pasting "12a345" into an empty
            // code keeps "1234".
            for (int i = 0; i < input.length() && code.length() < MAX; i++) {
                if (Character.isDigit(input.charAt(i))) {
                    code.append(input.charAt(i));
                    added = true;
                }
            }
            showCode();
            // With a full code the loop adds nothing, so added stays false and a fifth digit does
            // not report completion again.
            if (added && code.length() == MAX && inputCompleteListener != null) {
                inputCompleteListener.inputComplete();
            }
        }
    };

    //删除键删掉最后一位
    OnKeyListener keyListener = new OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down half counts, so one press removes one digit; the key is consumed
            // even on an empty code, where no listener call is made.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (code.length() > 0) {
                    code.deleteCharAt(code.length() - 1);
                    showCode();
                    if (inputCompleteListener != null) {
                        inputCompleteListener.deleteContent(true);
                    }
                }
                return true;
            }
            return false;
        }
    };

    private void showCode() {
        for (int i = 0; i < MAX; i++) {
            tv_codes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    /**
     * 已输入的验证码
     */
    public String getEditContent() {
        return code.toString();
    }

    public interface InputCompleteListener {
        void inputComplete();

        void deleteContent(boolean isDelete);
    }
}

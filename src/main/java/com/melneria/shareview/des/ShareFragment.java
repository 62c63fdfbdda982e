/*
 * Frameless dialog fragment that shows the shared fragment_share layout at the bottom of the
 * screen with its width stretched to the screen. onCreate sets the style, onCreateView places the
 * window and wires three buttons, and onStart widens the window. Each button only shows a "开发中"
 * toast.
 */
package com.melneria.shareview.des;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.melneria.wechat.R;

@SuppressLint("ValidFragment")
public class ShareFragment extends DialogFragment {

    private Context mContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only if it is called before the fragment creates its dialog, which
        // is why it sits in onCreate.
        setStyle(STYLE_NO_FRAME, R.style.CustomDatePickerDialog);
        mContext = getContext();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Title removal has to be requested before content is added to the window, so it comes
        // before inflating the layout.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setAttributes(lp);
        View view = inflater.inflate(R.layout.fragment_share, container);

        view.findViewById(R.id.tv_share_qq).setOnClickListener(listener);
        view.findViewById(R.id.tv_share_wechat).setOnClickListener(listener);
        view.findViewById(R.id.tv_share_wechatmoments).setOnClickListener(listener);


        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // DialogFragment shows its dialog during super.onStart(), so the window exists here and
        // this full-width, content-height size overrides the theme's size.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().setCanceledOnTouchOutside(true);
    }


    /**
     * One listener serves all three buttons and tells them apart by view id. Ids not listed are
     * ignored.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.tv_share_qq) {

                Toast.makeText(getActivity(), "开发中", Toast.LENGTH_SHORT).show();

            } else if (v.getId() == R.id.tv_share_wechat) {

                Toast.makeText(getActivity(), "开发中", Toast.LENGTH_SHORT).show();

            } else if (v.getId() == R.id.tv_share_wechatmoments) {

                Toast.makeText(getActivity(), "开发中", Toast.LENGTH_SHORT).show();

            }


        }
    };


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}

/*
 * Shows the signed-in user's profile screen: an avatar, a greeting, four badge counts and a
 * vertical list, all filled from one "kc.my.get" request that runs on every resume. The response
 * is kept in my_Data and passed on to the adapter, then the badge counts, then the user header, in
 * that order. One shared click listener handles the four rows, the avatar, the login or switch
 * label and the exit label. It sends signed-out users to LoginActivity and signed-in users to web
 * pages whose addresses come from my_Data. A non-empty stored "user_token" preference is what
 * counts as signed in.
 */
package com.melneria.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.melneria.adapter.MyAdapter;
import com.melneria.data.MyData;
import com.melneria.shipclassroom.LoginActivity;
import com.melneria.shipclassroom.R;
import com.melneria.sibrain.okhttp.BaseCallback;
import com.melneria.sibrain.okhttp.SimpleHttpClient;
import com.melneria.unit.IntentUtils;
import com.melneria.unit.PrefUtils;

public class MyFragment extends Fragment {

    RecyclerView me_recy;

    MyAdapter myAdapter;
    /**
     * The four tappable rows; each one pairs with a badge TextView below that shows its count.
     */
    RelativeLayout rl_course,rl_moment,rl_discounts,rl_message;

    /**
     * tv_user_chage also acts as a state flag: the click listener branches on its current text, so
     * the text set by setUser or check_user_token decides whether a tap opens login or switches to
     * the assistant view.
     */
    TextView iv_course_num, iv_moment_num, iv_discounts_num, iv_message_num, tv_myname, tv_exit,
            tv_user_chage;
    ImageView iv_myhead;

    /**
     * Latest successful response; it stays null until the first request with code 200 returns, and
     * the click listener treats null as data not loaded yet.
     */
    MyData my_Data;

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        // initview must run before initadapter, because initadapter uses the me_recy found here.
        initview(view);
        initadapter();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetched on every resume rather than once in onCreateView, so returning from
        // LoginActivity or a web page shows fresh counts and user state.
        myGet();//me数据
    }

    /**
     * Switches the header to the signed-out look only when no token is stored; when a token is
     * present it changes nothing.
     */
    public void check_user_token() {
        if (TextUtils.isEmpty(PrefUtils.getString(getActivity(), "user_token", "", ""))) {
            tv_user_chage.setText("点击登录");
            tv_myname.setText("你好？ 请登录");

            // CircleCrop clips the default head image to a circle, matching the avatar loaded in
            // setUser.
            RequestOptions options = new RequestOptions().transforms(new CircleCrop());
            Glide
                    .with(getActivity())
                    .load(R.mipmap.head)
                    .apply(options)
                    .into(iv_myhead);
        }
    }

    /**
     * Finds the views in the inflated layout; the rows, the avatar, the login or switch label and
     * the exit label all share listener, while the badge and name views are only written to.
     */
    public void initview(View view) {
        //初始化控件
        me_recy = view.findViewById(R.id.me_recy);//recyclerview

        tv_user_chage = view.findViewById(R.id.tv_user_chage);
        tv_user_chage.setOnClickListener(listener);

        rl_course = view.findViewById(R.id.rl_course);
        rl_course.setOnClickListener(listener);

        rl_moment = view.findViewById(R.id.rl_moment);
        rl_moment.setOnClickListener(listener);

        rl_discounts = view.findViewById(R.id.rl_discounts);
        rl_discounts.setOnClickListener(listener);

        rl_message = view.findViewById(R.id.rl_message);
        rl_message.setOnClickListener(listener);

        iv_course_num = view.findViewById(R.id.iv_course_num);
        iv_moment_num = view.findViewById(R.id.iv_moment_num);
        iv_discounts_num = view.findViewById(R.id.iv_discounts_num);
        iv_message_num = view.findViewById(R.id.iv_message_num);
        tv_myname = view.findViewById(R.id.tv_myname);
        iv_myhead = view.findViewById(R.id.iv_myhead);
        iv_myhead.setOnClickListener(listener);
        tv_exit = view.findViewById(R.id.tv_exit);
        tv_exit.setOnClickListener(listener);
    }

    /**
     * Attaches MyAdapter to me_recy with a vertical LinearLayoutManager; the adapter starts
     * without data and gets it from myGet's success callback.
     */
    public void initadapter() {
        //初始化适配器
        myAdapter = new MyAdapter(getActivity());
        //初始化布局管理器 纵向
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        me_recy.setLayoutManager(manager);//设置布局管理器
        me_recy.setAdapter(myAdapter);// 设置适配器

    }

    /**
     * 退出弹窗
     */
    public void show_exit() {
        // The negative button only closes the dialog; the positive one runs the sign-out steps.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(getActivity().getString(R.string.toast_exit))
                .setNegativeButton(getActivity().getString(R.string.toast_dis), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton(getActivity().getString(R.string.toast_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // PrefUtils.clean runs before LoginActivity starts; this fragment is not
                        // removed, so coming back to it triggers onResume and myGet again.
                        PrefUtils.clean(getActivity(), "");

                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        dialogInterface.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 检查是否登陆
     */
    public boolean check_login() {
        // Signed in means only that the stored user_token preference is non-empty; nothing here
        // checks it against the server.
        String user_token = PrefUtils.getString(getActivity(), "user_token", "", "");
        if (!TextUtils.isEmpty(user_token)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 切换到教师端
     */
    public void showNormalDialog() {
        // The "type" preference is set to teacher before the dialog appears, so it is stored
        // whichever button is pressed; both buttons only dismiss, and the dialog text asks the
        // user to restart the app for the change to show.
        PrefUtils.setString(getActivity(), "type", "teacher", "");
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(getActivity());
        normalDialog.setTitle("切换提示");
        normalDialog.setMessage("当前处理开发中，退出app重新进入即可体验教师端");
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        normalDialog.setNegativeButton("关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // 显示
        normalDialog.show();
    }

    /*
       点击事件
     */
    View.OnClickListener listener = new View.OnClickListener() {
        // Dispatches by view id; every signed-out path ends at LoginActivity, and signed-in paths
        // read URLs and teacher data from my_Data.
        @Override
        public void onClick(View v) {
            //已登录但数据还没返回时只响应退出
            if (my_Data == null && check_login() && v.getId() != R.id.tv_exit) {
                // Reached when a token is stored but myGet has not yet succeeded: every tap except
                // exit is dropped, so the branches below never read a null my_Data for a signed-in
                // user.
                return;
            }
            switch (v.getId()) {
                case R.id.tv_exit://退出登陆
                    show_exit();
                    break;
                case R.id.iv_myhead: //个人中心
                    // With no token the first test is true and short-circuits, so my_Data is not
                    // read; a loaded response without users also goes to login.
                    if (TextUtils.isEmpty(PrefUtils.getString(getActivity(), "user_token", "", "")) || my_Data.data.users == null) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        IntentUtils.intentweb(getActivity(), my_Data.data.users.user_url, "个人中心");
                        Log.d("地址", my_Data.data.users.user_url);
                    }
                    break;
                case R.id.tv_user_chage: //切换登陆
                    // The login text here comes from setUser or check_user_token when no user is
                    // known.
                    if (tv_user_chage.getText().toString().equals("点击登录")) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        return;
                    }
                    // This text is set only in setUser, when users.is_teacher is "1".
                    if (tv_user_chage.getText().toString().equals("点击切换助教")) {
                        TeacherFragment mFragment = TeacherFragment.newInstance();
                        String id = PrefUtils.getString(getActivity(), "teacher_id", "", "");
                        String name = PrefUtils.getString(getActivity(), "tch_name", "", "");
                        // The first switch copies teacher_org's id and name into preferences;
                        // later switches reuse the stored pair. Example: teacher_id is empty, so
                        // teacher_org.id and tch_name are saved and passed on; the next tap finds
                        // teacher_id set and uses the saved values even if the response now has a
                        // different teacher_org.
                        if (TextUtils.isEmpty(id)) {
                            PrefUtils.setString(getActivity(), "teacher_id", my_Data.data.teacher_org.id, "");
                            PrefUtils.setString(getActivity(), "tch_name", my_Data.data.teacher_org.tch_name, "");
                            mFragment.setId(my_Data.data.teacher_org.id, my_Data.data.teacher_org.tch_name);
                        } else {
                            mFragment.setId(id, name);
                        }

                        // Replaces whatever is in rl_my_content with the new TeacherFragment; the
                        // transaction is not added to the back stack.
                        getActivity().getSupportFragmentManager().
                                beginTransaction().replace(R.id.rl_my_content, mFragment).commit();
                    }
                    break;
                case R.id.rl_course: //宝宝课程
                    // All four rows follow the same pattern: when signed in, the URL from my_Data
                    // opens as an in-app web page titled with the row name; otherwise login opens.
                    // Only the moments row passes the extra "fullscreen" argument.
                    if (check_login()) {
                        IntentUtils.intentweb(getActivity(), my_Data.data.baby_course_url, "宝宝课程");
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }

                    break;
                case R.id.rl_moment: //宝宝瞬间
                    if (check_login()) {
                        IntentUtils.intentweb(getActivity(), my_Data.data.baby_instant_url, "宝宝瞬间",
                                "fullscreen");
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }

                    break;
                case R.id.rl_discounts://优惠券
                    if (check_login()) {
                        IntentUtils.intentweb(getActivity(), my_Data.data.coupon_url, "优惠券");
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }

                    break;
                case R.id.rl_message://消息
                    if (check_login()) {
                        IntentUtils.intentweb(getActivity(), my_Data.data.messge_url, "消息");
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }

                    break;
            }

        }
    };

    /**
     * 数据请求
     */
    public void myGet() {
        // Posts package "kc" and method "kc.my.get", plus whatever addParamfixation adds for this
        // activity; the callback runs when the response arrives.
        SimpleHttpClient.newBuilder()
                .addParam("package", "kc")
                .addParam("method", "kc.my.get")
                .addParamfixation(getActivity())
                .post()
                .url("https://api.example/")
                .tag("MyFragment")
                .build()
                .enqueue(new BaseCallback<MyData>() {
                    @Override
                    public void onSuccess(MyData getData, String message, String ret) {
                        super.onSuccess(getData, message, ret);
                        // Responses whose code is not 200, or that arrive after the fragment is
                        // detached, are dropped and leave my_Data unchanged; my_Data is assigned
                        // first so the click guard passes once the views are filled.
                        if (getData.code == 200 && isAdded()) {
                            my_Data = getData;
                            myAdapter.setData(getData);
                            setData(getData);
                            setUser(getData);
                        }
                    }

                    @Override
                    public void onError(int code) {
                        // Errors only go to the base callback; the screen keeps whatever it last
                        // showed.
                        super.onError(code);
                    }
                });
    }

    /**
     * 课程 瞬间。。。数量设置
     *
     * @param getData
     */
    public void setData(MyData getData) {
        //课程
        int course = getData.data.baby_course_num;
        // Each badge shows its number when the count is non-zero and is set to GONE at zero, so it
        // takes no space. Example: baby_course_num 3 shows "3", and 0 hides the badge; the other
        // three counts work the same way.
        if (course != 0) {
            iv_course_num.setVisibility(View.VISIBLE);
            iv_course_num.setText(String.valueOf(getData.data.baby_course_num));
        } else {
            iv_course_num.setVisibility(View.GONE);
        }
        //瞬间
        int moment = getData.data.baby_instant_num;
        if (moment != 0) {
            iv_moment_num.setVisibility(View.VISIBLE);
            iv_moment_num.setText(String.valueOf(getData.data.baby_instant_num));
        } else {
            iv_moment_num.setVisibility(View.GONE);
        }
        //优惠
        int discounts = getData.data.coupon_num;
        if (discounts != 0) {
            iv_discounts_num.setVisibility(View.VISIBLE);
            iv_discounts_num.setText(String.valueOf(getData.data.coupon_num));
        } else {
            iv_discounts_num.setVisibility(View.GONE);
        }
        //消息
        int messge = getData.data.messge_num;
        if (messge != 0) {
            iv_message_num.setVisibility(View.VISIBLE);
            iv_message_num.setText(String.valueOf(getData.data.messge_num));
        } else {
            iv_message_num.setVisibility(View.GONE);
        }

    }

    public void setUser(MyData getData) {
        // A response without users is treated as signed out: default avatar, login prompt, and the
        // label set to the login text, so tapping it opens LoginActivity.
        if (getData.data.users == null) {
            RequestOptions options = new RequestOptions().transforms(new CircleCrop());
            Glide
                    .with(getActivity())
                    .load(R.mipmap.head)
                    .apply(options)
                    .into(iv_myhead);
            tv_myname.setText("你好？ 请登录");
            tv_user_chage.setText("点击登录");
            tv_user_chage.setVisibility(View.VISIBLE);
        } else {
            RequestOptions options = new RequestOptions().transforms(new CircleCrop());
            // The Glide call sits in a try, so an exception while starting the avatar load is
            // printed and does not stop the name and label updates below.
            try {
                Glide
                        .with(getActivity())
                        .load(getData.data.users.user_pic)
                        .apply(options)
                        .into(iv_myhead);
            } catch (Exception e) {
                e.printStackTrace();
            }

            tv_myname.setText("你好？" + getData.data.users.nick_name);
            // Only is_teacher equal to "1" shows the switch label; any other value hides it, so
            // the switch branch in the listener cannot be tapped.
            if (getData.data.users.is_teacher.equals("1")) {
                tv_user_chage.setText("点击切换助教");
                tv_user_chage.setVisibility(View.VISIBLE);
            } else {
                tv_user_chage.setVisibility(View.GONE);
            }

        }
    }
}

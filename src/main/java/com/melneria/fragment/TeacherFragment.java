/*
 * Shows an assistant-teacher home screen: a header with avatar, greeting and four task counters, a
 * list fed by TeacherAdapter, and tiles that open web pages. onCreateView binds the views,
 * attaches the adapter and calls myGet. myGet loads the assistant data for the static teacher_id,
 * then fills the adapter and header. The name label calls teach_get, which loads the teacher list
 * and opens a picker through select_teach. A choice there stores the new id and calls myGet again.
 * Every click except the two switch controls waits until fujiao_Data holds data.
 */
package com.melneria.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.melneria.adapter.TeacherAdapter;
import com.melneria.data.FujiaoData;
import com.melneria.data.TchListData;
import com.melneria.shipclassroom.R;
import com.melneria.sibrain.okhttp.BaseCallback;
import com.melneria.sibrain.okhttp.SimpleHttpClient;
import com.melneria.unit.IntentUtils;
import com.melneria.unit.PrefUtils;

import java.util.ArrayList;

public class TeacherFragment extends Fragment {
    RecyclerView tc_teacher;
    TeacherAdapter teacherAdapter;
    /**
     * Last response from kc.assistant.get, or null before the first success; the click guard and
     * every web tile read their URLs from it.
     */
    FujiaoData fujiao_Data;
    ImageView iv_teacher_head;
    TextView tv_stu_number;
    TextView tv_pare_number;
    TextView tv_takephoto_number;
    TextView tv_all_number;
    LinearLayout ll_one;
    LinearLayout ll_two;
    LinearLayout ll_three;
    LinearLayout ll_four;
    TextView iv_teacher_name;
    TextView iv_changer_teacher;
    RelativeLayout rl_teacher_one;
    RelativeLayout rl_teacher_two;
    RelativeLayout rl_teacher_three;
    TextView iv_teacher_change;
    /**
     * Teacher list from the last successful teach_get; the picker's selected index is used
     * directly as an index into its data list.
     */
    TchListData tchList_Data;
    /**
     * Static, so the value is shared by every TeacherFragment instance and kept across
     * re-creation; onCreateView and myGet read it, so setId should run before the view is created.
     */
    static String teacher_id;
    static String tch_name;

    public static TeacherFragment newInstance() {
        return new TeacherFragment();
    }

    /**
     * Writes the static fields through this, so a later instance still sees these values unless
     * setId is called again.
     */
    public void setId(String teacher_id,  String tch_name) {
        this.teacher_id = teacher_id;
        this.tch_name = tch_name;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: initview must find tc_teacher before initadapter uses it, and myGet's
        // callback needs teacherAdapter to exist.
        View view = inflater.inflate(R.layout.fragment_teacher, container, false);
        initview(view);
        initadapter();
        myGet();
        return view;
    }

    public void initview(View view) {
        tc_teacher = view.findViewById(R.id.tc_teacher);
        iv_teacher_head = view.findViewById(R.id.iv_teacher_head);
        iv_teacher_head.setOnClickListener(listener);
        iv_teacher_change = view.findViewById(R.id.iv_teacher_change);
        iv_teacher_change.setOnClickListener(listener);

       iv_changer_teacher = view.findViewById(R.id.iv_changer_teacher);
       // Shows the name passed to setId; only select_teach changes this label later.
       iv_changer_teacher.setText(tch_name);
       iv_changer_teacher.setOnClickListener(listener);

        iv_teacher_name = view.findViewById(R.id.iv_teacher_name);
        tv_stu_number = view.findViewById(R.id.tv_stu_number);
        tv_pare_number = view.findViewById(R.id.tv_pare_number);
        tv_takephoto_number = view.findViewById(R.id.tv_takephoto_number);
        tv_all_number = view.findViewById(R.id.tv_all_number);
        ll_one = view.findViewById(R.id.ll_one);
        ll_one.setOnClickListener(listener);
        ll_two = view.findViewById(R.id.ll_two);
        ll_two.setOnClickListener(listener);
        ll_three = view.findViewById(R.id.ll_three);
        ll_three.setOnClickListener(listener);
        ll_four = view.findViewById(R.id.ll_four);
        ll_four.setOnClickListener(listener);
        rl_teacher_one = view.findViewById(R.id.rl_teacher_one);
        rl_teacher_one.setOnClickListener(listener);
        rl_teacher_two = view.findViewById(R.id.rl_teacher_two);
        rl_teacher_two.setOnClickListener(listener);
        rl_teacher_three = view.findViewById(R.id.rl_teacher_three);
        rl_teacher_three.setOnClickListener(listener);
    }

    /**
     * Uses a vertical linear list; the adapter starts empty and gets its data from myGet's success
     * callback.
     */
    public void initadapter() {
        teacherAdapter = new TeacherAdapter(getActivity());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        tc_teacher.setLayoutManager(manager);
        tc_teacher.setAdapter(teacherAdapter);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //助教数据还没返回时只响应切换
            if ((fujiao_Data == null || fujiao_Data.data == null) && view.getId() != R.id.iv_teacher_change
                    && view.getId() != R.id.iv_changer_teacher) {
                return;
            }
            switch (view.getId()) {
                case R.id.iv_teacher_head:
                    // Each tile opens a URL from a different section of the response in a web page
                    // with a fixed title: users for the avatar, task for the four counters, mid
                    // for the three management rows.
                    IntentUtils.intentweb(getActivity(), fujiao_Data.data.users.user_url, "个人资料");
                    break;
                case R.id.ll_one:
                    IntentUtils.intentweb(getActivity(), fujiao_Data.data.task.study_url, "学习打卡");
                    break;
                case R.id.ll_two:
                    IntentUtils.intentweb(getActivity(), fujiao_Data.data.task.prepare_url, "课前准备");
                    break;
                case R.id.ll_three:
                    IntentUtils.intentweb(getActivity(), fujiao_Data.data.task.shot_url, "拍摄任务");
                    break;
                case R.id.ll_four:
                    IntentUtils.intentweb(getActivity(), fujiao_Data.data.task.task_url, "全部任务");
                    break;
                case R.id.rl_teacher_one:
                    IntentUtils.intentweb(getActivity(), fujiao_Data.data.mid.std_manage_url, "学员管理");
                    break;
                case R.id.rl_teacher_two:
                    IntentUtils.intentweb(getActivity(), fujiao_Data.data.mid.teach_task_url, "教学任务");
                    break;
                case R.id.rl_teacher_three:
                    IntentUtils.intentweb(getActivity(), fujiao_Data.data.mid.teach_plan_url, "补课计划");

                    break;
                // Replaces whatever fills fl_teacher_content in the host activity with MyFragment,
                // so this fragment's view is removed.
                case R.id.iv_teacher_change:
                    MyFragment myFragment = MyFragment.newInstance();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.fl_teacher_content, myFragment).commit();
                    break;
                case R.id.iv_changer_teacher:
                   // No break here, so control falls into default, which only breaks.
                   teach_get();

                default:
                    break;

            }
        }
    };

    /**
     * Posts kc.tch.teacher.gets with the shared fixed parameters; the picker opens only when the
     * reply has code 200.
     */
    public void teach_get() {
        SimpleHttpClient.newBuilder().addParam("package", "kc")
                .addParam("method", "kc.tch.teacher.gets")
                .addParamfixation(getActivity())
                .post()
                .url("https://api.server.example/")
                .tag("Teacher_Fragment")
                .build().enqueue(new BaseCallback<TchListData>() {
            @Override
            public void onSuccess(TchListData tchListData, String msg, String extra) {
                super.onSuccess(tchListData, msg, extra);
                if (tchListData.code == 200) {
                    tchList_Data=tchListData;
                    // Names are added in the same order as tchListData.data, so picker index 2
                    // maps to data entry 2.
                    ArrayList<String> teacherlist = new ArrayList<>();
                    for (int i = 0; i < tchListData.data.size(); i++) {
                        teacherlist.add(tchListData.data.get(i).tch_name);
                    }
                    select_teach(teacherlist);
                } else {
                    // For any code other than 200 the server message is shown and tchList_Data
                    // keeps its earlier value.
                    Toast.makeText(getActivity(), tchListData.message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(int code) {
                super.onError(code);
            }

        });
    }

    public void select_teach(ArrayList<String> list) {
        // options1 is the selected row index; options2 and options3 are ignored because only one
        // column is set.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                TeacherFragment.this.teacher_id = tchList_Data.data.get(options1).id;
                iv_changer_teacher.setText(tchList_Data.data.get(options1).tch_name);
            // Saves the id and name to preferences. The static tch_name field is not changed, so
            // only the label and preferences hold the new name.
            PrefUtils.setString(getActivity(), "teacher_id", teacher_id, "");
                PrefUtils.setString(getActivity(), "tch_name", tchList_Data.data.get(options1).tch_name, "");
                // Reloads the assistant data for the newly chosen teacher_id, which refreshes the
                // list and header.
                myGet();
            }
        }).build();
        pvOptions.setPicker(list);
        pvOptions.show();
    }

    /**
     * Writes type "user" to preferences before the dialog appears, so the change is stored
     * whichever button is pressed; both buttons only dismiss. The message tells the user to
     * restart the app to reach the user side.
     */
    public void showNormalDialog() {
        PrefUtils.setString(getActivity(), "type", "user", "");
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(getActivity());
        normalDialog.setTitle("切换提示");
        normalDialog.setMessage("当前处理开发中，退出app重新进入即可体验用户端");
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

    public void myGet() {
        Log.d("teacher_id",teacher_id);
        // Location comes from preferences and is sent as empty strings when none was stored.
        String lng = PrefUtils.getString(getActivity(), "lng", "", "");
        String lat = PrefUtils.getString(getActivity(), "lat", "", "");
        // Sends the same teacher_id as both teacher_id and tid.
        SimpleHttpClient.newBuilder().addParam("package", "kc")
                .addParam("lng", lng)
                .addParam("lat", lat)
                .addParam("teacher_id",  teacher_id)
                .addParam("tid", teacher_id)
                .addParam("method", "kc.assistant.get")
                .addParamfixation(getActivity())
                .post()
                .url("https://api.server.example/")
                .tag("TeacherFragment")
                .build().enqueue(new BaseCallback<FujiaoData>() {

            @Override
            public void onSuccess(FujiaoData fujiaoData, String msg, String extra) {
                super.onSuccess(fujiaoData, msg, extra);
                // Stored before the code check, so a non-200 reply still replaces the old data and
                // can lift the click guard if its data is non-null.
                fujiao_Data = fujiaoData;
                // isAdded keeps a reply that arrives after the fragment is detached from touching
                // the adapter or calling getActivity through setUser.
                if (fujiaoData.code == 200 && isAdded()) {
                    teacherAdapter.setData(fujiaoData);
                    setUser(fujiaoData);

                }
            }

            @Override
            public void onError(int code) {
                super.onError(code);
            }
        });
    }

    /**
     * Fills the header from one response: the avatar is loaded with a circular crop, and the four
     * counters come from the task section in the same order as tiles ll_one to ll_four.
     */
    public void setUser(FujiaoData fujiaoData) {
        RequestOptions requestOptions = new RequestOptions().transforms(new CircleCrop());
        Glide.with(getActivity()).load(fujiaoData.data.users.user_pic)
                .apply(requestOptions).into(iv_teacher_head);
        // The nick name is shown after a fixed greeting prefix.
        iv_teacher_name.setText("你好？"+fujiaoData.data.users.nick_name);
        tv_stu_number.setText(fujiaoData.data.task.study_num);
        tv_pare_number.setText(fujiaoData.data.task.prepare_num);
        tv_takephoto_number.setText(fujiaoData.data.task.shot_num);
        tv_all_number.setText(fujiaoData.data.task.task_num);

    }

}

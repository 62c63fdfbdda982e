/*
 * Shows a course home screen as a vertical list whose header holds an image banner, filled from
 * one POST request. The reply goes to both the adapter and the banner. onCreateView looks up the
 * views first, then attaches the adapter, then sends the request, because the reply handler uses
 * both. The last successful reply is kept so the search bar can open its link. onResume reloads
 * when a stored preference flag reads "yes", then writes "no".
 */
package com.melneria.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melneria.adapter.CourseAdapter;
import com.melneria.data.CourseData;
import com.melneria.shipclassroom.R;
import com.melneria.sibrain.config.SibrainConfig;
import com.melneria.sibrain.okhttp.BaseCallback;
import com.melneria.sibrain.okhttp.SimpleHttpClient;
import com.melneria.unit.IntentUtils;
import com.melneria.unit.PrefUtils;
import com.melneria.widget.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;

public class CourseFragment extends Fragment {
    public static CourseFragment newInstance() {
        return new CourseFragment();
    }

    XRecyclerView course_recyvie;
    Banner iv_course_banner;
    CourseAdapter adapter;
    /**
     * Last reply with code 200; it stays null until one arrives, and until then clicks do nothing.
     */
    CourseData course_Data;
    RelativeLayout rl_search;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course, container, false);
        initView(view);
        // Must follow initView, since it attaches the adapter to course_recyvie, which initView
        // looks up.
        initAdapter();
        courseget();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the flag reads "yes", then writes "no" so later resumes do not request
        // again.
        if (PrefUtils.getString(getActivity(), "city_set_course", "", "").equals("yes")) {
            courseget();
            PrefUtils.setString(getActivity(), "city_set_course", "no", "");
        }
    }

    public void initView(View view) {
        course_recyvie = view.findViewById(R.id.course_recyvie);
        // The list's own pull-to-refresh is off, so data loads only on create or through the
        // resume flag.
        course_recyvie.setPullRefreshEnabled(false);
        // The header is inflated without a parent and added to the list, so the banner is looked
        // up in the header view, not in the fragment layout.
        View head_view = View.inflate(getActivity(), R.layout.fragment_course_head, null);
        course_recyvie.addHeaderView(head_view);
        iv_course_banner = head_view.findViewById(R.id.iv_course_banner);
        rl_search = view.findViewById(R.id.rl_search);
        rl_search.setOnClickListener(listener);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The search link comes from the last reply, so a click before any successful load is
            // ignored.
            if (course_Data == null)
                return;
            switch (v.getId()) {
                case R.id.rl_search:
                    IntentUtils.intentweb(getActivity(), course_Data.data.search_jump, "搜索");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Banner images keep the order of the ads list, so a click position indexes the same list; for
     * example, position 1 opens the second ad's jump_value with its ad_title as the page title.
     */
    public void initBanner(final CourseData courseData) {
        final ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < courseData.data.ads.size(); i++) {
            arrayList.add(courseData.data.ads.get(i).ad_pic);
        }
        iv_course_banner.setImageLoader(new GlideImageLoader());
        iv_course_banner.setImages(arrayList);
        iv_course_banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                CourseData.Ads ads = courseData.data.ads.get(position);
                IntentUtils.intentweb(getActivity(), ads.jump_value, ads.ad_title);
            }
        });
        iv_course_banner.start();
    }

    public void initAdapter() {
        adapter = new CourseAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        course_recyvie.setLayoutManager(layoutManager);
        course_recyvie.setAdapter(adapter);
    }

    /**
     * Posts the course-home method with the stored adcode, plus the parameters addParamfixation
     * adds; the tag names this fragment's request.
     */
    public void courseget() {
        String adcode = PrefUtils.getString(getActivity(), "adcode", "", "");
        SimpleHttpClient.newBuilder().addParam("package", "kc").addParam("extend", SibrainConfig.Extend)
                .addParam("method", "kc.course.home.get").addParam("adcode", adcode)
                .addParamfixation(getActivity())
                .post().url("https://api.example/")
                .tag("CourseFragment").build().enqueue(new BaseCallback<CourseData>() {

            @Override
            public void onSuccess(final CourseData t, String traceId, String requestId) {
                super.onSuccess(t, traceId, requestId);
                // isAdded skips the update once the fragment is detached, where getActivity may
                // return null; a reply with any other code leaves the earlier data on screen.
                if (t.code == 200 && isAdded()) {
                    course_Data = t;
                    adapter.setData(t);
                    initBanner(t);
                }
            }

            @Override
            public void onError(int code) {
                super.onError(code);
            }
        });
    }
}

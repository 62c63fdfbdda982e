/*
 * Shows the home screen as a vertical list whose header holds a banner, with a city label and a
 * search bar, filled from one POST request. The request runs on create, on swipe-to-refresh, and
 * on resume when a preference flag reads "yes". Every reply or error stops the refresh spinner.
 * The last successful reply is kept because the search and address clicks open links taken from
 * it. The city label shows the stored "city" preference, and the request sends the stored
 * "adcode".
 */
package com.melneria.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melneria.adapter.HomePageAdapter;
import com.melneria.data.HomeData;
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

import wendu.dsbridge.DWebView;

public class HomeFragment extends Fragment {
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }


    XRecyclerView home_recyvie;
    Banner iv_home_banner;
    HomePageAdapter adapter;
    /**
     * Last reply with code 200; clicks are ignored while it is null.
     */
    HomeData home_Data;
    TextView tv_address;
    RelativeLayout rl_search;
    /**
     * The outer swipe layout; the list's own pull refresh is off, so only this layout triggers
     * reloads.
     */
    SwipeRefreshLayout re_home;
    DWebView db_view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initView(view);
        initAdapter();
        // initrefresh and setCity use re_home and tv_address, which initView looks up, so this
        // order is needed.
        initrefresh();
        setCity();
        homeget();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the flag reads "yes", the city label and the data are both refreshed, then the flag
        // is set to "no" so this runs once.
        if (PrefUtils.getString(getActivity(), "city_set_home", "", "").equals("yes")) {
            setCity();
            homeget();
            PrefUtils.setString(getActivity(), "city_set_home", "no", "");
        }
    }

    public void initView(View view) {
        re_home = view.findViewById(R.id.re_home);
        home_recyvie = view.findViewById(R.id.home_recyvie);
        View head_view = View.inflate(getActivity(), R.layout.fragment_home_head, null);
        home_recyvie.addHeaderView(head_view);
        home_recyvie.setPullRefreshEnabled(false);
        iv_home_banner = head_view.findViewById(R.id.iv_home_banner);
        tv_address = view.findViewById(R.id.tv_address);
        // The address label and the search bar share one listener, which switches on the view id.
        tv_address.setOnClickListener(listener);
        rl_search = view.findViewById(R.id.rl_search);
        rl_search.setOnClickListener(listener);
        db_view = head_view.findViewById(R.id.db_view);
    }

    public void initrefresh() {
        // The same colour resource is given for all four spinner colours.
        re_home.setColorSchemeResources(com.melneria.wechat.R.color.colorAccent, com.melneria.wechat.R.color.colorAccent,
                com.melneria.wechat.R.color.colorAccent, com.melneria.wechat.R.color.colorAccent);
        re_home.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                homeget();
            }
        });
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both links come from the last reply, so clicks before a successful load do nothing.
            if (home_Data == null)
                return;
            switch (v.getId()) {
                case R.id.rl_search:
                    IntentUtils.intentweb(getActivity(), home_Data.data.search_jump, "搜索");
                    break;
                case R.id.tv_address:
                    IntentUtils.intentweb(getActivity(), home_Data.data.city_jump, "选择地址");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Banner images keep the order of the ads list, so a click position indexes the same ad; for
     * example, position 0 opens the first ad's jump_value.
     */
    public void initBanner(final HomeData homeData) {
        final ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < homeData.data.ads.size(); i++) {
            arrayList.add(homeData.data.ads.get(i).ad_pic);
        }
        iv_home_banner.setImageLoader(new GlideImageLoader());
        iv_home_banner.setImages(arrayList);
        iv_home_banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                HomeData.Ads ads = homeData.data.ads.get(position);
                IntentUtils.intentweb(getActivity(), ads.jump_value, ads.ad_title);
            }
        });
        iv_home_banner.start();
    }

    public void initAdapter() {
        adapter = new HomePageAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        home_recyvie.setLayoutManager(layoutManager);
        home_recyvie.setAdapter(adapter);
    }

    public void setCity() {
        // Shows the stored city name; onResume calls this again when its flag is set.
        String city = PrefUtils.getString(getActivity(), "city", "", "");
        tv_address.setText(city);
    }

    public void homeget() {
        String adcode = PrefUtils.getString(getActivity(), "adcode", "", "");
        SimpleHttpClient.newBuilder().addParam("package", "kc").addParam("extend", SibrainConfig.Extend)
                .addParam("method", "kc.home.get").addParam("adcode", adcode)
                .addParamfixation(getActivity())
                .post().url("https://api.example/")
                .tag("HomeFragment").build().enqueue(new BaseCallback<HomeData>() {

            @Override
            public void onSuccess(final HomeData t, String traceId, String requestId) {
                super.onSuccess(t, traceId, requestId);
                // The spinner stops before the code check, so a reply with any other code still
                // ends the refresh.
                re_home.setRefreshing(false);
                // isAdded skips the update after the fragment is detached, where getActivity may
                // return null.
                if (t.code == 200 && isAdded()) {
                    home_Data = t;
                    // The banner and the list are both rebuilt from the same reply.
                    initBanner(t);
                    adapter.setData(t);
                }
            }

            @Override
            public void onError(int code) {
                super.onError(code);
                // An error also ends the refresh; otherwise the spinner would keep turning.
                re_home.setRefreshing(false);
            }
        });
    }

}

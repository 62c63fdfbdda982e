/*
 * Shows a list of organisations for the stored city code, under a header that holds an ad banner
 * and three sort tabs (distance, overall, recommended). Each tab tap calls orgGet with a sort key
 * and direction, and every successful response replaces org_Data, refills the adapter and restarts
 * the banner. The banner click handler indexes into org_Data, so images and click targets line up
 * because both come from the same response. The first load runs in onCreateView with empty sort
 * values, and onResume reloads once whenever the "city_set_organiz" preference reads "yes".
 */
package com.melneria.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melneria.adapter.OrganizationAdapter;
import com.melneria.data.OrgData;
import com.melneria.shipclassroom.R;
import com.melneria.sibrain.okhttp.BaseCallback;
import com.melneria.sibrain.okhttp.SimpleHttpClient;
import com.melneria.unit.IntentUtils;
import com.melneria.unit.PrefUtils;
import com.melneria.widget.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;

/**
 * 机构
 */
public class OrganizationFragment extends Fragment {
    /**
     * A list that supports a header; pull-to-refresh is turned off in initView.
     */
    XRecyclerView org_recyvie;

    TextView tv_org_one, tv_org_two, tv_org_three;
    RelativeLayout rl_org_one, rl_org_two, rl_org_three;

    OrganizationAdapter organizationAdapter;

    /**
     * Sort direction of the highlighted tab: true after an ascending request, false after a
     * descending one, and null until the first tab tap. One flag serves all three tabs because
     * switching tabs resets it through initcolor.
     */
    Boolean Selecttype;

    /**
     * Latest successful response, read by the banner click handler.
     */
    OrgData org_Data;

    Banner iv_org_banner;

    public static OrganizationFragment newInstance() {
        return new OrganizationFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_organization, container, false);

        initView(view);
        initAdapter();

        // Empty order_by and order_val request the default order on first display.
        orgGet("","");

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is read and then set to "no", so each "yes" stored elsewhere causes one reload
        // with default sorting; the tab highlight is not reset here.
        if(PrefUtils.getString(getActivity(),"city_set_organiz","","").equals("yes")){
            orgGet("","");

            PrefUtils.setString(getActivity(),"city_set_organiz","no","");
        }

    }

    public void initView(View view) {
        //初始化recyclerview
        org_recyvie =  view.findViewById(R.id.org_recyvie);
        //禁用控件的下拉刷新功能
        org_recyvie.setPullRefreshEnabled(false);

        // Inflated with no parent and added as the list header, so the banner and tabs scroll with
        // the items; their views are found in headView, not in the fragment layout.
        View headView = View.inflate(getActivity(), R.layout.fragment_organization_head, null);
        //设置头部
        org_recyvie.addHeaderView(headView);

        //初始化本布局下的控制
        iv_org_banner = headView.findViewById(R.id.iv_org_banner);
        rl_org_one = headView.findViewById(R.id.rl_org_one);
        rl_org_one.setOnClickListener(listener);
        rl_org_two = headView.findViewById(R.id.rl_org_two);
        rl_org_two.setOnClickListener(listener);
        rl_org_three = headView.findViewById(R.id.rl_org_three);
        rl_org_three.setOnClickListener(listener);
        tv_org_one = headView.findViewById(R.id.tv_org_one);
        tv_org_two = headView.findViewById(R.id.tv_org_two);
        tv_org_three = headView.findViewById(R.id.tv_org_three);

    }

   /**
    * Sets all three tabs back to the inactive colour with a down arrow and sets Selecttype to
    * false. One Drawable instance is shared by the three tabs, and setBounds is needed because
    * setCompoundDrawables draws with the drawable's existing bounds.
    */
   public void initcolor(){
       tv_org_one.setTextColor(Color.parseColor("#BABBC1"));
       tv_org_two.setTextColor(Color.parseColor("#BABBC1"));
       tv_org_three.setTextColor(Color.parseColor("#BABBC1"));
       Selecttype=false;
       Drawable drawable = getResources().getDrawable(R.mipmap.org_down);
       drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
       tv_org_one.setCompoundDrawables(null, null, drawable, null);
       tv_org_two.setCompoundDrawables(null, null, drawable, null);
       tv_org_three.setCompoundDrawables(null, null, drawable, null);
   }

    /**
     *  设置点击事件
     */
    View.OnClickListener listener = new View.OnClickListener() {
        // Every tab follows the same cycle. Example on the distance tab: the first tap highlights
        // it and requests dist ASC with Selecttype true; the second shows the up arrow and
        // requests DESC with Selecttype false; the third shows the down arrow and requests ASC
        // again. Tapping another tab resets all three and starts that tab at ASC.
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.rl_org_one: //距离
                    // The highlight is found by comparing the current text colour with the blue
                    // set below, so the colour itself records which tab is selected.
                    if(tv_org_one.getCurrentTextColor()==Color.parseColor("#00AFFF")){ //已经是蓝色
                        if(Selecttype==true){
                            Drawable drawable = getResources().getDrawable(R.mipmap.org_up);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tv_org_one.setCompoundDrawables(null, null, drawable, null);
                            Selecttype = false;
                            orgGet("dist","DESC");
                        }else {
                            Drawable drawable = getResources().getDrawable(R.mipmap.org_down);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tv_org_one.setCompoundDrawables(null, null, drawable, null);
                            Selecttype = true;
                            orgGet("dist","ASC");
                        }
                    }else {
                        //初始化颜色
                        initcolor();
                        // initcolor leaves the down arrow on this tab, matching the ascending
                        // request sent next.
                        tv_org_one.setTextColor(Color.parseColor("#00AFFF"));
                        Selecttype=true;
                        orgGet("dist","ASC");
                    }
                    break;
                case R.id.rl_org_two://综合
                    if(tv_org_two.getCurrentTextColor()==Color.parseColor("#00AFFF")){ //已经是蓝色
                        if(Selecttype==true){
                            Drawable drawable = getResources().getDrawable(R.mipmap.org_up);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tv_org_two.setCompoundDrawables(null, null, drawable, null);
                            Selecttype = false;
                            // The sort keys per tab are dist, defalut and hot; each string is sent
                            // as order_by exactly as written.
                            orgGet("defalut","DESC");
                        }else {
                            Drawable drawable = getResources().getDrawable(R.mipmap.org_down);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tv_org_two.setCompoundDrawables(null, null, drawable, null);
                            Selecttype = true;
                            orgGet("defalut","ASC");
                        }
                    }else {
                        //初始化颜色
                        initcolor();
                        tv_org_two.setTextColor(Color.parseColor("#00AFFF"));
                        Selecttype=true;
                        orgGet("defalut","ASC");
                    }
                    break;
                case R.id.rl_org_three://推荐
                    if(tv_org_three.getCurrentTextColor()==Color.parseColor("#00AFFF")){ //已经是蓝色
                        if(Selecttype==true){
                            Drawable drawable = getResources().getDrawable(R.mipmap.org_up);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tv_org_three.setCompoundDrawables(null, null, drawable, null);
                            Selecttype = false;
                            orgGet("hot","DESC");
                        }else {
                            Drawable drawable = getResources().getDrawable(R.mipmap.org_down);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tv_org_three.setCompoundDrawables(null, null, drawable, null);
                            Selecttype = true;
                            orgGet("hot","ASC");
                        }
                    }else {
                        //初始化颜色
                        initcolor();
                        tv_org_three.setTextColor(Color.parseColor("#00AFFF"));
                        Selecttype=true;
                        orgGet("hot","ASC");
                    }
                    break;
            }
        }
    };


    /**
     * 设置轮播图
     */
    public void initBanner(OrgData getData){
        // Collects the ad_pic of each ad in list order, so banner position i shows ads[i], the
        // same index onBannerListener uses. The loader, images and listener are set again and
        // start is called after every successful fetch.
        ArrayList<String> images = new ArrayList<>();
        for(int i = 0;i<getData.data.ads.size();i++){
            images.add(getData.data.ads.get(i).ad_pic);
        }
        iv_org_banner.setImageLoader(new GlideImageLoader());
        iv_org_banner.setImages(images);
        iv_org_banner.setOnBannerListener(onBannerListener);
        iv_org_banner.start();

    }
    OnBannerListener onBannerListener = new OnBannerListener() {
        @Override
        public void OnBannerClick(int position) {
            // position indexes org_Data.data.ads; it matches the shown images because org_Data is
            // assigned before initBanner in the same callback.
            OrgData.Ads data = org_Data.data.ads.get(position);
            IntentUtils.intentweb(getActivity(),data.jump_value,data.ad_title);
        }
    };

    /**
     * 初始化适配器，并且设置相关属性
     */
    public void initAdapter() {
        //初始化适配器
        organizationAdapter = new OrganizationAdapter(getActivity());
        //初始化布局管理器 纵向
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // The adapter starts empty and is filled from orgGet's success callback.
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        org_recyvie.setLayoutManager(manager);//设置布局管理器
        org_recyvie.setAdapter(organizationAdapter);// 设置适配器

    }

    /**
     * 获取机构请求
     * @param order_by
     * @param order_val
     */
    public void orgGet(String order_by,String order_val) {
        // The city code is read on every call, so a changed adcode is used by the next request,
        // including the reload started from onResume.
        String adcode = PrefUtils.getString(getActivity(),"adcode","","");
        SimpleHttpClient.newBuilder()
                .addParam("package", "kc")
                .addParam("adcode", adcode)
                .addParam("method", "kc.tch.home.get")
                .addParam("order_by",order_by)
                .addParam("order_val",order_val)
                .addParamfixation(getActivity())
                .post()
                .url("https://api.example/")
                .tag("OrganizationFragment")
                .build()
                .enqueue(new BaseCallback<OrgData>() {
                    @Override
                    public void onSuccess(OrgData getData, String message, String ret) {
                        super.onSuccess(getData, message, ret);
                        // State changes only for code 200 while the fragment is still added; other
                        // or late responses are dropped, leaving the list, banner and org_Data as
                        // they were.
                        if (getData.code == 200 && isAdded()) {
                            org_Data = getData;
                            organizationAdapter.setData(getData);
                            //轮播图
                            initBanner(getData);
                        }
                    }

                    @Override
                    public void onError(int code) {
                        // Errors only go to the base callback; nothing on screen changes.
                        super.onError(code);
                    }
                });
    }

}

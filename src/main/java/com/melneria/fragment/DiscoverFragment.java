/*
 * Shows discover items in a two-column grid under a row of tabs, one tab per group. Loading takes
 * two steps: discoverGroup fetches the groups, rebuilds the tabs and queries the first group, then
 * discoverQuery fetches the first page of items for a group id. group_id holds the selected group
 * and changes on tab clicks, and a query reply is shown only while its id still matches group_id.
 * onResume checks two preference flags: one reloads the groups, the other re-queries the current
 * group.
 */
package com.melneria.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melneria.adapter.DiscoverAdapter;
import com.melneria.data.Discover;
import com.melneria.data.DiscoverGroup;
import com.melneria.shipclassroom.R;
import com.melneria.sibrain.config.SibrainConfig;
import com.melneria.sibrain.okhttp.BaseCallback;
import com.melneria.sibrain.okhttp.SimpleHttpClient;
import com.melneria.unit.PrefUtils;
import com.melneria.widget.SpaceItemDecoration;

public class DiscoverFragment extends Fragment {
    public static DiscoverFragment newInstance() {
        return new DiscoverFragment();
    }

    TabLayout tab_discover;
    RecyclerView rc_discover;
    DiscoverAdapter discoverAdapter;
    /**
     * Last group list with code 200; tab positions index into its data.
     */
    DiscoverGroup discover_Group;
    /**
     * Id of the selected group, null until a group list with at least one entry has loaded.
     */
    String group_id;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        initview(view);
        initadapter();
        discoverGroup();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (PrefUtils.getString(getActivity(), "city_set_discover", "", "").equals("yes")) {
            discoverGroup();
            PrefUtils.setString(getActivity(), "city_set_discover", "no", "");
        }
        // Re-queries the selected group; group_id may still be null here if no groups have loaded.
        if (PrefUtils.getString(getActivity(), "discover_refresh", "", "").equals("yes")) {
            discoverQuery(group_id);
            PrefUtils.setString(getActivity(), "discover_refresh", "no", "");
        }
    }


    public void initview(View view) {
        tab_discover = view.findViewById(R.id.tab_discover);
        rc_discover = view.findViewById(R.id.rc_discover);
    }

    /**
     * One listener serves every tab and reads the tab's index from the view tag; for example, tag
     * 2 queries discover_Group.data.get(2).id and makes it the selected group.
     */
    private View.OnClickListener mTabOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            discoverQuery(discover_Group.data.get(position).id);
            group_id=discover_Group.data.get(position).id;
        }
    };

    public void initTab(DiscoverGroup discover_group) {
        // Clears old tabs first, so reloading the groups does not add duplicate tabs.
        tab_discover.removeAllTabs();
        for (int i = 0; i < discover_group.data.size(); i++) {
            TabLayout.Tab tab = tab_discover.newTab();
            View tab_view = View.inflate(getActivity(), R.layout.tab_descover_item, null);
            tab.setCustomView(tab_view);
            if (tab.getCustomView() != null) {
                // The parent of the custom layout is the tab's own view, so the tag and listener
                // set here cover the whole tab and carry index i.
                View tabView = (View) tab.getCustomView().getParent();
                tabView.setTag(i);
                tabView.setOnClickListener(mTabOnClickListener);
            }
            TextView tab_title = tab_view.findViewById(R.id.tab_title);
            tab_title.setText(discover_group.data.get(i).group_title);
            ImageView tab_subscript = tab_view.findViewById(R.id.tab_subscript);
            tab_subscript.setImageResource(R.drawable.tab_text_color_selecttwo);
            tab_discover.addTab(tab);
        }
    }

    public void initadapter() {
        discoverAdapter = new DiscoverAdapter(getActivity());
        // Two columns, with a SpaceItemDecoration of 50 between items.
        rc_discover.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rc_discover.addItemDecoration(new SpaceItemDecoration(50));
        rc_discover.setAdapter(discoverAdapter);
    }


    /**
     * Fetches the group list; unlike discoverQuery and the other screens, it sends no adcode.
     */
    public void discoverGroup() {
        SimpleHttpClient.newBuilder().addParam("package", "kc").addParam("extend", SibrainConfig.Extend)
                .addParam("method", "kc.discover.group.gets").addParamfixation(getActivity())
                .post().url("https://api.example/")
                .tag("DiscoverFragment-goup").build().enqueue(new BaseCallback<DiscoverGroup>() {

            @Override
            public void onSuccess(final DiscoverGroup t, String traceId, String requestId) {
                super.onSuccess(t, traceId, requestId);
                if (t.code == 200 && isAdded()) {
                    discover_Group = t;
                    initTab(discover_Group);
                    // With an empty list no query is sent, so group_id and the grid keep their
                    // earlier values.
                    if (t.data.size() != 0) {
                        group_id=t.data.get(0).id;
                        discoverQuery(t.data.get(0).id);
                    }
                }
            }

            @Override
            public void onError(int code) {
                super.onError(code);
            }
        });
    }

    /**
     * discover_group_id is final so the callback can compare the id it asked for with group_id
     * when the reply comes; for example, ask for A, tap B, and A's reply is dropped. Every query
     * asks for page 1 with a page size of 10.
     */
    public void discoverQuery(final String discover_group_id) {
        String adcode = PrefUtils.getString(getActivity(), "adcode", "", "");
        SimpleHttpClient.newBuilder().addParam("package", "kc").addParam("extend", SibrainConfig.Extend)
                .addParam("method", "kc.discover.query").addParam("page_size", "10")
                .addParam("page_num", "1")
                .addParam("discover_group_id", discover_group_id).addParam("adcode", adcode)
                .addParamfixation(getActivity())
                .post().url("https://api.example/")
                .tag("DiscoverFragment-query").build().enqueue(new BaseCallback<Discover>() {

            @Override
            public void onSuccess(final Discover t, String traceId, String requestId) {
                super.onSuccess(t, traceId, requestId);
                //只显示当前选中分组的结果
                if (t.code == 200 && TextUtils.equals(discover_group_id, group_id)) {
                    discoverAdapter.setData(t);
                }
            }

            @Override
            public void onError(int code) {
                super.onError(code);
            }
        });
    }
}

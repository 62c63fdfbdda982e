/*
 * The app's main screen: five fragment pages in a ViewPager, with a TabLayout titled from TITLES.
 * The fifth page depends on the stored account type: a teacher gets TeacherFragment set up with
 * the stored teacher id and name, and anyone else gets MyFragment.
 */
package com.melneria.shipclassroom;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;

import com.melneria.customview.MyViewPager;
import com.melneria.fragment.CourseFragment;
import com.melneria.fragment.DiscoverFragment;
import com.melneria.fragment.HomeFragment;
import com.melneria.fragment.MyFragment;
import com.melneria.fragment.OrganizationFragment;
import com.melneria.fragment.TeacherFragment;
import com.melneria.unit.PrefUtils;

public class MainActivity extends AppCompatActivity {
    /**
     * Titles are matched to pages by index, so their order must follow the fragments array below.
     */
    private static final String[] TITLES = {"首页", "课程", "发现", "机构", "我的"};

    MyViewPager vp_main;
    TabLayout tab_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        vp_main = findViewById(R.id.vp_main);
        tab_main = findViewById(R.id.tab_main);

        // The fragments are built once per onCreate, and getItem returns these same objects
        // instead of making new ones.
        final Fragment[] fragments = {HomeFragment.newInstance(), CourseFragment.newInstance(),
                DiscoverFragment.newInstance(), OrganizationFragment.newInstance(), myFragment()};
        // A limit of length minus one (4 here) keeps every page alive once it is created.
        // Switching tabs then does not rebuild pages or reload their data.
        vp_main.setOffscreenPageLimit(fragments.length - 1);
        vp_main.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        // The tabs take their count and labels from the adapter, so the adapter must be set first.
        tab_main.setupWithViewPager(vp_main);
    }

    //教师身份时"我的"显示助教页
    private Fragment myFragment() {
        // The account type is read from the default preferences file. A missing value becomes "",
        // which falls through to MyFragment.
        if (PrefUtils.getString(this, "type", "", "").equals("teacher")) {
            TeacherFragment teacherFragment = TeacherFragment.newInstance();
            teacherFragment.setId(PrefUtils.getString(this, "teacher_id", "", ""),
                    PrefUtils.getString(this, "tch_name", "", ""));
            return teacherFragment;
        }
        return MyFragment.newInstance();
    }
}

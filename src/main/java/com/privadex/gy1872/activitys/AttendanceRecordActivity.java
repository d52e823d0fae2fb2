/*
 * Shows a user's attendance as two swipeable tabs, the current month and the month before, each an
 * AttendanceFragment given the user id from the launching intent and a month number. initVariables
 * must run before init, because addFragment copies mUserId and month into the fragment arguments.
 * addFragment must also fill the adapter's SparseArray before the tab strip and pager read its
 * size. Tab titles come from titleList by the same index as the fragment keys.
 */
package com.privadex.gy1872.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.privadex.gy1872.R;
import com.privadex.gy1872.fragment.AttendanceFragment;
import com.privadex.gy1872.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Calendar;

public class AttendanceRecordActivity extends FragmentActivity implements View.OnClickListener{
    private String mUserId;
    private TextView tvHeaderTitle;
    private ViewPager mPage;
    private PagerSlidingTabStrip mTabs;
    private ArrayList<String> titleList;
    private MyPagerAdapters adapter;
    /**
     * Month number from 1 to 12, derived in initVariables from Calendar's zero-based month.
     */
    private int month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_record);
        initVariables();
        init();
    }

    private void initVariables(){
        mUserId = getIntent().getStringExtra("mUserId");
        // Calendar.MONTH counts from 0, so the increment turns January's 0 into 1 and December's
        // 11 into 12.
        month = Calendar.getInstance().get(Calendar.MONTH);
        month ++ ;
    }

    private void init(){
        mTabs = (PagerSlidingTabStrip)findViewById(R.id.tabs) ;
        mPage = (ViewPager)findViewById(R.id.vPagerS);
        tvHeaderTitle = (TextView)findViewById(R.id.tv_header_title);
        tvHeaderTitle.setText("考勤记录");
        findViewById(R.id.back).setOnClickListener(this);
        titleList = new ArrayList<String>();
        titleList.add("本月");
        titleList.add("上个月");
        // The adapter starts with an empty SparseArray. addFragment fills it under keys 0 and 1,
        // matching the title indexes.
        adapter = new MyPagerAdapters (getSupportFragmentManager(),new SparseArray<Fragment>());
        addFragment();
        mTabs.setIndicatorColorResource(R.color.attendance_not_on_time);
        mTabs.setTextColorResource(R.color.attendance_not_on_time);
        mTabs.setInfoDataNum(adapter.fragmentsList.size());
        mPage.setAdapter(adapter);
        mPage.setCurrentItem(0);
        // With a limit equal to the page count, here 2, both fragments stay alive while swiping,
        // so neither is rebuilt.
        mPage.setOffscreenPageLimit(adapter.fragmentsList.size());
        mTabs.setViewPager(mPage);
        mTabs.setCheckTextTab(0);
    }

    private void addFragment(){
        AttendanceFragment monthFragment = new AttendanceFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("mUserId",mUserId);
        mBundle.putInt("month",month);
        monthFragment.setArguments(mBundle);

        AttendanceFragment lastMonthFragment = new AttendanceFragment();
        Bundle lastMonthBundle = new Bundle();
        lastMonthBundle.putString("mUserId",mUserId);
        // January wraps around to December
        int lastMonth = month - 1;
        if(lastMonth == 0){
            lastMonth = 12;
        }
        lastMonthBundle.putInt("month",lastMonth);
        lastMonthFragment.setArguments(lastMonthBundle);
        adapter.fragmentsList.append(0,monthFragment);
        adapter.fragmentsList.append(1,lastMonthFragment);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.back){
            finish();
        }
    }

    public class MyPagerAdapters extends FragmentStatePagerAdapter {
        /**
         * Pages keyed by position. getCount and getItem read it directly, so keys must run from 0
         * to n-1 with no gaps.
         */
        private SparseArray<Fragment> fragmentsList;
        public MyPagerAdapters(FragmentManager fm) {
            super(fm);
        }

        public MyPagerAdapters(FragmentManager fm,
                               SparseArray<Fragment> fragments) {
            super(fm);
            this.fragmentsList = fragments;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_UNCHANGED tells the pager to keep its existing fragments even after
            // notifyDataSetChanged.
            return POSITION_UNCHANGED;
        }
        public SparseArray<Fragment> getSparseFragments(){
            return fragmentsList;
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            Log.i("TAG", "position=" + titleList.get(position));

            // Tab title by position, indexed like fragmentsList, so titleList needs one entry per
            // page.
            return titleList.get(position);
        }
    }
}

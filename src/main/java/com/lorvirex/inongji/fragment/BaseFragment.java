/*
 * Base for the app's fragments: when the view is created it records which of the two host
 * activities it sits in, then has the subclass build its view, load its data and attach its
 * listeners in that order, and returns the built view.
 */
package com.lorvirex.inongji.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvirex.inongji.MainActivity;
import com.lorvirex.inongji.view.StatisticsActivity;

/**
 * 碎片基类：先记下宿主（主界面或统计页面），再依次 initView、initData、initListener
 */
public abstract class BaseFragment extends Fragment {

    protected MainActivity mActivity;
    protected StatisticsActivity statisticsActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // At most one host field is set; in any other activity both stay null, so a subclass must
        // check the one it uses.
        if (getActivity() instanceof MainActivity) {
            mActivity = (MainActivity) getActivity();
        } else if (getActivity() instanceof StatisticsActivity) {
            statisticsActivity = (StatisticsActivity) getActivity();
        }
        // initView runs first so that initData and initListener can reach the views it created.
        View view = initView(inflater, container);
        initData();
        initListener();
        return view;
    }

    protected abstract View initView(LayoutInflater inflater, ViewGroup container);

    protected abstract void initData();

    protected abstract void initListener();
}

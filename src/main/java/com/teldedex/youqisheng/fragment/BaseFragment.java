/*
 * A base fragment that builds its view once and reuses it. The first onCreateView runs
 * initVariables, initViews, loadData and initListener in that order. Later calls return the cached
 * root after detaching it from any old parent.
 */
package com.teldedex.youqisheng.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is never cleared, so the four setup hooks run once per fragment instance, not
        // once per view creation.
        if (rootView == null) {
            initVariables();
            rootView = initViews(inflater, container, savedInstanceState);
            loadData(rootView);
            initListener();
        }

        // Detaching is needed because a view already inside a container cannot be added to a new
        // one.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    public abstract View initViews(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState);
    public abstract void initListener();
    public abstract void initVariables();
    public abstract void loadData(View view);
}

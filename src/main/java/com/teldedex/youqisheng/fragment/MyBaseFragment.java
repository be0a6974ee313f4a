/*
 * Gives pager pages a hook that fires whenever the page's visibility hint changes, recording the
 * state in isVisible before calling onVisible or onInvisible.
 */
package com.teldedex.youqisheng.fragment;

import android.support.v4.app.Fragment;

/**
 * Base for pager pages that load lazily: the pager's visibility hint calls onVisible (which calls
 * lazyLoad) when the page comes into view and onInvisible when it leaves.
 */
public abstract class MyBaseFragment extends Fragment {

    /** True while the page is the one shown by its pager. */
    protected boolean isVisible;

    /**
     * Runs on every change, including a hint set before the view exists, so lazyLoad can be called
     * more than once and before onCreateView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }

    /** Loads the page's data; subclasses check that their views are ready and that it is visible. */
    protected abstract void lazyLoad();
}

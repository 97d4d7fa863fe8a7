/*
 * Pages through a fixed list of Fragments by placing each fragment's own view in the ViewPager.
 * instantiateItem adds a fragment to the FragmentManager the first time its page is needed and
 * returns its view as the page key. destroyItem only detaches that view, so the fragment stays
 * added and is reused. As a page-change listener, the adapter pauses the fragment that was
 * showing, resumes the newly selected one, and forwards every event to an optional
 * PageChangeListener.
 */
package com.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class TabPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    private PageChangeListener pageListener;
    /**
     * Starts at 0, so the first selection pauses the fragment at index 0.
     */
    private int currentPosition = 0;
    private ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager;

    public TabPagerAdapter(ArrayList<Fragment> fragments, FragmentManager fragmentManager) {
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageListener != null)
            pageListener.onStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageListener != null)
            pageListener.onScrolled(position, positionOffset, positionOffsetPixels);
    }

    public PageChangeListener getPageListener() {
        return pageListener;
    }

    public void setPageListener(PageChangeListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * These callbacks fire only if the adapter is also registered as the pager's page-change
     * listener. Going from page 0 to page 2 calls onPause on fragment 0, calls onResume on
     * fragment 2 if it is added, then sets currentPosition to 2.
     */
    @Override
    public void onPageSelected(int position) {
        fragments.get(currentPosition).onPause();
        if (fragments.get(position).isAdded())
            fragments.get(position).onResume();
        currentPosition = position;
        if (pageListener != null)
            pageListener.onSelected(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The fragment stays in the manager, so its state and view survive for the next
        // instantiateItem.
        container.removeView(fragments.get(position).getView());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        if (!fragment.isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Added with no container id and tagged with its class's simple name;
            // executePendingTransactions runs the add at once, so the fragment's view exists
            // before getView() is read below.
            ft.add(fragment, fragment.getClass().getSimpleName());
            ft.commit();
            fragmentManager.executePendingTransactions();
        }
        // The view is added only when it has no parent, so a view already in the container is not
        // added twice.
        if (fragment.getView().getParent() == null)
            container.addView(fragment.getView());
        return fragment.getView();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Page keys are the views themselves, so an identity check is enough.
        return view == object;
    }
    @Override
    public int getItemPosition(Object object) {
        // Delegates to PagerAdapter, which reports every position as unchanged, so editing the
        // fragment list does not by itself move pages.
        return super.getItemPosition(object);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * A class with empty methods rather than an interface, so a subclass overrides only the events
     * it needs.
     */
    static class PageChangeListener {
        public void onScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        public void onSelected(int position) {

        }

        public void onStateChanged(int state) {

        }
    }
}

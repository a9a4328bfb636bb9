/*
 * Stand-in for RecyclerViewPager's FragmentStatePagerAdapter (com.lsjwzh.widget.recyclerviewpager,
 * not served by any registry): shows one Fragment per RecyclerView item. Each item is a container
 * with its own id; when the item is attached to the window the fragment from getItem(position,
 * savedState) is added into it, and when it is detached the fragment's state is saved and the
 * fragment removed (onDestroyItem is told).
 */
package com.lsjwzh.widget.recyclerviewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class FragmentStatePagerAdapter
        extends RecyclerView.Adapter<FragmentStatePagerAdapter.FragmentViewHolder> {

    private final FragmentManager mFragmentManager;
    private final SparseArray<Fragment.SavedState> mStates = new SparseArray<>();

    public FragmentStatePagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    /** The fragment for a page; savedState is what the page saved when it was last removed, or null. */
    public abstract Fragment getItem(int position, Fragment.SavedState savedState);

    /** Called after the page's fragment was removed. */
    public abstract void onDestroyItem(int position, Fragment fragment);

    @Override
    public FragmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setId(View.generateViewId());
        container.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new FragmentViewHolder(container);
    }

    @Override
    public void onBindViewHolder(FragmentViewHolder holder, int position) {
        holder.position = position;
    }

    @Override
    public void onViewAttachedToWindow(FragmentViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            position = holder.position;
        }
        Fragment.SavedState state = mStates.get(position);
        Fragment fragment = getItem(position, state);
        if (fragment == null || mFragmentManager.isDestroyed()) {
            return;
        }
        if (state != null && !fragment.isAdded()) {
            fragment.setInitialSavedState(state);
        }
        holder.position = position;
        holder.fragment = fragment;
        mFragmentManager.beginTransaction()
                .replace(holder.itemView.getId(), fragment, "recyclerviewpager:" + position)
                .commitAllowingStateLoss();
    }

    @Override
    public void onViewDetachedFromWindow(FragmentViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Fragment fragment = holder.fragment;
        holder.fragment = null;
        if (fragment == null || mFragmentManager.isDestroyed()) {
            return;
        }
        if (fragment.isAdded() && !mFragmentManager.isStateSaved()) {
            mStates.put(holder.position, mFragmentManager.saveFragmentInstanceState(fragment));
        }
        mFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        onDestroyItem(holder.position, fragment);
    }

    /** The container of one page. */
    public static class FragmentViewHolder extends RecyclerView.ViewHolder {
        int position = RecyclerView.NO_POSITION;
        Fragment fragment;

        public FragmentViewHolder(View itemView) {
            super(itemView);
        }
    }
}

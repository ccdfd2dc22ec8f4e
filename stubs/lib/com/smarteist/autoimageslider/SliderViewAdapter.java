/*
 * Stand-in for autoimageslider, which no registry serves; written from the app's calls: a pager
 * adapter whose pages are made and filled through view holders.
 */
package com.smarteist.autoimageslider;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class SliderViewAdapter<VH extends SliderViewAdapter.ViewHolder> extends PagerAdapter {

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH viewHolder, int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        VH viewHolder = onCreateViewHolder(container);
        container.addView(viewHolder.itemView);
        onBindViewHolder(viewHolder, position);
        return viewHolder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((ViewHolder) object).itemView);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((ViewHolder) object).itemView == view;
    }

    /**
     * Every page is made again after notifyDataSetChanged, so changed items show.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public static abstract class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}

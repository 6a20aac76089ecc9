/*
 * Pages through a fixed list of prebuilt views. The key object of each page is the view itself, so
 * isViewFromObject compares by identity. instantiateItem adds the view at a position to the
 * pager's container, and destroyItem removes it again.
 */
package cz.dorlevik.radio.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {
    private List views;
    
    public ViewListPagerAdapter(ArrayList views) {
        this.views = views;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}

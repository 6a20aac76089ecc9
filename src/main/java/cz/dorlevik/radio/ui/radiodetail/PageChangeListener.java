/*
 * Keeps RadioInfoFragment's current page in step with the tweet pager and redraws the dot
 * indicator on each selection.
 */
package cz.dorlevik.radio.ui.radiodetail;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final RadioInfoFragment fragment;

	PageChangeListener(RadioInfoFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onPageSelected(int position) {
		fragment.currentPage = position;
		// Removing and re-posting the slide runnable restarts the 10-second auto-advance
		// countdown, so a manual swipe gets a full interval. It also leaves only one post pending.
		if (fragment.handler != null && fragment.slideRunnable != null) {
			fragment.handler.removeCallbacks(fragment.slideRunnable);
			fragment.handler.postDelayed(fragment.slideRunnable, 10000);
		}
		fragment.updatePageIndicator();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}

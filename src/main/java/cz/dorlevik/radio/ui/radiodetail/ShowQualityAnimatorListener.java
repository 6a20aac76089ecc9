/*
 * Once the quality panel has finished sliding up, this re-enables the toggle and the three choice
 * buttons. That ends the lock ShowQualityClickListener sets when the slide starts.
 */
package cz.dorlevik.radio.ui.radiodetail;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class ShowQualityAnimatorListener extends AnimatorListenerAdapter {
	final ShowQualityClickListener showQualityListener;

	ShowQualityAnimatorListener(ShowQualityClickListener showQualityListener) {
		this.showQualityListener = showQualityListener;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		showQualityListener.fragment.qualityButton.setEnabled(true);
		showQualityListener.fragment.lqButton.setEnabled(true);
		showQualityListener.fragment.sqButton.setEnabled(true);
		showQualityListener.fragment.hqButton.setEnabled(true);
	}
}

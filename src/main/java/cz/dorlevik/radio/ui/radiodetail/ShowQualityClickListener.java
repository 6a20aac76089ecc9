/*
 * Opens the quality panel: it makes the panel and its three choice buttons visible and slides the
 * panel up over the player. All quality buttons stay disabled until ShowQualityAnimatorListener
 * runs at the end of the slide.
 */
package cz.dorlevik.radio.ui.radiodetail;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;

import cz.dorlevik.radio.play.R;

class ShowQualityClickListener implements View.OnClickListener {
	final RadioDetailFragment fragment;

	ShowQualityClickListener(RadioDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		View qualityView = fragment.rootView.findViewById(R.id.qualityLayout);
		float startPosition = fragment.rootView.findViewById(R.id.playerImage).getHeight();
		qualityView.setVisibility(View.VISIBLE);
		// Moves y from one player-layout height below the image bottom up to the image bottom, the
		// reverse of the hide slide. With a 600 px image and a 200 px player layout, y goes from
		// 800 to 600.
		ObjectAnimator qualityYAnimator = ObjectAnimator.ofFloat(qualityView, "y", startPosition + fragment.rootView.findViewById(R.id.playerLayout).getHeight(), startPosition);
		qualityYAnimator.setDuration(500L);
		qualityYAnimator.setInterpolator(new DecelerateInterpolator());
		qualityYAnimator.start();
		fragment.qualityButton.setEnabled(false);
		fragment.lqButton.setEnabled(false);
		fragment.sqButton.setEnabled(false);
		fragment.hqButton.setEnabled(false);
		fragment.lqButton.setVisibility(View.VISIBLE);
		fragment.sqButton.setVisibility(View.VISIBLE);
		fragment.hqButton.setVisibility(View.VISIBLE);
		qualityYAnimator.addListener(new ShowQualityAnimatorListener(this));
	}
}

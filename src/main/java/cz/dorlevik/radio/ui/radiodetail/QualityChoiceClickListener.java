/*
 * Handles a tap on one of the three stream-quality buttons. It stores the bitrate, refreshes the
 * button states and restarts the stream if one is playing. It then slides the quality panel down
 * out of view.
 */
package cz.dorlevik.radio.ui.radiodetail;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;

import cz.dorlevik.radio.play.R;
import cz.dorlevik.radio.utils.Prefs;

class QualityChoiceClickListener implements View.OnClickListener {
	final RadioDetailFragment fragment;

	QualityChoiceClickListener(RadioDetailFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View button) {
		// Any id other than LQ or SQ stores 128. updateQualityButtons maps 32, 64 and the rest
		// back to the same three buttons.
		switch (button.getId()) {
			case R.id.buttonLQ:
				Prefs.setAudioQuality(32);
				break;
			case R.id.buttonSQ:
				Prefs.setAudioQuality(64);
				break;
			default:
				Prefs.setAudioQuality(128);
				break;
		}
		fragment.updateQualityButtons();
		// Restarting the play service makes a running stream use the new quality. The play button
		// stays disabled until a buffering broadcast with status 0 or 2 re-enables it.
		if(Prefs.isRadioPlaying()) {
			fragment.showLoading();
			fragment.playStopButton.setEnabled(false);
			fragment.startPlayService();
		}

		View qualityView = fragment.rootView.findViewById(R.id.qualityLayout);
		float startPosition = fragment.rootView.findViewById(R.id.playerImage).getHeight();
		ObjectAnimator qualityYAnimator = ObjectAnimator.ofFloat(qualityView, "y", startPosition, startPosition + fragment.rootView.findViewById(R.id.playerLayout).getHeight());
		qualityYAnimator.setDuration(500L);
		qualityYAnimator.setInterpolator(new DecelerateInterpolator());
		qualityYAnimator.start();
		// All quality buttons are disabled for the 500 ms slide; otherwise a tap during the slide
		// could start a competing animation. HideQualityAnimatorListener re-enables them when the
		// slide ends.
		fragment.qualityButton.setEnabled(false);
		fragment.lqButton.setEnabled(false);
		fragment.sqButton.setEnabled(false);
		fragment.hqButton.setEnabled(false);
		qualityYAnimator.addListener(new HideQualityAnimatorListener(this));
	}
}

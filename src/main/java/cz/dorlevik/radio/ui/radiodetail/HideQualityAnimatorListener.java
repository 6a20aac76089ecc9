/*
 * After the quality panel has slid away, this hides the three choice buttons. It then re-enables
 * them and the quality toggle, undoing the lock that QualityChoiceClickListener set when the hide
 * animation began.
 */
package cz.dorlevik.radio.ui.radiodetail;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class HideQualityAnimatorListener extends AnimatorListenerAdapter {
	final QualityChoiceClickListener qualityChoiceListener;

	HideQualityAnimatorListener(QualityChoiceClickListener qualityChoiceListener) {
		this.qualityChoiceListener = qualityChoiceListener;
	}
	@Override
	public void onAnimationEnd(Animator animation) {
		// Hiding waits for the animation to end, so the buttons stay visible while the panel moves
		// out.
		qualityChoiceListener.fragment.lqButton.setVisibility(View.GONE);
		qualityChoiceListener.fragment.sqButton.setVisibility(View.GONE);
		qualityChoiceListener.fragment.hqButton.setVisibility(View.GONE);
		qualityChoiceListener.fragment.qualityButton.setEnabled(true);
		qualityChoiceListener.fragment.lqButton.setEnabled(true);
		qualityChoiceListener.fragment.sqButton.setEnabled(true);
		qualityChoiceListener.fragment.hqButton.setEnabled(true);
	}
}

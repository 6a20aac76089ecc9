/*
 * Once the cover art for the current track has loaded, this fills in the song and artist text. The
 * first time the now-playing strip appears, it also slides the strip up into view. It reads the
 * fragment's root view and now-playing layout directly, so it needs
 * RadioDetailFragment.onCreateView to have run first.
 */
package cz.dorlevik.radio.ui.radiodetail;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import cz.dorlevik.radio.containers.OnAir;
import cz.dorlevik.radio.play.R;
import cz.dorlevik.radio.utils.DensityUtils;

class CoverLoadingListener extends SimpleImageLoadingListener {
	final RadioDetailFragment fragment;
	final TextView songView;
	final OnAir onAir;
	final TextView artistView;

	CoverLoadingListener(RadioDetailFragment fragment, TextView songView, OnAir onAir, TextView artistView) {
		this.fragment = fragment;
		this.songView = songView;
		this.onAir = onAir;
		this.artistView = artistView;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		View playerImage = fragment.rootView.findViewById(R.id.playerImage);
		songView.setText(onAir.getSong());
		artistView.setText(onAir.getArtist());
		// The visibility check keeps the slide-in from replaying on every later on-air update.
		// isAdded must hold because getActivity is used for the dp conversion.
		if(fragment.isAdded() && fragment.nowPlayingLayout.getVisibility() != View.VISIBLE) {
			fragment.nowPlayingLayout.setVisibility(View.VISIBLE);
			// Moves y from the bottom edge of the player image to 80 dp above it. For example, a
			// 600 px image on a 2x-density screen moves the strip from 600 to 440.
			ObjectAnimator nowPlayingYAnimator = ObjectAnimator.ofFloat(fragment.nowPlayingLayout, "y", playerImage.getHeight(), playerImage.getHeight() - DensityUtils.dpToPx(80f, fragment.getActivity()));
			nowPlayingYAnimator.setDuration(500L);
			nowPlayingYAnimator.setInterpolator(new DecelerateInterpolator());
			nowPlayingYAnimator.start();
		}
	}
}

/*
 * Shows the selected radio station with play/stop, timer, info, history and stream-quality
 * controls, and reflects playback state reported back by the play service. The station id is taken
 * from Prefs, with a fixed fallback id when none is stored. refresh loads the station from the
 * repository and sets texts and logo, then starts an on-air lookup whose result flows through
 * onOnAirLoaded into CoverLoadingListener. Playback starts via togglePlayStop, then playAudio,
 * then startPlayService, with a mobile-data confirmation dialog in between. Helper listener
 * classes in the package read and change the package-private fields directly.
 */
package cz.dorlevik.radio.ui.radiodetail;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import cz.dorlevik.radio.PlayApplication;
import cz.dorlevik.radio.containers.OnAir;
import cz.dorlevik.radio.containers.Radio;
import cz.dorlevik.radio.play.R;
import cz.dorlevik.radio.repository.RadioRepository;
import cz.dorlevik.radio.services.PlayService;
import cz.dorlevik.radio.tasks.OnAirLoadListener;
import cz.dorlevik.radio.tasks.OnAirLoadTask;
import cz.dorlevik.radio.ui.BaseActivity;
import cz.dorlevik.radio.ui.dialogs.ErrorDialog;
import cz.dorlevik.radio.ui.dialogs.MobileConnectionDialog;
import cz.dorlevik.radio.utils.DensityUtils;
import cz.dorlevik.radio.utils.FileUtils;
import cz.dorlevik.radio.utils.Prefs;
import cz.dorlevik.radio.utils.ToastUtils;

public class RadioDetailFragment extends Fragment implements OnAirLoadListener {
	protected ImageView playStopButton;
	private ImageView radioIcon;
	private TextView titleText;
	private TextView descriptionText;
	Intent seekBarIntent;
	private RadioRepository radioRepository;
	View rootView;
	private PlayApplication app;
	boolean playing;
	private String radioId;
	private Radio radio;
	/**
	 * Both are set by updateNetworkType just before each play decision. They hold the state as of
	 * the last check, not a live value.
	 */
	protected int networkType;
	protected boolean connected;
	private ProgressDialog progressDialog = null;
	View nowPlayingLayout;
	/**
	 * Tracks whether playerReceiver is registered, so onResume and onPause each act only once per
	 * pairing.
	 */
	boolean receiverRegistered;
	private Intent serviceIntent;
	Button qualityButton, lqButton, sqButton, hqButton;
	private View loaderView;
	/**
	 * A single listener instance serves all three quality buttons and tells them apart by view id.
	 */
	private View.OnClickListener qualityClickListener = new QualityChoiceClickListener(this);
	/**
	 * Created with the fragment, registered in onResume and unregistered in onPause.
	 */
	private BroadcastReceiver playerReceiver = new PlayerReceiver(this);

	/**
	 * Stores the station id under the "id" argument key that onCreate reads.
	 */
	public static RadioDetailFragment newInstance(String radioId) {
		RadioDetailFragment fragment = new RadioDetailFragment();
		Bundle args = new Bundle();
		args.putString("id", radioId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			radioId = getArguments().getString("id");
		}
		seekBarIntent = new Intent("cz.dorlevik.radio.sendseekbar");
		serviceIntent = new Intent(getActivity(), PlayService.class);
		// The cast requires the host activity to be a BaseActivity. The application object
		// obtained here is what starts and stops the play service.
		app = ((BaseActivity) getActivity()).getPlayApplication();
		// Writing the resolved id back means the fallback becomes the stored current radio when
		// none was set.
		radioId = Prefs.getCurrentRadio() != null ? Prefs.getCurrentRadio() : "bonton";
		Prefs.setCurrentRadio(radioId);
		radioRepository = new RadioRepository(getActivity());
		radio = radioRepository.getById(radioId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_radio_detail, container, false);
		nowPlayingLayout = rootView.findViewById(R.id.nowPlayingLayout);
		radioIcon = (ImageView) rootView.findViewById(R.id.radioIcon);
		titleText = (TextView) rootView.findViewById(R.id.title);
		descriptionText = (TextView) rootView.findViewById(R.id.description);
		playStopButton = (ImageView) rootView.findViewById(R.id.buttonPlayStop);
		ImageView timerButton = (ImageView) rootView.findViewById(R.id.buttonTimer);
		ImageButton radioInfoButton = (ImageButton) rootView.findViewById(R.id.buttonRadioInfo);
		playStopButton.setOnClickListener(new PlayStopClickListener(this));
		nowPlayingLayout.setOnClickListener(new HistoryClickListener(this));
		radioInfoButton.setOnClickListener(new RadioInfoClickListener(this));
		timerButton.setOnClickListener(new TimerClickListener(this));

		qualityButton = (Button) rootView.findViewById(R.id.buttonQuality);
		lqButton = (Button) rootView.findViewById(R.id.buttonLQ);
		sqButton = (Button) rootView.findViewById(R.id.buttonSQ);
		hqButton = (Button) rootView.findViewById(R.id.buttonHQ);
		lqButton.setOnClickListener(qualityClickListener);
		sqButton.setOnClickListener(qualityClickListener);
		hqButton.setOnClickListener(qualityClickListener);
		qualityButton.setOnClickListener(new ShowQualityClickListener(this));
		loaderView = rootView.findViewById(R.id.loader);

		// The quality buttons must be looked up before this call, and refresh needs the text and
		// icon views, so both calls come after all lookups.
		updateQualityButtons();

		// false rebuilds the screen without restarting playback.
		refresh(false);

		return rootView;
	}

	/**
	 * Marks exactly one quality button as selected and labels the toggle with it. 32 maps to LQ,
	 * 64 to SQ, and any other stored value, including 128, maps to HQ.
	 */
	final void updateQualityButtons() {
		lqButton.setSelected(false);
		sqButton.setSelected(false);
		hqButton.setSelected(false);
		switch (Prefs.getAudioQuality()) {
			case 32:
				lqButton.setSelected(true);
				qualityButton.setText(R.string.lq);
				break;
			case 64:
				sqButton.setSelected(true);
				qualityButton.setText(R.string.sq);
				break;
			default:
				hqButton.setSelected(true);
				qualityButton.setText(R.string.hq);
				break;
		}
	}

	/**
	 * Swaps the play/stop icon for an orange ring and shows the spinner. hideLoading only hides
	 * the spinner, so callers must set the button icon themselves afterwards.
	 */
	final void showLoading() {
		playStopButton.setImageResource(R.drawable.circle_orange_stroke);
		loaderView.setVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		loaderView.setVisibility(View.GONE);
	}

	/**
	 * Re-reads the current station from Prefs and rebuilds the screen for it. When playImmediately
	 * is true and playback is active, the service is restarted first.
	 */
	public void refresh(boolean playImmediately) {
		radioId = Prefs.getCurrentRadio() != null ? Prefs.getCurrentRadio() : "bonton";

		if (playImmediately && Prefs.isRadioPlaying()) {
			showLoading();
			playStopButton.setEnabled(false);
			startPlayService();
		}

		// The strip stays hidden until a new on-air result arrives and CoverLoadingListener slides
		// it back in.
		nowPlayingLayout.setVisibility(View.GONE);
		radioRepository = new RadioRepository(getActivity());
		radio = radioRepository.getById(radioId);
		titleText.setText(radio.getTitle());
		descriptionText.setText(radio.getDescription());

		// Only stations flagged as on-air get a track lookup; for all others the strip stays
		// hidden.
		if (radio.isOnAir()) {
			new OnAirLoadTask(this).execute(radioId);
		}
		FileUtils.showImage(radio.getLogo(), radioIcon);
	}

	@Override
	public void onOnAirLoaded(OnAir onAir) {
		TextView artistView = (TextView) rootView.findViewById(R.id.artist);

		if (isAdded() && onAir != null) {
			ImageView iconView = (ImageView) rootView.findViewById(R.id.icon);
			TextView songView = (TextView) rootView.findViewById(R.id.song);

			// Covers are drawn with 30 dp rounded corners and a 2 dp margin, cached in memory and
			// on disk, and decoded as RGB_565.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
							.displayer(new RoundedBitmapDisplayer(DensityUtils.dpToPx(30f, getActivity()), DensityUtils.dpToPx(2f, getActivity())))
							.imageScaleType(ImageScaleType.EXACTLY)
							.showImageOnLoading(android.R.color.transparent)
							.cacheInMemory(true)
							.cacheOnDisc(true)
							.considerExifParams(true)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.build();

			if (isAdded()) {
				ImageLoader.getInstance().displayImage(onAir.getImage(), iconView, options, new CoverLoadingListener(this, songView, onAir, artistView));
			}
		} else {
			artistView.setText(R.string.an_error_occured);
		}
	}

	/**
	 * The playing flag stored in Prefs decides the direction. Starting on mobile data opens a
	 * confirmation dialog targeted at this fragment with request code 1; an OK result comes back
	 * through onActivityResult to playAudio. Stopping sets the icon and the flag at once, without
	 * waiting for the service.
	 */
	public void togglePlayStop() {
		if (!Prefs.isRadioPlaying()) {
			updateNetworkType();
			if (networkType == 1) {
				DialogFragment fragmentDialog = MobileConnectionDialog.newInstance(getString(R.string.warning), getString(R.string.dialog_mobile_connection));
				fragmentDialog.setTargetFragment(this, 1);
				fragmentDialog.show(getActivity().getSupportFragmentManager(), "ConnectionConfirmFragmentDialog");
			} else {
				playAudio();
			}
		} else {
			playStopButton.setImageResource(R.drawable.button_play);
			Prefs.setRadioPlaying(false);
			Log.d("RadioDetailFragment", "Set button to play");
			app.stopPlayService();
		}
	}

	protected void playAudio() {
		Log.e("RadioDetailFragment", "playAudio");
		// Connectivity is checked again here because this is also reached after the confirmation
		// dialog. Without a connection, an error dialog is shown and the button is left ready to
		// play.
		updateNetworkType();
		if (connected) {
			showLoading();
			playStopButton.setEnabled(false);
			startPlayService();
		} else {
			ErrorDialog
							.newInstance(getString(R.string.error), getString(R.string.noInternet))
							.show(getActivity().getSupportFragmentManager(), "no internet dialog");
			playStopButton.setImageResource(R.drawable.button_play);
			playStopButton.setEnabled(true);
		}
	}

	/**
	 * Stops any running playback first, so a station or quality change replaces the stream rather
	 * than adding a second one. The station id travels as the "sentAudioLink" extra. An exception
	 * from starting the service is shown as a toast with its class and message, and playing is set
	 * to true either way.
	 */
	final void startPlayService() {
		app.stopPlayService();
		DensityUtils.trackEvent(getActivity(), "Player", "Player started", radio.getTitle());
		serviceIntent.putExtra("sentAudioLink", radioId);
		try {
			app.startService(serviceIntent);
			Log.d("RadioDetailFragment", "Set button to stop");
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.showMessage(getActivity(), e.getClass().getName() + " " + e.getMessage());
		}
		playing = true;
	}


	@Override
	public void onPause() {
		// The flag prevents unregistering a receiver that was never registered, which Android
		// rejects with an exception.
		if (receiverRegistered) {
			getActivity().unregisterReceiver(playerReceiver);
			receiverRegistered = false;
		}

		super.onPause();
	}

	@Override
	public void onResume() {
		// Restores the button from the stored playing flag and clears any spinner left by an
		// unfinished start. This step is skipped if the view has not been created.
		if (playStopButton != null) {
			playStopButton.setImageResource(Prefs.isRadioPlaying() ? R.drawable.button_stop : R.drawable.button_play);
			playStopButton.setEnabled(true);
			hideLoading();
		}

		// Refetches the current track on each resume.
		if (radio.isOnAir()) {
			new OnAirLoadTask(this).execute(radioId);
		}
		if (!receiverRegistered) {
			// Only broadcasts with exactly this action reach PlayerReceiver.
			getActivity().registerReceiver(playerReceiver, new IntentFilter("com.glowingpigs.tutorialstreamaudiopart1b" + ".broadcastbuffer"));
			receiverRegistered = true;
		}

		super.onResume();
	}

	/**
	 * The "buffering" extra is a numeric string. 0 switches the button to stop; 2 resets it to
	 * play and dismisses the progress dialog if one exists. Any other value, such as 1, changes
	 * nothing. A missing or non-numeric extra makes parseInt throw.
	 */
	void handleBuffering(Intent intent) {
		int buffering = Integer.parseInt(intent.getStringExtra("buffering"));
		Log.d("RadioDetailFragment", "showProgressDialog " + buffering);
		switch (buffering) {
			case 0:
				playStopButton.setEnabled(true);
				playStopButton.setImageResource(R.drawable.button_stop);
				hideLoading();
				break;
			case 2:
				playStopButton.setImageResource(R.drawable.button_play);
				Log.d("RadioDetailFragment", "Set button to play");
				playStopButton.setEnabled(true);
				hideLoading();

				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			default:
				break;
		}
	}

	// networkType: 2 = wifi, 1 = mobile, 0 = none
	private void updateNetworkType() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi is checked before mobile, so when both are up the type is 2 and no mobile warning
		// appears. A connecting network counts as connected.
		if (connectivityManager != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
				&& connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting()) {
			networkType = 2;
			connected = true;
		} else if (connectivityManager != null && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
				&& connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting()) {
			networkType = 1;
			connected = true;
		} else {
			networkType = 0;
			connected = false;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1, the mobile-data confirmation, is handled. Any result other than
		// RESULT_OK does nothing.
		switch (requestCode) {
			case 1:
				if (resultCode == Activity.RESULT_OK) {
					playAudio();
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}

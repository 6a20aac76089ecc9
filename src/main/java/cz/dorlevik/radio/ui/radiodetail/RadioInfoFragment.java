/*
 * Shows the current station's description, contacts and social links, plus a paged tweet carousel
 * with a dot indicator. onCreate takes the station from Prefs and starts a feed lookup, and
 * onFeedLoaded reveals the RSS button when the lookup returns. Each contact field is shown only
 * when non-empty, and tweets are fetched only when a Twitter handle exists. currentPage is shared
 * with PageChangeListener and the dot click listeners. An auto-slide runnable, when set, is posted
 * with a 10-second delay on resume and removed on pause.
 */
package cz.dorlevik.radio.ui.radiodetail;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import cz.dorlevik.radio.containers.Radio;
import cz.dorlevik.radio.containers.RadioContacts;
import cz.dorlevik.radio.play.R;
import cz.dorlevik.radio.repository.RadioRepository;
import cz.dorlevik.radio.tasks.FeedLoadListener;
import cz.dorlevik.radio.tasks.FeedLoadTask;
import cz.dorlevik.radio.utils.FileUtils;
import cz.dorlevik.radio.utils.Prefs;

public class RadioInfoFragment extends Fragment implements FeedLoadListener {
	private String radioId;
	private Radio radio;
	ViewPager tweetsPager;
	private LinearLayout pageIndicator;
	/**
	 * Index of the selected tweet page. selectPage and PageChangeListener write it, and
	 * updatePageIndicator reads it to pick the active dot.
	 */
	int currentPage = 0;
	private ImageView rssButton;
	/**
	 * Bound to the looper of the thread that creates the fragment; it schedules slideRunnable.
	 */
	Handler handler = new Handler();
	/**
	 * Starts null; onResume, onPause and PageChangeListener each check it before use.
	 */
	Runnable slideRunnable;

	public static RadioInfoFragment newInstance() {
		return new RadioInfoFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		radioId = Prefs.getCurrentRadio() != null ? Prefs.getCurrentRadio() : "bonton";
		radio = new RadioRepository(getActivity()).getById(radioId);

		// The feed result is handled in onFeedLoaded.
		new FeedLoadTask(this).execute(radioId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_radio_info, container, false);

		tweetsPager = (ViewPager) rootView.findViewById(R.id.tweets);
		tweetsPager.setOnPageChangeListener(new PageChangeListener(this));
		pageIndicator = (LinearLayout) rootView.findViewById(R.id.page_indicator);

		ImageView radioIcon = (ImageView) rootView.findViewById(R.id.radioIcon);
		TextView titleText = (TextView) rootView.findViewById(R.id.title);
		TextView descriptionText = (TextView) rootView.findViewById(R.id.description);
		TextView websitesText = (TextView) rootView.findViewById(R.id.websites);
		TextView phonesText = (TextView) rootView.findViewById(R.id.phones);
		TextView emailsText = (TextView) rootView.findViewById(R.id.emails);
		TextView addressText = (TextView) rootView.findViewById(R.id.address);
		ImageView facebookButton = (ImageView) rootView.findViewById(R.id.buttonFacebook);
		ImageView twitterButton = (ImageView) rootView.findViewById(R.id.buttonTwitter);
		ImageView youtubeButton = (ImageView) rootView.findViewById(R.id.buttonYoutube);
		ImageView googlePlusButton = (ImageView) rootView.findViewById(R.id.buttonGooglePlus);
		rssButton = (ImageView) rootView.findViewById(R.id.buttonRss);

		// Each contacts getter must return non-null, since length and equals are called on the
		// results directly.
		RadioContacts contacts = radio.getContacts();

		if (contacts.getFacebook().length() > 0) {
			facebookButton.setOnClickListener(new FacebookClickListener(this, contacts));
		} else {
			facebookButton.setEnabled(false);
		}
		// Without a handle, the tweet icon, pager and page dots are all hidden.
		if (contacts.getTwitter().length() > 0) {
			twitterButton.setOnClickListener(new TwitterClickListener(this, contacts));
			new TweetLoadTask(this).execute(radioId);
		} else {
			twitterButton.setEnabled(false);
			rootView.findViewById(R.id.tweetsIcon).setVisibility(View.GONE);
			rootView.findViewById(R.id.tweets).setVisibility(View.GONE);
			rootView.findViewById(R.id.page_indicator).setVisibility(View.GONE);
		}
		// Google+ and YouTube buttons are hidden when their entry is empty, while Facebook and
		// Twitter stay visible but disabled.
		if (contacts.getGooglePlus().length() > 0) {
			googlePlusButton.setVisibility(View.VISIBLE);
			googlePlusButton.setOnClickListener(new GooglePlusClickListener(this, contacts));
		} else {
			googlePlusButton.setVisibility(View.GONE);
		}

		if (contacts.getYoutube().length() > 0) {
			youtubeButton.setVisibility(View.VISIBLE);
			youtubeButton.setOnClickListener(new YoutubeClickListener(this, contacts));
		} else {
			youtubeButton.setVisibility(View.GONE);
		}

		titleText.setText(radio.getTitle());
		descriptionText.setText(radio.getDescription());
		// Two values are joined with a newline, one is shown alone because concatenating with the
		// empty value adds nothing, and none hides the field. Phones and emails follow the same
		// pattern.
		if (contacts.getWeb1().equals("") && contacts.getWeb2().equals("")) {
			websitesText.setVisibility(View.GONE);
		} else if (!contacts.getWeb1().equals("") && !contacts.getWeb2().equals("")) {
			websitesText.setText(contacts.getWeb1() + "\n" + contacts.getWeb2());
		} else {
			websitesText.setText(contacts.getWeb1() + contacts.getWeb2());
		}

		if (contacts.getPhone1().equals("") && contacts.getPhone2().equals("")) {
			phonesText.setVisibility(View.GONE);
		} else if (!contacts.getPhone1().equals("") && !contacts.getPhone2().equals("")) {
			phonesText.setText(contacts.getPhone1() + "\n" + contacts.getPhone2());
		} else {
			phonesText.setText(contacts.getPhone1() + contacts.getPhone2());
		}

		if (contacts.getEmail1().equals("") && contacts.getEmail2().equals("")) {
			emailsText.setVisibility(View.GONE);
		} else if (!contacts.getEmail1().equals("") && !contacts.getEmail2().equals("")) {
			emailsText.setText(contacts.getEmail1() + "\n" + contacts.getEmail2());
		} else {
			emailsText.setText(contacts.getEmail1() + contacts.getEmail2());
		}

		// Each comma-space separated part goes on its own line, so "Street 1, City" becomes two
		// lines. An empty address splits into no parts and hides the field.
		String[] address = TextUtils.split(contacts.getAddress(), ", ");
		if (address.length > 0) {
			String addressMerged = TextUtils.join("\n", address);
			addressText.setText(addressMerged);
		} else {
			addressText.setVisibility(View.GONE);
		}

		FileUtils.showImage(radio.getLogo(), radioIcon);

		return rootView;
	}

	/**
	 * Sets the page state before the redraw so the new dot is drawn active; the pager scrolls
	 * smoothly to the page.
	 */
	void selectPage(int position) {
		currentPage = position;
		tweetsPager.setCurrentItem(currentPage, true);
		updatePageIndicator();
	}

	/**
	 * Rebuilds the dot row from scratch on every call: one tappable dot per page, with the current
	 * page drawn active. With zero or one page the row is left empty. The pager must already have
	 * an adapter, because getAdapter is dereferenced.
	 */
	final void updatePageIndicator() {
		int pageCount = tweetsPager.getAdapter().getCount();
		pageIndicator.removeAllViews();
		if (pageCount > 1) {
			for (int i = 0; i < pageCount; i++) {
				ImageView pageDot = new ImageView(getActivity());
				// Padding is in raw pixels, not dp.
				pageDot.setPadding(10, 10, 10, 10);
				pageDot.setOnClickListener(new PositionClickListener(this, i));
				if (i == currentPage) {
					pageDot.setImageResource(R.drawable.page_indicator_active);
				} else {
					pageDot.setImageResource(R.drawable.page_indicator_inactive);
				}
				pageIndicator.addView(pageDot);
			}
		}
	}

	@Override
	public void onResume() {

		super.onResume();
		// Restarts auto-sliding with a full 10-second wait. onPause removes the post, so no slide
		// fires while the fragment is paused.
		if (slideRunnable != null) {
			handler.postDelayed(slideRunnable, 10000);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (handler != null && slideRunnable != null) {
			handler.removeCallbacks(slideRunnable);
		}

	}

	@Override
	public void onFeedLoaded(List feeds, String origin) {
		// The RSS button appears for any non-null list, even an empty one. The origin is ignored.
		if (isAdded() && feeds != null) {
			rssButton.setVisibility(View.VISIBLE);
			rssButton.setOnClickListener(new FinishClickListener(this));
		}
	}
}

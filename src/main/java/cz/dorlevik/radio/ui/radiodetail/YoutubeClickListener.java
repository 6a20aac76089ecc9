/*
 * Click listener for the station's YouTube button. It builds an ACTION_VIEW intent from the
 * contacts' YouTube value and starts it through the fragment, letting the system pick the app that
 * opens it.
 */
package cz.dorlevik.radio.ui.radiodetail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cz.dorlevik.radio.containers.RadioContacts;

/**
 * Opens the station's YouTube link.
 */
class YoutubeClickListener implements View.OnClickListener {
	final RadioInfoFragment fragment;
	final RadioContacts contacts;

	YoutubeClickListener(RadioInfoFragment fragment, RadioContacts contacts) {
		this.fragment = fragment;
		this.contacts = contacts;
	}

	@Override
	public void onClick(View view) {
		fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(contacts.getYoutube())));
	}
}

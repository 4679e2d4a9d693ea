/*
 * Opens a fixed web address through an ACTION_VIEW intent, so the system chooses an app that
 * handles the link; the clicked view is ignored.
 */
package com.quatenia.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class FacebookLinkListener implements View.OnClickListener {
	final AboutActivity activity;

	FacebookLinkListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Uri uri = Uri.parse("http://www.facebook.com/ExampleFlights");
		activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}

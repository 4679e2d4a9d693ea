/*
 * Opens the app's fixed social profile page in whatever app handles a view request.
 */
package com.quatenia.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class TwitterClickListener implements View.OnClickListener {

    final AboutActivity activity;

    TwitterClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Uri uri = Uri.parse("http://mobile.twitter.com/ExampleFlightsApp");
        // ACTION_VIEW with a web URI lets the system choose a browser or another handling app.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        activity.startActivity(intent);
    }
}

/*
 * Fills the about screen from the account session and the app's own package data, then wires the
 * social buttons. onCreate hides the action bar, picks the login line from AuthSession, builds a
 * tappable rate link from the package name, reads the version name, and gives this activity to
 * each button's click listener.
 */
package com.quatenia.ui.activities;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quatenia.R;
import com.quatenia.data.AuthSession;

public class AboutActivity extends Activity {
    private final String facebookUrl = "http://www.facebook.com/ExampleApp";
    private final String twitterUrl = "http://mobile.twitter.com/ExampleApp";
    /**
     * The package name is appended to this prefix to form the store link in the rate text.
     */
    private final String marketUrlPrefix = "market://details?id=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        hideActionBar();

        TextView loginInfo = (TextView) findViewById(R.id.login_info);
        // The branches are checked in this order: a demo session shows the demo text, then a
        // matching login token shows the trial text, then the account's e-mail is shown. With no
        // token the view is removed from the layout.
        if (AuthSession.getInstance().isDemo()) {
            loginInfo.setText(getString(R.string.demo_info));
        } else if (AuthSession.getInstance().matchesLoginToken()) {
            loginInfo.setText(getString(R.string.trial_info));
        } else {
            String accountEmail = AuthSession.getInstance().getAccountEmail();
            if (accountEmail != null) {
                // Shown as the login label, a space, the e-mail and a closing period.
                loginInfo.setText(getString(R.string.login_info) + " " + accountEmail + ".");
            } else {
                loginInfo.setVisibility(View.GONE);
            }
        }

        TextView rate = (TextView) findViewById(R.id.rate_app);
        // The text is assembled as HTML so that the rate phrase becomes an anchor pointing at the
        // store page for this app's own package.
        rate.setText(Html.fromHtml(getString(R.string.if_you_like) + " <a href=\"" + marketUrlPrefix
                + getPackageName() + "\">" + getString(R.string.rate_it) + "</a>."));

        // Without a link movement method the anchor renders but a tap does not open it.
        rate.setMovementMethod(LinkMovementMethod.getInstance());

        // Starts empty so the version view shows blank text if the lookup of the own package
        // throws.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // do nothing
        }

        TextView version = (TextView) findViewById(R.id.version);
        version.setText(versionName);

        Button facebook = (Button) findViewById(R.id.facebook);
        Button twitter = (Button) findViewById(R.id.twitter);

        facebook.setOnClickListener(new FacebookLinkListener(this));
        twitter.setOnClickListener(new TwitterClickListener(this));
    }

    /**
     * Any exception from getActionBar() or hide() is swallowed, for example when the theme has no
     * action bar and getActionBar() returns null, so the screen still opens.
     */
    private void hideActionBar() {
        try {
            getActionBar().hide();
        } catch (Exception ignored) {
        }
    }
}

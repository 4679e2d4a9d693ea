/*
 * Wraps RESTService's result code and data bundle and sorts them into outcomes. These are success,
 * the bounce codes 8, 9/10 and 11, local failure (any negative code) and a generic server error.
 * getMessageResId maps each outcome to a user message.
 */
package com.quatenia.api;

import android.os.Bundle;

import com.quatenia.R;
import com.quatenia.ui.fragments.Status;

/**
 * What RESTService handed back: the HTTP status (or -1 to -4 for a local failure) and the body.
 * The server refuses a key with HTTP 403 and the body "BOUNCE n".
 */
public class ApiResponse {
    private static final int REFUSED = 403;

    private final int resultCode;
    private final String resultString;
    /**
     * 0 unless the response is a well-formed refusal, so every bounce check is false for other
     * responses.
     */
    private final int bounce;

    public ApiResponse(int resultCode, Bundle resultData) {
        this.resultCode = resultCode;
        // A null bundle leaves the body null.
        this.resultString = resultData == null
                ? null
                : resultData.getString("com.quatenia.service.REST_RESULT");
        // For 403 with "BOUNCE 11", the body matches and substring(7) gives "11", so bounce is 11.
        // At most nine digits are accepted, which keeps parseInt within int range. "BOUNCE
        // 1234567890" fails the match and leaves 0.
        this.bounce = resultCode == REFUSED && resultString != null
                && resultString.matches("BOUNCE \\d{1,9}")
                ? Integer.parseInt(resultString.substring(7))
                : 0;
    }

    /**
     * True for a success.
     */
    public boolean parseResponse() {
        return resultCode == Status.SUCCESS;
    }

    public String getResultString() {
        return resultString;
    }

    /** Expired trial or subscription. */
    public boolean isBounce8() {
        return bounce == 8;
    }

    /** Refused for now. */
    public boolean isBounce9Or10() {
        return bounce == 9 || bounce == 10;
    }

    /** Not a valid login. */
    public boolean isBounce11() {
        return bounce == 11;
    }

    /**
     * Any other status the server answered with; local failures (below 0) are not.
     */
    public boolean isGenericError() {
        // Examples: 500 is generic. 403 with "BOUNCE 3" is also generic, since 3 is not a handled
        // bounce. -1 is not generic.
        return resultCode != Status.SUCCESS && resultCode >= 0 && !isBounce8()
                && !isBounce9Or10() && !isBounce11();
    }

    public int getUnhandledStatus() {
        return resultCode;
    }

    /**
     * The generic error's string is a format that takes getUnhandledStatus().
     */
    public int getMessageResId() {
        // The bounce checks come first. A refusal whose body is not a handled bounce falls through
        // to server error.
        if (isBounce8()) {
            return R.string.trial_mode_expired;
        } else if (isBounce9Or10()) {
            return R.string.api_refused_for_now;
        } else if (isBounce11()) {
            return R.string.api_invalid_login;
        } else if (resultCode < 0) {
            return R.string.api_no_connection;
        }
        return R.string.api_server_error;
    }
}

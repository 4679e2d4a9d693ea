/*
 * Callback that receives a raw, untyped ArrayList of results through onResult.
 */
package com.quatenia.callback;

import java.util.ArrayList;

public interface ListResultCallback {

	void onResult(ArrayList results);

}

/*
 * Listener that is handed a raw, untyped ArrayList of results through its one method.
 */
package com.quatenia.callback;

import java.util.ArrayList;

public interface ListResultListener {

	void onResult(ArrayList results);

}

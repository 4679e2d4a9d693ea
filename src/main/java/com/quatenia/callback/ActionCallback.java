/*
 * Single-method callback whose onAction takes no arguments and returns nothing.
 */
package com.quatenia.callback;

public interface ActionCallback {
	
	public void onAction();

}

/*
 * Listener with one onAction method that takes no arguments and returns nothing.
 */
package com.quatenia.callback;

public interface ActionListener {
	
	public void onAction();

}

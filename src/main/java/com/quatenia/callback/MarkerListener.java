package com.quatenia.callback;

/**
 * Declares no methods, so implementing it only marks a type.
 */
public interface MarkerListener {

}

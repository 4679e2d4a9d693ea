/*
 * Names the one status value defined here, 200, as SUCCESS.
 */
package com.quatenia.ui.fragments;

/**
 * Result codes of a server request as RESTService hands them on (the HTTP status).
 */
public class Status {
	public static final int SUCCESS = 200;
}

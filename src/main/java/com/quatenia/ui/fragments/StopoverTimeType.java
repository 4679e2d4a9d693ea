/*
 * Marks whether a StopoverTimeDialog edits the minimum or the maximum stopover time.
 */
package com.quatenia.ui.fragments;

public enum StopoverTimeType
{
	MIN,
	MAX
}

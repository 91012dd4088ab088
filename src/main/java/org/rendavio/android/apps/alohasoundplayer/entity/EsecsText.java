/*
 * Mutable holder pairing an int sec with a String text.
 */
package org.rendavio.android.apps.alohasoundplayer.entity;

public class EsecsText {
	public int	sec		= 0;
	public String	text	= "";
}

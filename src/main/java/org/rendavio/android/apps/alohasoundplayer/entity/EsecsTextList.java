/*
 * Mutable holder wrapping a public, initially empty ArrayList of EsecsText entries.
 */
package org.rendavio.android.apps.alohasoundplayer.entity;

import java.util.ArrayList;

public class EsecsTextList {
	public ArrayList<EsecsText>	entries	= new ArrayList<EsecsText>();
}

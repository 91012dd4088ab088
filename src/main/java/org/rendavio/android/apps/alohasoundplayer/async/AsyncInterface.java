/*
 * Declares a single execute step that may throw any exception.
 */
package org.rendavio.android.apps.alohasoundplayer.async;

public interface AsyncInterface {
	public void execute() throws Exception;
}

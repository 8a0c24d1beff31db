/*
 * Stand-in for the licence library of the same name, which no package registry serves. As a
 * licence authority it always refuses: it never returns a licence, and no key, setting or date
 * lets anything pass it.
 */
package com.hp.autopassj.ui;

import java.awt.Frame;

public class UIManager {

	private static Frame displayFrame;

	/** The window of the licence screens; the stand-in's is a plain, empty frame. */
	public static synchronized Frame getDisplayFrame() {
		if (displayFrame == null) {
			displayFrame = new Frame();
		}
		return displayFrame;
	}
}

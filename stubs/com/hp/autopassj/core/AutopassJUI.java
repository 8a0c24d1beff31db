/*
 * Stand-in for the licence library of the same name, which no package registry serves. As a
 * licence authority it always refuses: it never returns a licence, and no key, setting or date
 * lets anything pass it.
 */
package com.hp.autopassj.core;

public class AutopassJUI {

	public AutopassJUI(AutopassJ autopassJ) {
	}

	/** The stand-in has no licence screens to show. */
	public void UIManager() {
	}
}

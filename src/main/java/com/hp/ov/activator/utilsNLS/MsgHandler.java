package com.hp.ov.activator.utilsNLS;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up the localized messages of the activator tools. The texts live in the resource bundle
 * com.hp.ov.activator.utilsNLS.Messages; where no bundle is on the class path, or it lacks the
 * id, the caller's default text is used.
 */
public class MsgHandler {

	private static final String BUNDLE = "com.hp.ov.activator.utilsNLS.Messages";

	public static String getString(String id, String defaultText) {
		try {
			return ResourceBundle.getBundle(BUNDLE).getString(id);
		} catch (MissingResourceException e) {
			return defaultText;
		}
	}
}

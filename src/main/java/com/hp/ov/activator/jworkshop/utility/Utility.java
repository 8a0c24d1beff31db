package com.hp.ov.activator.jworkshop.utility;

import java.net.URL;

import javax.swing.ImageIcon;

public class Utility {

	/**
	 * An icon from a class-path resource, or null, with a message, where there is none.
	 */
	public static ImageIcon createImageIcon(String path, String description) {
		URL url = Utility.class.getClassLoader().getResource(path);
		if (url == null) {
			System.err.println("Couldn't find image: " + path);
			return null;
		}
		return new ImageIcon(url, description);
	}
}

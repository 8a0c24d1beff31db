/*
 * Lazily creates, once, the single empty DOM document that every part of a run writes into and
 * that DCMain writes out at the end; getInstance is synchronized so concurrent first calls share
 * one instance.
 */
package com.hp.ov.activator.dc;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

/**
 * Singleton holding the one result document of a data collector run.
 */
public class DCXMLFactory {

	private static DCXMLFactory instance = null;

	private final Document doc;

	private DCXMLFactory() {
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			// Rethrown unchecked so getInstance declares no checked exception.
			throw new IllegalStateException(e);
		}
	}

	public static synchronized DCXMLFactory getInstance() {
		if (instance == null) {
			instance = new DCXMLFactory();
		}
		return instance;
	}

	public Document getDoc() {
		return doc;
	}
}

package com.hp.ov.activator.util;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;

/**
 * DOM parsing of the configuration files.
 */
public class XMLHelper {

	/**
	 * Parses file into a DOM document. The entity resolver and error handler are used when not
	 * null.
	 */
	public static Document parse(File file, boolean validating, EntityResolver resolver, ErrorHandler handler) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setValidating(validating);
		DocumentBuilder builder = factory.newDocumentBuilder();
		if (resolver != null)
			builder.setEntityResolver(resolver);
		if (handler != null)
			builder.setErrorHandler(handler);
		return builder.parse(file);
	}
}

/*
 * Finds, in the standalone.xml under jbossHome, the datasource element whose jndi-name attribute
 * equals the given name. It parses that element's connection-url into host, port and database name
 * through the inherited setters or parse(). It then looks up the driver named by the datasource's
 * driver child in the first drivers element, and keeps that driver's driver-class text. The URL is
 * read before the driver is looked up, so a bad URL is reported even when the driver is also
 * absent.
 */
package com.hp.ov.activator.util;

import java.io.File;
import java.text.MessageFormat;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the connection details of a data source from the server configuration
 * (JBOSS_HOME/standalone/configuration/standalone.xml): host, port and database name from its
 * connection URL, and the driver class that its driver names.
 */
public class DataSourceReader extends OracleAdvancedUrlParser {

	/**
	 * Every accepted URL must begin with this prefix, and readUrl reads only what follows it.
	 */
	private static final String URL_START = "jdbc:oracle:thin:@";

	private String dbDriver;

	public static DataSourceReader getDataSourceDetails(String jbossHome, String jndiName) throws Exception {
		File standalone = new File(jbossHome + File.separator + "standalone" + File.separator + "configuration" + File.separator + "standalone.xml");
		if (!standalone.exists())
			throw new Exception(MessageFormat.format("File {0} not found", standalone.getPath()));
		Document document = XMLHelper.parse(standalone, false, null, null);

		Element datasource = findElement(document.getElementsByTagName("datasource"), "jndi-name", jndiName);
		if (datasource == null)
			throw new Exception(MessageFormat.format("Data source {0} not found in {1}", jndiName, standalone.getPath()));

		DataSourceReader reader = new DataSourceReader();
		// A datasource with no connection-url child passes null here, and readUrl then throws
		// "Invalid Oracle DB connect URL: null".
		reader.readUrl(childText(datasource, "connection-url"));
		String driverName = childText(datasource, "driver");
		Element driver = null;
		NodeList drivers = document.getElementsByTagName("drivers");
		// Only the first drivers element is searched. With none, driver stays null and the
		// exception below is raised. A null driverName never matches, because getAttribute returns
		// a String and equals(null) is false.
		if (drivers.getLength() > 0)
			driver = findElement(((Element) drivers.item(0)).getElementsByTagName("driver"), "name", driverName);
		if (driver == null)
			throw new Exception(MessageFormat.format("Driver {0} of data source {1} not found", driverName, jndiName));
		reader.dbDriver = childText(driver, "driver-class");
		return reader;
	}

	/**
	 * The (DESCRIPTION=...) form goes through parse(); the plain form is host:port:name.
	 */
	private void readUrl(String url) throws Exception {
		// The null test comes first so that startsWith is never called on null.
		if (url == null || !url.startsWith(URL_START))
			throw new Exception(MessageFormat.format("Invalid Oracle DB connect URL: {0}", url));
		String address = url.substring(URL_START.length());
		// An address such as "(DESCRIPTION=...)" goes entirely to the inherited parse() and skips
		// the three-part split.
		if (address.startsWith("(")) {
			parse(address);
			return;
		}
		// For example, "dbhost:1521:ORCL" splits into three parts. "dbhost:1521:" splits into two,
		// because split drops trailing empty strings, so it is refused.
		String[] parts = address.split(":");
		if (parts.length != 3)
			throw new Exception(MessageFormat.format("Invalid Oracle DB connect URL: {0}", url));
		setDbHost(parts[0]);
		setDbPort(parts[1]);
		setDbName(parts[2]);
	}

	/**
	 * Returns the first element in document order whose attribute matches, or null when none does.
	 */
	private static Element findElement(NodeList elements, String attribute, String value) {
		for (int i = 0; i < elements.getLength(); i++) {
			Element element = (Element) elements.item(i);
			if (element.getAttribute(attribute).equals(value))
				return element;
		}
		return null;
	}

	private static String childText(Element parent, String name) {
		NodeList children = parent.getElementsByTagName(name);
		// getElementsByTagName searches all descendants, so a matching element nested deeper still
		// counts. The first one is taken and its text is trimmed.
		return children.getLength() == 0 ? null : children.item(0).getTextContent().trim();
	}

	public String getDbDriver() {
		return dbDriver;
	}
}

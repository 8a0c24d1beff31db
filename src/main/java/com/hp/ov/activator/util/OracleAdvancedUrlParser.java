/*
 * Parses an Oracle connect descriptor made of nested NAME=(...) groups into host, port, protocol,
 * service name and leftover options, and can rebuild a thin JDBC URL from them. parse strips the
 * outer parentheses and splits the top-level groups with getParenthesisGroups. It hands
 * ADDRESS_LIST to parseAddresses and parseAddress, hands CONNECT_DATA to parseInstance, keeps the
 * other named groups in extraOptions, and finishes with validate. Results live in the instance
 * fields, which parsing fills in place and the getters and getUrl read.
 */
package com.hp.ov.activator.util;

import com.hp.ov.activator.utilsNLS.MsgHandler;

import java.text.MessageFormat;
import java.util.Vector;

public class OracleAdvancedUrlParser {

	/**
	 * The empty starting values let validate detect a host, service name or port that parsing
	 * never found.
	 */
	private String dbHost = "";
	private String dbName = "";
	private String dbPort = "";
	private String dbProtocol = "";
	/**
	 * Named top-level groups other than ADDRESS_LIST and CONNECT_DATA, stored without their outer
	 * parentheses; getUrl wraps them again.
	 */
	private Vector<String> extraOptions = new Vector<String>();

	/**
	 * parse does not strip this prefix; stripParenthesis skips everything before the first '(', so
	 * a descriptor that carries it still parses.
	 */
	private final String urlStart = "jdbc:oracle:thin:@";
	private final String DESCRIPTION = "DESCRIPTION";
	private final String ADDRESS_LIST = "ADDRESS_LIST";
	private final String ADDRESS = "ADDRESS";
	private final String PROTOCOL = "PROTOCOL";
	private final String HOST = "HOST";
	private final String PORT = "PORT";
	private final String CONNECT_DATA = "CONNECT_DATA";
	private final String SERVICE_NAME = "SERVICE_NAME";

	private int findNextParenthesisOpen(String s, int from) {
		return s.indexOf('(', from);
	}

	private int findNextEqualsSign(String s, int from) {
		return s.indexOf('=', from);
	}
	
	/**
	 * Returns the text inside the first '(' and its matching ')', so "x(A=(B=1))" gives "A=(B=1)".
	 * It returns null when no closing match is found.
	 */
	private String stripParenthesis(String s) {
		int a = findNextParenthesisOpen(s, 0) + 1;
		int b = findMatchingParenthesis(s, a);
		if (b > 0)
			return s.substring(a, b);
		return null;
	}

	/**
	 * Everything after the first '=', untrimmed; null when there is no '='.
	 */
	private String getParameterValue(String s) {
		int index = findNextEqualsSign(s, 0);
		if (index < 0)
			return null;
		return s.substring(index + 1);
	}

	/**
	 * Trimmed text before the first '='; null when '=' is missing or is the first character.
	 */
	private String getParameterName(String s) {
		String key = null;
		int index = findNextEqualsSign(s, 0);
		if (index > 0)
			key = s.substring(0, index).trim();
		return key;
	}

	/**
	 * Returns the contents of the top-level groups only, so "(A=1)(B=(C=2))" gives ["A=1",
	 * "B=(C=2)"]. Text outside parentheses is ignored, and a group that never closes is not added.
	 */
	private Vector<String> getParenthesisGroups(String value) {
		Vector<String> rval = new Vector<String>();
		int level = 0;
		int start = -1;

		for (int i = 0; i < value.length(); i++) {
			char current = value.charAt(i);
			switch (current) {
			case  '(' :
				if (level == 0)
					start = i;
				level++;
				break;
			case  ')' :
				level--;
				if (level == 0) {
					rval.add(value.substring(start + 1, i));
				}
				break;
			}
		}
		return rval;
	}
	
	/**
	 * next is the index just after an '(' already seen, which is why level starts at 1; -1 means
	 * the group never closes.
	 */
	private int findMatchingParenthesis(String s, int next) {
		int level = 1;
		int index;
		for (index = next; index < s.length(); index++) {
			char current = s.charAt(index);
			switch (current) {
				case  '(' :
					level++;
					break;
				case  ')' :
					level--;
					break;
			}
			if (current == ')' && level == 0)
				return index;
		}
		return -1;
	}

	protected void parse(String descriptor) throws Exception {
		String key, value;
		Vector<String> vector;
		// "(DESCRIPTION=(ADDRESS_LIST=...)(CONNECT_DATA=...))" becomes "DESCRIPTION=(...)(...)";
		// the name DESCRIPTION itself is not checked.
		String input = stripParenthesis(descriptor);

		if (input == null)
			throw new Exception(MsgHandler.getString("189", "Could not parse DB connect URL"));

		value = getParameterValue(input);
		if (value == null)
			throw new Exception(MsgHandler.getString("190", "Missing value for DESCRIPTION"));

		vector = getParenthesisGroups(value);
		for (int counter = 0; counter < vector.size(); counter++) {
			value = vector.get(counter);
			key = getParameterName(vector.get(counter));
			// Groups without a usable name are dropped entirely and not kept as extra options.
			if (key != null) {
				if (key.equals(ADDRESS_LIST)) {
					// Passes the text after the first '=', for example
					// "(ADDRESS=...)(ADDRESS=...)".
					parseAddresses(value.substring(findNextEqualsSign(value, 0) + 1, value.length()));
				} else if (key.equals(CONNECT_DATA)) {
					parseInstance(value.substring(findNextEqualsSign(value, 0) + 1, value.length()));
				} else {
					extraOptions.add(value);
				}
			}
		}
		try {
			validate();
		} catch (Exception e) {
			throw new Exception(MessageFormat.format(MsgHandler.getString("191", "Invalid Oracle DB connect URL: {0}"), e.getMessage()));
		}
	}

	private void parseAddresses(String value) {
		Vector<String> vector = getParenthesisGroups(value);
		// Stays true until some address supplies a HOST, so commas appear only between hosts.
		boolean isFirst = true;

		for (String address : vector) {
			if (parseAddress(address, isFirst))
				isFirst = false;
		}
	}

	/**
	 * Returns true if a HOST was found. Hosts are joined with commas, e.g. "h1,h2". PROTOCOL and
	 * PORT are overwritten by each address, so the last one wins; each value is stored trimmed.
	 */
	private boolean parseAddress(String value, boolean isFirst) {
		String key;
		Vector<String> vector;
		boolean rval = false;

		value = getParameterValue(value);
		vector = getParenthesisGroups(value);
		for (String element : vector) {
			key = getParameterName(element).trim();
			if (key.equals(PROTOCOL)) {
				dbProtocol = getParameterValue(element).trim();
			} else if (key.equals(HOST)) {
				rval = true;
				if (isFirst) {
					dbHost = getParameterValue(element).trim();
					isFirst = false;
				} else {
					dbHost = dbHost + "," + getParameterValue(element).trim();
				}
			} else if (key.equals(PORT)) {
				dbPort = getParameterValue(element).trim();
			}
		}
		return rval;
	}

	/**
	 * Only the first group inside CONNECT_DATA is examined, so "(SERVICE_NAME=orcl)" sets dbName
	 * to "orcl".
	 */
	private void parseInstance(String value) {
		String key;

		value = stripParenthesis(value);
		key = getParameterName(value).trim();
		if (key.equals(SERVICE_NAME))
			dbName = getParameterValue(value).trim();
	}

	public String getDbHost() {
		return dbHost;
	}

	public void setDbHost(String dbHost) {
		this.dbHost = dbHost;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public String getDbPort() {
		return dbPort;
	}

	public void setDbPort(String dbPort) {
		this.dbPort = dbPort;
	}

	public String getDbProtocol() {
		return dbProtocol;
	}

	public void setDbProtocol(String dbProtocol) {
		this.dbProtocol = dbProtocol;
	}

	public Vector<String> getExtraOptions() {
		return extraOptions;
	}

	public void setExtraOptions(Vector<String> extraOptions) {
		this.extraOptions = extraOptions;
	}

	public String getUrlStart() {
		return urlStart;
	}

	/**
	 * Checks the host, then the service name, then the port, which must parse to 1..65535, so
	 * "1521" passes while "0" or "abc" fail. dbPort stays a string.
	 */
	private void validate() throws Exception {
		int port = 0;
		
		if (dbHost.equals(""))
			throw new Exception(MsgHandler.getString("192", "Empty database hostname"));
		else if (dbName.equals(""))
			throw new Exception(MsgHandler.getString("193", "Empty database instance name"));
		
		try {
			port = Integer.parseInt(dbPort);
		} catch (NumberFormatException e) {
			throw new Exception(MessageFormat.format(MsgHandler.getString("194", "Invalid Oracle port number format: ''{0}''"), dbPort));
		}
		if ((port <= 0) || (port > 65535))
			throw new Exception(MessageFormat.format(MsgHandler.getString("195", "Oracle port number out of range: ''{0}''"), dbPort));
	}

	private String toReadableString() {
		StringBuffer sb = new StringBuffer();
		sb.append("================================\n");
		sb.append("DB Host: " + dbHost + "\n");
		sb.append("DB Name: " + dbName + "\n");
		sb.append("DB Port: " + dbPort + "\n");
		sb.append("DB Protocol: " + dbProtocol + "\n");
		sb.append("Extra Options:" + "\n");
		for (String option : extraOptions) {
			sb.append("    " + option + "\n");
		}
		sb.append("================================\n");
		return sb.toString();
	}

	/**
	 * Writes one ADDRESS per comma-separated host, each with PROTOCOL=TCP and the shared port,
	 * whatever dbProtocol holds. Host "h1,h2" with port 1521 gives two ADDRESS groups.
	 */
	private String getUrl() {
		StringBuffer sb = new StringBuffer(urlStart);
		sb.append("(" + DESCRIPTION + "=");
		sb.append("(" + ADDRESS_LIST + "=");

		String[] hosts = dbHost.split(",");
		for (String host : hosts) {
			sb.append("(" + ADDRESS + "=");
			sb.append("(" + PROTOCOL + "=TCP)");
			sb.append("(" + HOST + "=" + host.trim() + ")");
			sb.append("(" + PORT + "=" + this.dbPort + ")");
			sb.append(")");
		}
		sb.append(")");

		sb.append("(" + CONNECT_DATA + "=");
		sb.append("(" + SERVICE_NAME + "=" + dbName + ")");
		sb.append(")");

		if (extraOptions != null) {
			for (String option : extraOptions) {
				sb.append("(" + option + ")");
			}
		}

		sb.append(")");
		return sb.toString();
	}

	public void dump(){
		System.out.println(toReadableString());
	}

	public void dumpUrl(){
		System.out.println(getUrl());
	}
}

package com.hp.ov.activator.util;

/**
 * Connection details of a database: the parts of the thin URL
 * jdbc:oracle:thin:@databaseHost:port:instance, the driver class and the credentials.
 */
public class DSDetails {

	public String databaseHost;
	public String port;
	public String instance;
	public String driver;
	public String username;
	public String password;

	/** Gives null while the host, port or instance is unknown. */
	public String getUrl() {
		if (databaseHost == null || port == null || instance == null)
			return null;
		return "jdbc:oracle:thin:@" + databaseHost + ":" + port + ":" + instance;
	}

	/**
	 * Names the driver, URL and user; the password is left out.
	 */
	public String toString() {
		return "DSDetails [driver=" + driver + ", url=" + getUrl() + ", username=" + username + "]";
	}
}

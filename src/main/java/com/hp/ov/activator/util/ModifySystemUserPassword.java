/*
 * Command-line tool that sets a system user's password in the database. main accepts exactly eight
 * arguments, four flags in a fixed order each followed by its value, and prints usage for anything
 * else. updateSysPassword stores the database credentials in static fields. getDBConnection then
 * combines them with the host, port, name and driver that DataSourceReader reads under JBOSS_HOME.
 * SystemUserInfoBean.update runs on that connection, which is closed in finally. Failures are
 * printed, never thrown out of main.
 */
package com.hp.ov.activator.util;

import com.hp.ov.activator.utilsNLS.MsgHandler;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.MessageFormat;

public class ModifySystemUserPassword {

	/**
	 * Data source name passed to DataSourceReader together with the JBOSS_HOME system property.
	 */
	private static final String dataSourceName = "java:/hpsa/jdbc/mwfmDB";

	/**
	 * Static handoff from setUsernamePassword to getDBConnection, so they must be set before a
	 * connection is requested.
	 */
	private static String username = null;
	private static String password = null;

	public static void main(String[] args) {

		// Flags sit at even positions and values at odd ones, for example -sysname System
		// -syspassword x -username u -password p.
		if (args.length != 8) {
			printUsage();
			return;
		}
		if (!("-sysname".equals(args[0]))) {
			printUsage();
			return;
		}

		if (!("-syspassword".equals(args[2]))) {
			printUsage();
			return;
		}
		
		if (!("-username".equals(args[4]))) {
			printUsage();
			return;
		}
		if (!("-password".equals(args[6]))) {
			printUsage();
			return;
		}

		updateSysPassword(args[1], args[3], args[5], args[7]);
	}

	private static void updateSysPassword(String sysName, String sysPassword, String username, String password) {
		Connection dbConnection = null;
		setUsernamePassword(username, password);

		dbConnection = getDBConnection();
		// getDBConnection returns null after printing its own message when the data source cannot
		// be read or the credentials are null.
		if (dbConnection == null) {
			System.out.println("unable to get a db Connection");
			return;
		}
		try {
			SystemUserInfoBean.update(dbConnection, sysName, sysPassword);

		} catch (Exception e) {
			String msg = MessageFormat.format(MsgHandler.getString("148", "unable to update sysuser password due to: {0}"), e.getMessage());
			System.out.println(msg);
		} finally {
			// Close failures are only printed, so an update that succeeded is not reported as
			// failed.
			try {
				if (dbConnection != null) {
					dbConnection.close();
				}
			} catch (SQLException e) {
				String msg = MessageFormat.format(MsgHandler.getString("149", "unable to close Connection due to: {0}"), e.getMessage());
				System.out.println(msg);

			}
		}
	}

	private static void setUsernamePassword(String uname, String passwd) {
		username = uname;
		password = passwd;
	}

	private static Connection getDBConnection() {
		DSDetails dsDetails = new DSDetails();
		String jbossHome = System.getProperty("JBOSS_HOME");
		DataSourceReader dsr = null;
		try {
			dsr = DataSourceReader.getDataSourceDetails(jbossHome, dataSourceName);
		} catch (Exception e) {
			String msg = MessageFormat.format(MsgHandler.getString("196", "unable to read DB connection URL: {0}"), e.getMessage());
			System.out.println(msg);
			return null;
		}

		dsDetails.databaseHost = dsr.getDbHost();
		dsDetails.port = dsr.getDbPort();
		dsDetails.instance = dsr.getDbName();
		dsDetails.driver = dsr.getDbDriver();
		// Only null is rejected; empty strings pass through to DBUtils.
		if ((username != null) && (password != null)) {
			dsDetails.username = username;
			dsDetails.password = password;
		} else {
			System.out.println(MsgHandler.getString("197", "you must specify DB username and password"));
			return null;
		}

		return DBUtils.getDBConnection(dsDetails);
	}

	private static void printUsage() {
		System.out.println();
		System.out.println(MsgHandler.getString("17", "Usage: modifySystemPassword[.bat] -sysname <sysname> -syspassword <syspassword> -username <dbuser> -password <dbpassword>"));
		System.out.println();
		System.out.println(MsgHandler.getString("150", "This script allows you to update the system user password"));
		System.out.println();
		System.out.println("The options include:");

		System.out.println(MsgHandler.getString("151", "-sysname <system user name>"));
		System.out.println(MsgHandler.getString("152", "-syspassword <new system user password>"));
		System.out.println(MsgHandler.getString("153", "-username <database user name>"));
		System.out.println(MsgHandler.getString("154", "-password <database user password>"));

		System.out.println(MsgHandler.getString("155", "Sample usage: modifySystemPassword -sysname System -syspassword activator -username ovsauser -password ovsa"));

	}

}

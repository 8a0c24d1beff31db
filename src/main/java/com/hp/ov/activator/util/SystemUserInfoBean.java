package com.hp.ov.activator.util;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * Updates the system users kept in the SYSTEM_USER_INFO table.
 */
public class SystemUserInfoBean {

	private static final String UPDATE_QUERY = "UPDATE SYSTEM_USER_INFO SET PASSWORD=? WHERE NAME=?";

	/**
	 * Sets the password of the system user sysName; no such user throws.
	 */
	public static void update(Connection connection, String sysName, String sysPassword) throws Exception {
		PreparedStatement pStatement = null;
		try {
			pStatement = connection.prepareStatement(UPDATE_QUERY);
			pStatement.setString(1, sysPassword);
			pStatement.setString(2, sysName);
			if (pStatement.executeUpdate() == 0) {
				throw new Exception("System user " + sysName + " not found");
			}
		} finally {
			if (pStatement != null) { pStatement.close(); }
		}
	}
}

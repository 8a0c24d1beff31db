package com.hp.ov.activator.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/**
 * 
 * Stores the credentials contained in a data access file
 * 
 *
 */
public class DBAccessFileReader
{

	private String dbUsername = null;
	private String dbPassword = null;
	

	/**
	 * Constructor
	 * 
	 */
	public DBAccessFileReader (String dbUsername, String dbPassword)
	{
		this.dbUsername = dbUsername;
		this.dbPassword = dbPassword;
	}


	/**
	 * Gets the database credentials contained in the given data access file
	 * 
	 * Reads the data access file and returns the credentials contained in 
	 * the database access file.
	 * 
	 * 
	 * @param databaseAccessFile
	 * @return the user credentials read from the data access file 
	 * @throws Exception
	 */
	public static DBAccessFileReader getDBAccessCredentials (String databaseAccessFile)
	throws Exception
	{
		DBAccessFileReader dbAccessFileReader = null;
		
		// A null path and a path that does not exist both give the same "could not find" error.
		if ((databaseAccessFile != null) && (new File(databaseAccessFile).exists()))
		{
			Properties prop = new Properties();
			FileInputStream in = null;
			try {
				// The file is read in properties format; only the keys username and password are
				// used.
				in = new FileInputStream(new File(databaseAccessFile));
				prop.load(in);
			} catch (FileNotFoundException e) {
				throw new Exception("Error: Could not read the data access file " + databaseAccessFile + ": " + e.getMessage());
			} catch (IOException e) {
				throw new Exception("Error: Could not read the data access file " + databaseAccessFile + ": " + e.getMessage());
			} finally {
				try { if (in != null) in.close(); } catch (IOException e) {}
			}
			
			String username = null;
			String password = null;
			
				username = prop.getProperty("username");
				// An empty value counts as missing. The username is checked first, so when both
				// are absent only the username error is reported.
				if ((username != null) && (username.length() != 0))
				{
					password = prop.getProperty("password");
					if ((password != null) && (password.length() != 0))
					{
						dbAccessFileReader = new DBAccessFileReader(username, password);
					}
					else
					{
						throw new Exception ("Error: The password in the data access file '" + databaseAccessFile + "' is missing.");
					}
				}
				else
				{
					throw new Exception ("Error: The username in the data access file '" + databaseAccessFile + "' is missing.");
				}
		}
		else
		{
			throw new Exception("Error: Could not find the data access file " + databaseAccessFile);
		}
		
		// Never null here: every path that does not build the reader throws.
		return dbAccessFileReader;
	}
	
	
	public String getDbPassword() {
		return dbPassword;
	}


	public String getDbUsername() {
		return dbUsername;
	}

	
}

package com.hp.ov.activator.util;

import com.hp.ov.activator.utilsNLS.MsgHandler;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Public class that can be used to get a database connection
 * 
 * Contains the functionality to abstract away the configuration details. Will
 * get the database connection details from: 1. Explicitly given connection
 * details 2. The deployed Data Source
 * 
 * 
 */
public class DBUtils {

	/**
	 * Constructor
	 */

	public DBUtils() {
	}


	/**
	 * Utility to get a database connection if the driver, host, instance, username and password are known
	 * @return conn database connection or null if connection could not be obtained.
	 */
	public static Connection getDBConnection(String userName, String password, String dbHost, String dbInstance, String dbPort, String dbDriver) {
		// The fields go into a DSDetails so this overload shares the same connect path as the data
		// source lookup.
		DSDetails dsDetails = new DSDetails();
		dsDetails.databaseHost = dbHost;
		dsDetails.driver = dbDriver;
		dsDetails.instance = dbInstance;
		dsDetails.password = password;
		dsDetails.port = dbPort;
		dsDetails.username = userName;
		return getDBConnection(dsDetails);
	}
	

	/**
	 * Utility to get a database connection if only the JBOSS data source name is known.
	 * @param dataSourceName name of the data source file in the JBOSS deploy directory
	 * @return conn database connection or null if connection could not be obtained.
	 */
	public static Connection getDBConnection(String dataSourceName) {
		DSDetails dsDetails = DBUtils.getDataSourceDetails(dataSourceName);
		// Driver, username, password and URL must all be present; otherwise null is returned
		// without trying to connect.
		if (dsDetails != null &&  dsDetails.driver != null && dsDetails.username != null && dsDetails.password != null && dsDetails.getUrl() != null) {
			return getDBConnection(dsDetails);
		}
		return null;
	}


	/**
	 * Utility to get a connection to the database.
	 * @param dsDetails DSDetails containing driver, host, port, instance, user name and password
	 * @return the database connection or null if the required details are missing or the database connection fails
	 */
	public static Connection getDBConnection(DSDetails dsDetails) {

		if (dsDetails != null) {
			try {
				// dsDetails.driver must be set; only a class-not-found or SQL failure is turned
				// into a null return.
				Class.forName(dsDetails.driver);
				return DriverManager.getConnection(dsDetails.getUrl(), dsDetails.username , dsDetails.password);
			}  catch (ClassNotFoundException e) {
				System.out.println("Error: Database driver not found - " + dsDetails.driver);
				return null;
			} catch (SQLException e) {
				System.out.println(dsDetails);
				System.out.println("Error: Could not get connection: " + e.getMessage());
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Reads the given data source file from the JBOSS deploy directory.
	 * The deploy directory is taken from JBOSS_DEPLOY, then JBOSS_HOME, then
	 * from a set of default installation locations.
	 * @return DSDetails - containing the details of the selected data source
	 */
	public static DSDetails getDataSourceDetails(String dataSourceName) {

	    	// Lookup order: JBOSS_DEPLOY property, JBOSS_DEPLOY environment variable, then
	    	// JBOSS_HOME (property, then environment) plus server/default/deploy, then fixed
	    	// install paths. A value counts only if the directory exists.
	    	String deployDir = System.getProperty("JBOSS_DEPLOY");
	    	if (deployDir == null || !(new File(deployDir)).exists())
	    	    deployDir = System.getenv("JBOSS_DEPLOY");
	    	
	    	// Only get here if JBOSS_DEPLOY not found 
	    	if (deployDir == null || !(new File(deployDir)).exists()) {
            	String jbossHomePath = System.getProperty("JBOSS_HOME");
            	if (jbossHomePath == null || !(new File(jbossHomePath)).exists())
        	    	jbossHomePath = System.getenv("JBOSS_HOME");
            	
            	// JBOSS_HOME is joined even if that directory is missing; the existence check
            	// below then falls through to the fixed paths.
            	if (jbossHomePath != null)
            	    deployDir = jbossHomePath + File.separator + "server" + File.separator + "default" + File.separator + "deploy";

            	if (deployDir == null || !(new File(deployDir)).exists())
            	{
	            	String os = System.getProperty("os.name");
	            	// Matches "Windows" or "windows" anywhere in os.name.
	            	if (os != null && (os.indexOf("Windows") != -1 || os.indexOf("windows") != -1))
	            	{
	            		// Last Ditch effort to find JBOSS on Windows machines
	            		String toCheck[] = { "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "A", "B"  };
	            		// Get the deploy directory
	            		for (int i=0; i < toCheck.length; i++)
	            		{
	            			// Drives are tried C to Z, then A and B; if none exists, deployDir is
	            			// left at the B: path and the check below fails.
	            			deployDir = toCheck[i] + ":" + File.separator + "HP" + File.separator + "jboss"
	            			+ File.separator + "server" + File.separator + "default"
	            			+ File.separator + "deploy";
	            			if ((new File(deployDir)).exists())
	            			    break;
	            		}
	            	}
	            	else
	            	{
            		    deployDir = File.separator + "opt" + File.separator + "HP" + File.separator + "jboss"
    			        + File.separator + "server" + File.separator + "default"
    			        + File.separator + "deploy";
            		    // Tries /opt/HP/jboss first, then the lowercase /opt/hp/jboss.
            		    if (!(new File(deployDir)).exists()) 
            			deployDir = File.separator + "opt" + File.separator + "hp" + File.separator + "jboss"
    			            + File.separator + "server" + File.separator + "default"
    			            + File.separator + "deploy";	            		
	            	}
            	}

	    	}

	    	// The data source name is a file name relative to the deploy directory.
	    	String deployedFile = null;
	    	// Build the complete deploy .ds file
	    	if (deployDir != null && (new File(deployDir)).exists())
	    	    deployedFile = deployDir + File.separator + dataSourceName;

	    	else
	    	{
	    		System.out.println("Error: Could not find Data Source " + dataSourceName);
	    		return null;
	    	}

	    	Document document = null;
		    try
		    {
        	    // Any parse failure prints the error and returns null.
        	    document = XMLHelper.parse(new File(deployedFile), false, null, null);
		    }
		    catch (Exception e)
		    {
    		    System.out.println("Error: Could not parse Data Source " + dataSourceName + ": " + e.getMessage());
    		    return null;
		    }

	    	DSDetails dsDetails = new DSDetails();

	    	try
	    	{
	    	    // Get the driver class, user-name, password and url
        	    Element driver = (Element)(document.getElementsByTagName("driver-class").item(0));
        	    // Only the first element of each tag is used; a missing tag gives null from
        	    // item(0).
        	    Element user = (Element)(document.getElementsByTagName("user-name").item(0));
        	    Element password = (Element)(document.getElementsByTagName("password").item(0));
        	    Element url = (Element)(document.getElementsByTagName("connection-url").item(0));


        	    // A missing driver is reported but parsing goes on; getDBConnection(String) then
        	    // refuses these details.
        	    if (driver != null)
        		dsDetails.driver = driver.getFirstChild().getNodeValue().trim();

        	    else
        	    {
        		System.out.println("Error: The driver for data source '"
        			+ dataSourceName + "' is missing.");
        	    }

        	    // Credentials are set only when both elements exist; otherwise both stay unset and
        	    // nothing is printed.
        	    if (user != null && password != null)
        	    {
        	    	dsDetails.password = password.getFirstChild().getNodeValue().trim();
            	    dsDetails.username = user.getFirstChild().getNodeValue().trim();
        	    }

        	    if (url != null)
        	    {
        		// The format of the url should be jdbc:oracle:thin:@databaseHost:port:instance
        		String urlValue = url.getFirstChild().getNodeValue();
        		// Keeps the text after the first '@'; with no '@', indexOf gives -1 and the whole
        		// URL is kept. Example: "...@dbhost:1521:ORCL" gives host dbhost, port 1521,
        		// instance ORCL.
        		String temp = urlValue.trim().substring(urlValue.trim().indexOf('@') + 1);
        		StringTokenizer st = new StringTokenizer(temp, ":");
        		// Anything but exactly three colon-separated parts leaves host, port and instance
        		// unset; "dbhost:1521/svc" has only two.
        		if (st.countTokens() == 3)
        		{
            	    dsDetails.databaseHost = st.nextToken();
            	    dsDetails.port = st.nextToken();
            	    dsDetails.instance = st.nextToken();
        		}
        		else  
        		{
        		    System.out.println("Error: The connection URL for data source '"
        	    	    + dataSourceName + "' is incorrect.");
        		}
        	    }
        	    else
        	    {
        		System.out.println("Error: The connection URL for data source '"
        		    + dataSourceName + "' is missing.");
        	    }
	    	}
	    	catch (Exception e)
	    	{
	    		// An element with no text child makes getFirstChild() null; the resulting
	    		// exception lands here and null is returned.
	    		System.out.println("Error: Could not parse Data Source " + dataSourceName + ": " + e.getMessage());
	    		return null;
	    	}

	    	return dsDetails;
	    }
    
    /**
     * Method to determine if the exception is a connection failure
     * 
     * @param e
     * @return true if a connection failure exception, false otherwise
     * 
     */

    public static boolean isDBConnectionFailure(SQLException e) {
	// A null exception is not treated as a connection failure.
	if (e == null)
	    return false;

	int code = e.getErrorCode();

	// Matches a fixed list of vendor error codes, plus any message containing ORA-12500 whatever
	// its code.
	if (code == 3113 || // ORA-03113: end-of-file on communication channel
		code == 3135 || // ORA-03135: lost contact
		code == 17001 ||
		code == 17002 ||
		code == 17008 || // ORA-17008: Closed Connection
		code == 17009 || // ORA-17009: Closed Statement
		code == 17010 || // ORA-17010: Closed ResultSet
		code == 17057 || // ORA-17057: Closed LOB
		code == 17089 ||
		code == 12537 || // ORA-12537: TNS:connection closed
		code == 17410 || // ORA-17410: No more data to read from socket
		code == 1089 || // immediate shutdown in progress - no operations are permitted
		(e.getMessage() != null && e.getMessage().contains("ORA-12500"))) { // TNS listener failed to start a dedicated server process

	    return true;

	}

	return false;

    }

    public static boolean isUniqueConstraintViolation(SQLException e) {

	if (e == null)
	    return false;

	int code = e.getErrorCode();
	// Only vendor error code 1 matches; the SQL state is not consulted.
	if (code == 1) {
	    return true;
	} else
	    return false;

    }

    public static boolean isCheckConstraintViolation(SQLException e) {

	// e must be non-null here and in the next two checks; only code 2290 matches.
	int code = e.getErrorCode();
	if (code == 2290) {
	    return true;
	} else
	    return false;

    }


    public static boolean isIntegrityConstraintViolation(SQLException e) {

	int code = e.getErrorCode();
	if (code == 2291 || // Integrity constraint code 1 - parent key not found
		code == 2292) { // Integrity constraint code 2 - child record found

	    return true;
	} else
	    return false;

    }

    public static boolean isTableOrViewDoesNotExistsViolation(SQLException e) {

	if (e.getErrorCode() == 942) {
	    return true;
	} else
	    return false;

    }

    public static Object getObjectFromBlob(Blob blob) throws SQLException {
	Object obj = null;

	// A null blob returns null; a read error or class error is thrown as SQLException.
	if (blob != null) {
	    ObjectInputStream is = null;
	    try {
		is = new ObjectInputStream(blob.getBinaryStream());
		obj = is.readObject();
	    } catch (IOException ex) {
		throw new SQLException(MessageFormat.format(MsgHandler.getString("305", "Unexpected blob reading error: {0}"), ex.getMessage()), ex);
	    } catch (ClassNotFoundException ex) {
		throw new SQLException(MessageFormat.format(MsgHandler.getString("306", "Unexpected blob casting error: {0}"), ex.getMessage()), ex);
	    } finally {
		try {
		    if (is != null)
			is.close();
		} catch (IOException ex) {
		}
	    }
	}
	return obj;

    }

    public static String getStringFromLong(Reader reader) throws SQLException {
	String longString = null;

	if (reader != null) {
	    BufferedReader bufReader = new BufferedReader(reader);
	    StringWriter writer = new StringWriter();
	    try {
		// Copies one char at a time to end of stream; an IOException is thrown as SQLException.
		for (int c = bufReader.read(); c != -1; c = bufReader.read())
		    writer.write(c);
		longString = writer.toString();
	    } catch (IOException e) {
		throw new SQLException(e);
	    }
	}

	return longString;
    }

    public static void setObjectStream(int colIndex, PreparedStatement statement, Object obj) throws SQLException {

	// The object is serialized fully into memory first so its byte length can be passed to
	// setBinaryStream.
	if (obj != null) {
	    ByteArrayOutputStream baos = null;
	    ObjectOutputStream oos = null;
	    try {
		baos = new ByteArrayOutputStream();
		oos = new ObjectOutputStream(baos);
		oos.writeObject(obj);
		byte[] objBytes = baos.toByteArray();
		ByteArrayInputStream bais = new ByteArrayInputStream(objBytes);
		statement.setBinaryStream(colIndex, bais, objBytes.length);
		// Closing a byte array stream has no effect, so the statement can still read it when
		// executed.
		bais.close();
	    } catch (IOException ioe) {
		throw new SQLException(ioe);
	    } finally {
		try {
		    if (oos != null)
			oos.close();
		    if (baos != null)
			baos.close();
		} catch (IOException ioe) {
		}
	    }
	} else {
	    // A null object is stored as SQL NULL typed as BLOB.
	    statement.setNull(colIndex, Types.BLOB);
	}
    }

    public static void setByteArrayStream(int colIndex, PreparedStatement statement, byte[] bytes) throws SQLException {

	if (bytes != null) {
	    try {
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		statement.setBinaryStream(colIndex, bais, bytes.length);
		bais.close();
	    } catch (IOException ioe) {
	    }
	} else {
	    statement.setNull(colIndex, Types.BLOB);
	}
    }

    public static byte[] getByteArrayFromBlob(Blob b) throws SQLException {
	byte[] bytes = null;

	if (b != null) {
	    InputStream in = null;
	    ByteArrayOutputStream baos = null;
	    try {
		in = b.getBinaryStream();
		baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n;
		// Reads in 1024-byte chunks and stops on any count of 0 or less, end of stream being -1.
		while ((n = in.read(buffer)) > 0) {
		    baos.write(buffer, 0, n);
		}
		bytes = baos.toByteArray();
	    } catch (IOException ex) {
		throw new SQLException(ex);
	    } finally {
		try {
		    if (in != null)
			in.close();
		    if (baos != null)
			baos.close();
		} catch (IOException ex) {
		}
	    }
	}
	return bytes;
    }

}

package com.hp.ov.activator.log;

import java.io.File;
import java.net.InetAddress;

/** 
 * Logger interface.
 */
public interface Logger {

	/** the log level for errors */
	public static final int ERROR = 0;
	/** the log level for warning */
	public static final int WARNING = 1;
	/** the log level for informative */
	public static final int INFORMATIVE = 2;
	/** the log level for debug */
	public static final int DEBUG = 3;
	/** the log level for debug2 */
	public static final int DEBUG2 = 4;
	/** the string values of log level */
	public static final String[] LOG_LEVEL_NAMES ={"ERROR", "WARNING", "INFORMATIVE", "DEBUG", "DEBUG2"};

	/** the framework log part */
	public static final int FRAMEWORK = 0;
	/** the component log part */
	public static final int COMPONENT = 1;
	/** the log part names */
	public static final String[] PART_NAMES = { "FRAMEWORK", "COMPONENT"};

	/** Marker for a message that doesn't belong to a specific topic */
	public static final int NO_TOPIC = -1;
	/** the TOPIC_STATISTICS topic*/
	public static final int TOPIC_STATISTICS = 0;
	/** the TOPIC_STARTUP topic*/
	public static final int TOPIC_STARTUP = 1;
	/** the TOPIC_RECOVERY topic*/
	public static final int TOPIC_RECOVERY = 2;
	/** the TOPIC_COMMON_OPERATION topic*/
	public static final int TOPIC_COMMON_OPERATION = 3;
	/** the TOPIC_SHUTDOWN topic*/
	public static final int TOPIC_SHUTDOWN = 4;
	/** the topic names. */
	public static final String[] TOPIC_NAMES = {"STATISTICS", "STARTUP","RECOVERY", "COMMON_OPERATION","SHUTDOWN"};
	
	/** sets the target logging directory */
	public void setDirectory (File dir);

	/** sets the level of the Logger */
	public void setLevel (int level);

	/** gets the level of the Logger */
	public int getLevel();
	
	/** sets the maximum number of entries per file */
	public void setMaxEntries (int maxEntries);
	
	/** sets the maximum number of log files */
	public void setMaxFiles (int maxFiles);

	/** sets the address of the machine running the logging service */
	public void setMachine (InetAddress addr);

	/** sets the module the logging service is attached to */
	public void setModule (String module);
	
	/** sets the flag to keep the statistics */
	public void setStatistics (boolean b);
	
	/** sets the plugin name */
	public void setPluginName(String plugin);
	/** sets the namespace */
	public void setNameSpace(String nameSpace);
	/** writes a new formated entry to the Logger */
	public void enqueue (int logLevel, int part, String component,
						 int topic, String ID, String message);
	/** writes a new formated entry containing the service id to the Logger */
	public void enqueue (int logLevel, int part, String component,
						 int topic, String ID, String message, String serviceId);
	
	/** writes a new formated entry to a Logger */
	public void enqueueAll (int logLevel, int part, String component,
							int topic, String ID, String message);
	
	/** writes a new formated entry containing the service id to the Logger */
	public void enqueueAll (int logLevel, int part, String component,
							int topic, String ID, String message, String serviceId);

	/** starts the log thread */
	public void start();

	/** 
	 * Pushes all pending logs from internal buffer to file.
	 * This method can be used to ensure all pending entries are written.
	 */
	public void flush();

	/** sets the wrapper object; HPIALogger ignores it */
	public void setDBUtilsWrapperObject( DBUtilsObjectWrapperIF pDBUtilsWrapperIF );	
	
	/**
	 * These test for equality with the configured level, not for a threshold. Levels rise in
	 * verbosity from ERROR 0 to DEBUG2 4, and HPIALogger writes an entry when its level is no
	 * higher than the configured one. So a logger set to DEBUG2 answers false to isLevelDebug even
	 * though it writes DEBUG entries, and callers wanting "at least DEBUG" must compare getLevel
	 * instead.
	 */
	boolean isLevelDebug2 ();
	
	boolean isLevelDebug ();
	
	boolean isLevelInformative ();
	
	boolean isLevelWarning ();
	
	boolean isLevelError ();		
} // end interface

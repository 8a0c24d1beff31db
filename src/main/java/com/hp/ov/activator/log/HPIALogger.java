package com.hp.ov.activator.log;

import com.hp.ov.activator.utilsNLS.MsgHandler;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class for logging to a file.
 */
public class HPIALogger extends Thread implements Logger {
	
	private static final int DEFAULT_MAX_ENTRIES = 1000;
	/**
	 * Zero means no file limit: rotated files take the lowest unused number and none is ever
	 * deleted.
	 */
	private static final int DEFAULT_MAX_FILES = 0;
	protected PrintWriter pw = null;
	protected File logDirectory;
	protected File currentFile;
	protected int maxFiles = DEFAULT_MAX_FILES;
	private long logNumber = 0;
	private boolean firstTime = true;
	protected int level;
	protected int maxEntries = DEFAULT_MAX_ENTRIES;
	/**
	 * Stays -1 until _newFile opens the first file and resets it to 0.
	 */
	protected int currentEntries = -1;
	protected String module;
	protected String machine;
	protected String pluginName;
	protected String nameSpace;
	protected String debugLevel;
	protected String directory;
	protected String logSize;
	protected boolean bStatistics = false;

	private BlockingQueue<String> logsQueue;

	/**
	 * Entries queued and not yet written by the logger thread; flush waits for it to reach 0.
	 */
	private final AtomicInteger unwritten = new AtomicInteger();
	
	/**
	 * Used by _toXMLEntry on whichever thread calls enqueue or enqueueAll, not on the logger
	 * thread; a format is not thread-safe, so each use holds its lock.
	 */
	private DateFormat df = DateFormat.getDateTimeInstance();

	//Pattern to find specific characters that are not allowed in valid XML
	private Pattern patFindInvalidXMLChars = Pattern.compile("\\p{Cntrl}");
	/**
	 * escapeControlCharsForValidXML applies these in a fixed order; the ampersand pattern must run
	 * first.
	 */
	private Pattern patFindAmp = Pattern.compile("&");
	private Pattern patFindEscape = Pattern.compile("\\e");
	private Pattern patFindCdata = Pattern.compile("\\]\\]");
	private Pattern patFindLt = Pattern.compile("<");
	private Pattern patFindGt = Pattern.compile(">");

	public HPIALogger ()
	{
		super("HPIA Logger Thread");
	} // end CONSTRUCTOR

	public void setStatistics (boolean bStatistics)
	{
		this.bStatistics = bStatistics;
	} // end setStatistics ()

	public void setLevel (int level)
	{
		this.level = level;
	} // end setLevel ()

	public void setMaxFiles (int maxFiles)
	{
		// Moving from unlimited to a file limit restarts the rotation numbering at 0.
		if (this.maxFiles == 0 && maxFiles != 0) this.logNumber = 0;
		this.maxFiles = maxFiles;
	} // end setMaxFiles ()

	/**
	 * Set the format of the date and time written to the log
	 * @param formatString 
	 */
	public void setDateTimeFormat(String formatString) {
		try {
			// A bad pattern or a null string is reported as IllegalArgumentException, and the
			// previous format stays in place.
			df = new SimpleDateFormat(formatString);
		} catch (Exception e) {
			throw new IllegalArgumentException("the log date time format is invalid");
		}
	}

	/**
	 * Method whose purpose is to isolate the method that inserts an entry in the logs queue
	 * @param entry 
	 */
	protected void addToQueue(String entry) throws InterruptedException
	{	
		// Blocks while the queue is full. The entry is counted before it can be taken, so flush
		// never sees the logger thread's decrement ahead of the count.
		unwritten.incrementAndGet();
		try {
			logsQueue.put(entry);
		} catch (InterruptedException e) {
			unwritten.decrementAndGet();
			throw e;
		}
	} // end addToQueue ()

	public void setMaxEntries (int maxEntries)
	{
		this.maxEntries = maxEntries;
	} // end setMaxEntries ()

	public void setMachine (InetAddress address)
	{
		// The host name becomes both the log subdirectory and the HostName element, so it must be
		// set before start.
		machine = address.getHostName();
	} // end setMachine ()

	public void setModule (String module)
	{
		this.module = module;
	} // end setModule ()

	/**
	 * Starts the log thread that will be monitoring the queue
	 * and writing the logs to the file.
	 * @exception IllegalThreadStateException the thread is already running
	 */
	public void start()
	{
		// init members
		currentFile = getStandardFile();

		// Needs setDirectory, setMachine and setModule first, because the paths are built from
		// them; an active file left from an earlier run is rotated away here.
		try { _newFile(); } catch (IOException e) {
			throw new RuntimeException (MessageFormat.format(MsgHandler.getString ("121", "cannot start log service, unexpected IO exception: {0}"), e.toString()));
		}
		
		// Producers block in put once 10000 entries are waiting.
		logsQueue = new LinkedBlockingQueue<String>(10000);
		
		// The JVM can exit while this thread runs; entries still queued at exit are written only
		// if flush ran.
		setDaemon(true);
		// write first line
		logFirstMessage();
		// The queue must exist before the thread starts, since run takes from it at once.
		super.start();
	} // end start ()

	protected void logFirstMessage()
	{
		enqueueAll(
			INFORMATIVE, FRAMEWORK, "LOGGER_THREAD", TOPIC_STARTUP, null,
			MessageFormat.format(MsgHandler.getString ("122", "logger thread properly started (level {0})."), Integer.toString(level)));
	} // end logFirstMessage ()

	public void run()
	{
		while (true)
		{
			try
			{
				// An interrupt is ignored and the loop goes on, so the thread lives until the JVM
				// exits.
				_log(logsQueue.take());
				unwritten.decrementAndGet();
			}
			catch (InterruptedException ex)
			{}
		}
	} // end run ()

	/** 
	 * Pushes all pending logs from internal buffer to file.
	 * This method can be used to ensure all pending entries are written.
	 */
	public void flush()
	{
		// The logger thread writes every entry in queue order; this waits until it has written
		// the last one, including one it has already taken off the queue.
		while (unwritten.get() > 0)
		{
			try { Thread.sleep(1); } catch (InterruptedException e) { return; }
		} // end while
	} // end flush ()

	public void enqueue (int logLevel, int part, String component, int topic, String id, String message)
	{
		// enqueueAll repeats this level check, so both overloads filter alike.
		if (logLevel <= level)
			enqueueAll(logLevel, part, component, topic, id, message);
	} // end enqueue ()
	
	public void enqueue (int logLevel, int part, String component, int topic, String id, String message, String serviceId)
	{
		if (logLevel <= level)
			enqueueAll(logLevel, part, component, topic, id, message, serviceId);
	} // end enqueue ()

	public void enqueueAll (int logLevel, int part, String component, int topic, String id, String message)
	{
		// Statistics entries are dropped unless setStatistics(true), whatever their level.
		if (topic == TOPIC_STATISTICS && !bStatistics) return;

		// filter out entry if its log level is more verbose than the configured one
		if (logLevel > level) return;

		// Levels and parts index the name arrays, so out-of-range values throw. NO_TOPIC (-1)
		// gives an empty Topic. The time and Thread element are taken here, on the caller's
		// thread.
		String entry = _toXMLEntry (LOG_LEVEL_NAMES[logLevel], new Date(), PART_NAMES[part],
									component,
									topic < 0 ? "" : TOPIC_NAMES[topic],
									id, message, null);
		try
		{
			// If the caller is interrupted while the queue is full, the entry is dropped and the
			// caller's interrupt status is set again.
			addToQueue(entry);
		}
		catch (InterruptedException ex)
		{ Thread.currentThread().interrupt(); }
	} // end enqueueAll ()

	public void enqueueAll (int logLevel, int part, String component, int topic, String id, String message, String serviceId)
	{
		if (topic == TOPIC_STATISTICS && !bStatistics) return;

		// filter out entry if its log level is more verbose than the configured one
		if (logLevel > level) return;

		String entry = _toXMLEntry (LOG_LEVEL_NAMES[logLevel], new Date(), PART_NAMES[part],
								    component,
								    topic < 0 ? "" : TOPIC_NAMES[topic],
								    id, message, serviceId);

		try
		{
			addToQueue(entry);
		}
		catch (InterruptedException ex)
		{ Thread.currentThread().interrupt(); }
	} // end enqueueAll ()

	protected void _log (String entry)
	{
		pw.print (entry);
		pw.flush();
		++ currentEntries;
		// Rotation happens once the count exceeds maxEntries, so a file holds maxEntries + 1
		// entries: 1001 by default, 3 with main's setting of 2. An IO failure goes to stderr and
		// logging continues.
		if (currentEntries > maxEntries)
			try {_newFile();}
			catch (IOException e) {
				System.err.println(MessageFormat.format(MsgHandler.getString ("123", "unexpected IO error when opening a new log file: {0}"), e.toString()));
			}
		} // end _log ()

	protected void _newFile ()
		throws IOException
	{
		// Rotated files are <logDirectory>/<machine>/<prefix><n>.log.xml, the prefix being the
		// plugin name if non-empty, otherwise the module.
		String directoryPath = logDirectory + File.separator + machine;
		String filePrefix = ((pluginName==null) || (pluginName.equals("")) )?(module + "_"):(pluginName + "_"); 	
		if(pw != null) pw.close();

		// With no active file yet, nothing is rotated and a new one is simply created.
		if (currentFile.exists())
		{
			String fileName;
			// Unlimited mode takes the lowest free number: with 0, 1 and 3 present the active file
			// becomes 2.
			if(maxFiles == 0)
			{
				logNumber = 0;
				while (new File(directoryPath, filePrefix + logNumber + ".log.xml").exists()) {					
					logNumber++;
				}
				
				fileName = filePrefix + logNumber + ".log.xml";
			}
			else
			{
				// On the first rotation, scan slots 0..maxFiles-1 and continue after the most
				// recently modified one. With maxFiles 5 and slot 4 newest the next slot is 0;
				// with no slot found it is 0.
				if(firstTime)
				{
					firstTime = false;
					long latestModified=0;
					long latestNumber=Long.MAX_VALUE;
					File numberedFile;
					
					// continue after the most recently modified numbered file
					for(logNumber = 0;logNumber < maxFiles;logNumber++)
					{
					
						numberedFile = new File(directoryPath, filePrefix + logNumber + ".log.xml");
						if (numberedFile.exists())
						{
							long currentModifiedTime = numberedFile.lastModified();
							
							if(currentModifiedTime > latestModified) 
							{
								latestModified = currentModifiedTime;
								latestNumber = logNumber;
							}							
						}
					}					

					if(latestNumber == Long.MAX_VALUE) {
						logNumber = 0;
					}
					else {
						logNumber = (latestNumber + 1) % maxFiles;
					}
					
					fileName = filePrefix + logNumber + ".log.xml";
				}
				// The target slot is deleted first because File.renameTo may not overwrite an
				// existing file.
				if(new File(directoryPath, filePrefix + logNumber + ".log.xml").exists())
				{
					File thisFile = new File(directoryPath, filePrefix + logNumber + ".log.xml");
					thisFile.delete();
				}
				fileName = filePrefix + logNumber + ".log.xml";			
				// The next slot wraps: with maxFiles 3 the slots go 0, 1, 2, 0.
				logNumber = (logNumber + 1) % maxFiles;				
			}
			
			File destination = new File(directoryPath, fileName);

			currentFile.renameTo(destination);
			currentFile = getStandardFile();
		}
		// Append mode keeps whatever the active file already holds.
		pw = new PrintWriter(new FileWriter(currentFile.toString(), true));
		currentEntries = 0;
	} // end _newFile ()

	protected File getStandardFile() {
	
		File machineDirectory = new File(logDirectory + File.separator + machine);
		// mkdir creates only the machine level; logDirectory itself is created in setDirectory.
		machineDirectory.mkdir();

		if( ((pluginName==null) || (pluginName.equals("")) )) {
			return(new File(logDirectory + File.separator + machine, module + "_active" + ".log.xml"));
		}
		else {
			return(new File(logDirectory + File.separator + machine, pluginName + "_active" + ".log.xml"));
		}
		
	}
	
	public int getLevel ()
	{
		return level;
	} // end getLevel ()

	public void setDirectory (File logDirectory)
	{
		if (logDirectory == null)
		{
			throw new IllegalArgumentException (MsgHandler.getString ("124", "the directoy cannot be null."));
		}
		this.logDirectory = logDirectory;
		if (!this.logDirectory.exists()) {
			// Only the last path level is created, and a failure is just reported on stderr.
			if (!this.logDirectory.mkdir()) {
				System.err.println (MessageFormat.format (MsgHandler.getString ("125", "HPIALogger.setDirectory: Error creating directory {0}"), logDirectory));
			}
		}
	} // end setDirectory ()

	public String getDirectory() {
		return logDirectory.toString();
	} // end getDirectory ()
		
	 public String escapeControlCharsForValidXML(String input)
	 {
		 
		 // Null becomes an empty element rather than "null".
		 if(input==null) {
			 return("");
		 }
		 	 
		 // Ampersands go first so the entities added below are not escaped again; "<" ends as
		 // "&lt;", not "&amp;lt;".
		 Matcher matDecAmp = this.patFindAmp.matcher(input);
		 input = matDecAmp.replaceAll("&amp;");		 	
		 
		 Matcher matDecEscape = this.patFindEscape.matcher(input);
		 // ESC becomes a space here because the control-character step below would otherwise
		 // delete it without a trace.
		 input = matDecEscape.replaceAll(" ");		 		
		 
		 Matcher matDecCdata = this.patFindCdata.matcher(input);
		 // "]]" is written as two numeric character references so the text cannot end a CDATA
		 // section.
		 input = matDecCdata.replaceAll("&#0093;&#0093;");		 					
		 
		 Matcher matDecLt = this.patFindLt.matcher(input);
		 input = matDecLt.replaceAll("&lt;");		 	
		
		 Matcher matDecGt = this.patFindGt.matcher(input);
		 input = matDecGt.replaceAll("&gt;");		 							 
		 
		 Matcher matDecEsc = this.patFindInvalidXMLChars.matcher(input);
		 // \p{Cntrl} also matches newline, tab and carriage return, so a multi-line message ends
		 // up on one line.
		 input = matDecEsc.replaceAll("");
		 
		 return input;
	 }
	
	private String _toXMLEntry (String logLevel, Date time, String part, String component, String topic, String ID, String message, String serviceId)
	{
 		StringBuilder builder = new StringBuilder();

		// Component, thread, ID, message and service id are escaped; the other values are written
		// as given.
		builder.append("<LogEntry level=\"").append(logLevel).append("\" >\n");
		builder.append("   <HostName>").append(machine).append("</HostName>\n");
		DateFormat format = df;
		synchronized (format) {
			builder.append("   <Time>").append(format.format(time)).append("</Time>\n");
		}
		builder.append("   <Module>").append(module).append("</Module>\n");
		builder.append("   <Part>").append(part).append("</Part>\n");
		builder.append("   <Component>").append(escapeControlCharsForValidXML(component)).append("</Component>\n");
		builder.append("   <Topic>").append(topic).append("</Topic>\n");
		builder.append("   <Thread>").append(escapeControlCharsForValidXML(Thread.currentThread().getName())).append("</Thread>\n");
		if (ID != null) {
			builder.append("   <ID>").append(escapeControlCharsForValidXML(ID)).append("</ID>\n");
		}
		builder.append("  <Message>").append(escapeControlCharsForValidXML(message)).append("</Message>\n");
		if (serviceId != null) {
			builder.append("   <ServiceId>").append(escapeControlCharsForValidXML(serviceId)).append("</ServiceId>\n");
		}
		builder.append("</LogEntry>\n");

		return builder.toString();

	} // end _toXMLEntry ()

	
	@Override
	public void setDBUtilsWrapperObject(DBUtilsObjectWrapperIF pDBUtilsWrapperIF) {
		
	}// end setDBUtilsWrapperObject ()

	/**
	 * Demo: the ERROR statistics entry is written because statistics are on, and maxEntries 2
	 * rotates the file every 3 entries.
	 */
	public static void main (String[] args) throws Exception
	{
		
		final Logger logger = new HPIALogger();
		
		logger.setDirectory (new File("c:\\temp"));
		logger.setLevel ( Logger.INFORMATIVE );
		logger.setModule("test module");
		logger.setMaxEntries(2);
		logger.setMachine(InetAddress.getLocalHost());
		logger.setStatistics(true);
		logger.start();

		logger.enqueue (Logger.ERROR, Logger.FRAMEWORK, "Test", Logger.TOPIC_STATISTICS, null, "this is a sample message");
		logger.enqueueAll (Logger.INFORMATIVE, Logger.FRAMEWORK, "Test", Logger.TOPIC_STARTUP, "xid", "this is a sample message");
		logger.enqueue (Logger.INFORMATIVE, Logger.FRAMEWORK, "Test", Logger.NO_TOPIC, "xid", "this is a sample message");
		logger.enqueue (Logger.INFORMATIVE, Logger.FRAMEWORK, "Test", Logger.NO_TOPIC, "xid", "this is a sample message");

		logger.enqueueAll (Logger.INFORMATIVE, Logger.FRAMEWORK, "Test", Logger.NO_TOPIC, "100", "this is a sample message", "1");
		logger.enqueueAll (Logger.INFORMATIVE, Logger.FRAMEWORK, "Test", Logger.TOPIC_STARTUP, "xid", "this is a sample message");
		logger.flush();
	} // end main ()
	
	/**
	 * @return Returns the logDirectory.
	 */
	public File getLogDirectory() {
		return logDirectory;
	}
	/**
	 * @param logDirectory The logDirectory to set.
	 */
	public void setLogDirectory(File logDirectory) {
		this.logDirectory = logDirectory;
	}
	
	/**
	 * @return Returns the debugLevel.
	 */
	public String getDebugLevel() {
		return debugLevel;
	}
	/**
	 * @param debugLevel The debugLevel to set.
	 */
	public void setDebugLevel(String debugLevel) {
		this.debugLevel = debugLevel;
	}
	/**
	 * @return Returns the logSize.
	 */
	public String getLogSize() {
		return logSize;
	}
	/**
	 * @param logSize The logSize to set.
	 */
	public void setLogSize(String logSize) {
		this.logSize = logSize;
	}
	/**
	 * @return Returns the nameSpace.
	 */
	public String getNameSpace() {
		return nameSpace;
	}

	/**
	 * @return the Plugin name
	 */
	public String getPluginName() {
		return pluginName;
	}
	/**
	 * @param pluginName the plugin name
	 */
	public void setPluginName(String pluginName) {
		this.pluginName = pluginName;
	}

	/**
	 * @param nameSpace The nameSpace to set.
	 */
	public void setNameSpace(String nameSpace) {
		this.nameSpace = nameSpace;
	}

	public boolean isLevelDebug2()
	{
		// Each isLevel test checks for an exact level, so a logger at DEBUG2 answers false here
		// for DEBUG.
		if (this.level == DEBUG2)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean isLevelDebug()
	{
		if (this.level == DEBUG)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean isLevelInformative()
	{
		if (this.level == INFORMATIVE)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean isLevelWarning()
	{
		if (this.level == WARNING)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public boolean isLevelError()
	{
		if (this.level == ERROR)
		{
			return true;
		}
		else
		{
			return false;
		}
	}	
} // end class HPIALogger

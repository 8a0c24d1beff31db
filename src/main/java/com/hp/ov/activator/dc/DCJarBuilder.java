package com.hp.ov.activator.dc;

import com.hp.ov.activator.utilsNLS.MsgHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

/**
 * Result JAR builder (singleton)
 * 
 */
public class DCJarBuilder {

	// this what we want to create
	private File resultJarFile = null;

	private File resultDir = null;

	// the way to do it
	private FileOutputStream resultJarFileStream;
	private JarOutputStream resultJarStream;

	// the tool for it
	private byte[] buf;

	private final char ZIP_SEPARATOR = '/';

	// the register
	private HashMap filesMap;

	/**
	 * One builder is shared by every caller of getInstance(), including its open stream and its
	 * file register.
	 */
	private static DCJarBuilder instance = null;

	private DCJarBuilder() {

	}

	/**
	 * @return The instance.
	 */
	public static DCJarBuilder getInstance() {
		if (instance == null) {
			instance = new DCJarBuilder();
		}
		return instance;
	}

	/**
	 * Set properties before initialization.
	 * 
	 * @param props
	 *            the properties from input parameters.
	 */
	public void setProps(HashMap props) {

		// This must run before init(), and both "-d" and "-x" must be present. The JAR takes the
		// XML file's name, e.g. "-d res -x out/data.xml" gives res/data.xml.jar.
		resultDir = new File((String) props.get("-d"));
		File xmlFile = new File((String) props.get("-x"));
		resultJarFile = new File(resultDir, xmlFile.getName() + ".jar");
	}

	/**
	 * Prepare for JAR creation, initializing all involved structures.
	 * 
	 * @throws DCException
	 *             on any failure.
	 */
	public void init() throws DCException {

		// This single 1024-byte buffer is reused by every write().
		buf = new byte[1024];

		// init() starts a new register, so checkFileInZip() forgets any files registered earlier.
		filesMap = new HashMap();

		// result dir must exists
		if (!resultDir.exists()) {
			// mkdir() creates only the last path level, so it fails when the parent directory is
			// missing.
			if (!resultDir.mkdir())
				throw new DCException(MessageFormat.format(MsgHandler.getString("33", "Failed to create result directory at: {0}"), 
						  new Object[] {resultDir.getAbsoluteFile()}));
		}
		
		if (resultJarFile.exists())
			DCUtils.log(MessageFormat.format(MsgHandler.getString("34", "Result JAR file ''{0}'' allready exist and will be overwriten"), 
					  		 new Object[] { resultJarFile.getAbsoluteFile() }));
		
		try {

		    // The return value is ignored, so an existing JAR is kept here and then truncated when
		    // the FileOutputStream opens it.
		    resultJarFile.createNewFile();

			if (!resultJarFile.canWrite()) {
				throw new DCException(MessageFormat.format(MsgHandler.getString("35", "Result JAR file ''{0}'' is used by another program"),
						  new Object[] { resultJarFile.getAbsoluteFile() }));
			}
		} catch (IOException e) {
			throw new DCException(MessageFormat.format(MsgHandler.getString("36", "Unexpected error creating result JAR file ''{0}'': {1}"), new Object[] { resultJarFile.getAbsoluteFile(),
							e.getMessage() }));
		}
		// open stream for archive creation
		try {
			resultJarFileStream = new FileOutputStream(resultJarFile);
		} catch (FileNotFoundException e) {
			// a missing stream is reported by the JAR stream creation below
		}
		try {
			resultJarStream = new JarOutputStream(resultJarFileStream);
		} catch (IOException e) {
			throw new DCException(MsgHandler.getString("37", "Failed to create result stream: {0}"), new Object[] { e.getMessage() });
		} catch (NullPointerException e) {
			// This is reached when the FileOutputStream above could not be opened and the field is
			// still null.
			throw new DCException(MsgHandler.getString("38",  "Unexpected error on JAR stream creation. Please close result JAR file if it is opened, or use different result file name"));
		} catch (Exception e) {
			throw new DCException(MsgHandler.getString("39", "Unexpected error on JAR stream creation: {0}"), new Object[] { e.getMessage() });
		}
	}

	/**
	 * After JAR creation.
	 * 
	 * @return true on success, false otherwise
	 */
	public boolean finish() {
		// Every close step runs even if an earlier one failed; the result is false if any step
		// failed.
		boolean isAllOK = true;

		// close archive
		try {
			resultJarStream.finish();
		} catch (IOException e) {
			e.printStackTrace();
			DCUtils.log(MessageFormat.format( MsgHandler.getString("40", "Failed to finish result stream: {0}"), new Object[] { e.getMessage() }));
			isAllOK = false;
		}
		try {
			// Closing the JAR stream also closes the file stream it wraps, so the next close acts
			// on an already closed stream.
			resultJarStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			DCUtils.log(MessageFormat.format( MsgHandler.getString("41", "Failed to close result stream: {0}"),  new Object[] { e.getMessage() }));
			isAllOK = false;
		}

		try {
			resultJarFileStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			DCUtils.log(MessageFormat.format( MsgHandler.getString("42", "Failed to close result file stream: {0}"), new Object[] { e.getMessage() }));
			isAllOK = false;
		}

		return isAllOK;
	}

	/**
	 * @param dataFile
	 *            The file which zip existance is questioned.
	 * @return true if the paremeter file is already packed into result jar.
	 */
	public boolean checkFileInZip(File dataFile) {
		// Lookup is by absolute path, which is not canonical. Only files added through
		// addFileToJar(context, file) are registered. This is valid only after init().
		return filesMap.containsKey(dataFile.getAbsolutePath());
	}

	/**
	 * This method must be called only if the file is present in created jar.
	 * 
	 * @param dataFile
	 *            The file which context is needed.
	 * @return The owner context of the data file.
	 */
	public String getFileContext(File dataFile) {
		// Returns null for a file that was never registered.
		return (String) filesMap.get(dataFile.getAbsolutePath());
	}

	/**
	 * Adds a directory entry to the JAR.
	 * 
	 * @param subdirName
	 *            The directory to be added.
	 * @throws IOException
	 *             on any failure.
	 */
	public void addDirToJar(String subdirName) throws IOException {
		// The trailing '/' marks the entry as a directory in the ZIP format; backslashes become
		// '/'.
		resultJarStream.putNextEntry(new JarEntry(replaceSeparators(subdirName) + ZIP_SEPARATOR));
	}

	/**
	 * File without subtree, parented itself by root directory.
	 * 
	 * @param dataFile
	 *            The file to be added.
	 * @throws IOException
	 *             on any failure.
	 */
	public void addFileToJar(File dataFile) throws IOException {
		// The entry goes at the archive root under its bare name and is not registered. A second
		// file with the same name makes putNextEntry throw a ZipException for a duplicate entry.
		resultJarStream.putNextEntry(new JarEntry(dataFile.getName()));
		write(dataFile);
	}

	/**
	 * Files directly added by data file action
	 * 
	 * @param context
	 *            The directory context.
	 * @param dataFile
	 *            The file to be added.
	 * @throws IOException
	 *             on any failure.
	 */
	public void addFileToJar(DCTaskActionContext context, File dataFile) throws IOException {
		// The file is registered before its entry is written, so a failed write still leaves it
		// reported as packed.
		addFileInMap(context, dataFile);

		String dir = "";

		// if has tree view, create original name (without drive letter) path
		String subdirPrefix = (String) context.get("DIR_ACTION__SUBDIR_PREFIX_PASS");

		// DIR_ACTION__TREE_VIEW_PASS must hold a Boolean, and DIR_ACTION__SUBDIR_PREFIX_PASS must
		// be non-null when the view is on. A missing value throws NullPointerException.
		if (((Boolean) context.get("DIR_ACTION__TREE_VIEW_PASS")).booleanValue()) {
			if (subdirPrefix.equals("other.dir")) {

				String parentDir = DCUtils.changeSeparators(dataFile.getParentFile().getAbsolutePath());

				// The drive colon is dropped, e.g. a parent of C:\logs\app gives "C\logs\app/",
				// which becomes "other.dir/C/logs/app/" below.
				dir = parentDir.replaceAll(":", "") + ZIP_SEPARATOR;
			} else {
				String subdir = (String) context.get("DIR_ACTION__SUBDIR_PASS");
				dir = subdir + ZIP_SEPARATOR;
			}
			
		}

		// Example: prefix "conf" with tree view and subdir "x\y" gives "conf/x/y/" followed by the
		// file name. Without tree view the entry name is "conf/" followed by the file name.
		String entryName = replaceSeparators(subdirPrefix + ZIP_SEPARATOR + dir) + dataFile.getName();
		resultJarStream.putNextEntry(new JarEntry(entryName));

		write(dataFile);
	}

	private void write(File file) throws IOException {
		FileInputStream in = new FileInputStream(file);
		try {
			int len;
			// read() returns -1 at end of file; it cannot return 0 here because the buffer is
			// never empty.
			while ((len = in.read(buf)) > 0) {
				resultJarStream.write(buf, 0, len);
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Adds an entry in the file cache map indexed by absolute path and config
	 * name context
	 * 
	 * @param dataFile
	 *            The destination file
	 * @param context
	 *            The config name context
	 */
	private void addFileInMap(DCTaskActionContext context, File dataFile) {
		filesMap.put(dataFile.getAbsolutePath(), context.getContextName());
	}

	/**
	 * @return The user requested file name (with path without checking).
	 */
	public String getJarFileName() {
		return resultJarFile.getAbsolutePath();
	}

	/**
	 * Only backslashes are replaced; forward slashes are kept as they are.
	 */
	private String replaceSeparators(String oldPath) {
		char[] pathContent = oldPath.toCharArray();
		char tmpChar;
		for (int i = 0; i < pathContent.length; i++) {
			tmpChar = pathContent[i];
			if (tmpChar == '\\') {
				pathContent[i] = ZIP_SEPARATOR;
			}
		}
		return new String(pathContent);
	}

}

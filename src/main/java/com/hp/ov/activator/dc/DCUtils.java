package com.hp.ov.activator.dc;

import com.hp.ov.activator.dc.taskActions.DCMessageAction;

import java.io.File;
import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Utility class used for file path and name building, as well console
 * logging support.
 * 
 */
public class DCUtils {

	/**
	 * @param home
	 *            The home directory.
	 * @return the default task file path.
	 * @see DCUtils#getFullTaskFilePath(String, String)
	 */
	public static String getDefaultTaskFileName(String home) {
		return getFullTaskFilePath(home, "default.task.xml");
	}

	/**
	 * @param home
	 *            The home directory.
	 * @param taskFileName
	 *            The name of the task to be searched.
	 * @return the requested task file path.
	 * @see DCUtils#getDefaultTaskFileName(String)
	 */
	public static String getFullTaskFilePath(String home, String taskFileName) {
		// For example, home "/opt/app" gives /opt/app/dc_tasks/default.task.xml.
		return new StringBuffer().append(home).append(File.separator)
				.append("dc_tasks").append(File.separator).append(taskFileName)
				.toString();
	}

	/**
	 * @param home
	 *            The home directory.
	 * @param contextName
	 *            The name of the context to be searched.
	 * @return the requested config context path.
	 */
	public static String getContextFilePath(String home, String contextName) {
		return new StringBuffer().append(home).append(File.separator).append(
				"config").append(File.separator).append("dc").append(
				File.separator).append(contextName.toLowerCase()).append(
				".context.xml").toString();
	}

	/**
	 * @param home
	 *            The home directory.
	 * @return the result directory with no subdirectory.
	 * @see DCUtils#getResultDirPath(String, String)
	 */
	public static String getDefaultResultDirPath(String home) {
		// The empty subdirectory leaves a trailing separator, e.g. "/opt/app/dc/".
		return getResultDirPath(home, "");
	}

	/**
	 * @param home
	 *            The home directory.
	 * @param tmpSubdir
	 *            The custom temporary subdirectory name.
	 * @return the result directory with a custom given subdirectory.
	 * @see DCUtils#getDefaultResultDirPath(String)
	 */
	public static String getResultDirPath(String home, String tmpSubdir) {
		return new StringBuffer().append(home).append(File.separator).append(
				"dc").append(File.separator).append(tmpSubdir).toString();
	}

	/**
	 * @param home
	 *            The home directory.
	 * @return the default result file path.
	 * @see DCUtils#getFullResultFileName(String, String)
	 */
	public static String getDefaultResultFilePath(String home) {
		return getFullResultFileName(home, "data_collector.xml");
	}

	/**
	 * @param home
	 *            The home directory.
	 * @param resultFileName
	 *            The requested name of the result file.
	 * @return the result file such name.
	 * @see DCUtils#getDefaultResultFilePath(String)
	 * 
	 */
	public static String getFullResultFileName(String home, String resultFileName) {
		return new StringBuffer().append(home).append(File.separator).append(
				"dc").append(File.separator).append(resultFileName).toString();
	}

	/**
	 * Through a field name, build its setter method name.
	 * 
	 * @see DCUtils#makeClassName(String)
	 * @param name
	 *            The field name.
	 * @return method name (setName).
	 */
	public static String makeMethodName(String name) {
		// For example, "source-name" gives "setSource_name", which matches the DCContext setters.
		// Only the first character is uppercased, and an empty name throws
		// StringIndexOutOfBoundsException.
		String newName = name.replaceAll("-", "_");
		return new StringBuffer().append("set").append(
				newName.substring(0, 1).toUpperCase()).append(
				newName.substring(1)).toString();
	}

	/**
	 * Through a given instance name, retrieves its internal class name.
	 * 
	 * @see DCUtils#makeMethodName(String)
	 * @param subreport
	 *            The instance name
	 * @return the internal class file name (DCNameAction).
	 */
	public static String makeClassName(String subreport) {
		StringBuffer buff = new StringBuffer();

		buff.append("com.hp.ov.activator.dc.taskActions.DC");

		// For example, "check-sum" gives com.hp.ov.activator.dc.taskActions.DCCheckSumAction.
		// StringTokenizer skips empty tokens, so "a--b" gives DCABAction.
		StringTokenizer tokens = new StringTokenizer(subreport, "-");

		String token;
		while (tokens.hasMoreTokens()) {
			token = tokens.nextToken();
			buff.append(token.substring(0, 1).toUpperCase()).append(
					token.substring(1));
		}

		buff.append("Action");

		return buff.toString();
	}

	/**
	 * Log formated string.
	 * 
	 * @param raw
	 *            the line with arguments replacing { }
	 * @param args
	 *            to be replaced in { }
	 */
	public static void log(String raw, Object[] args) {
		// raw is a MessageFormat pattern, so an apostrophe must be doubled to appear in the
		// output.
		String strLog = MessageFormat.format(raw, args);
		System.out.println(strLog);
	}

	/**
	 * Log not formated string.
	 * 
	 * @param msg
	 *            the line to be logged
	 */
	public static void log(String msg) {
		System.out.println(msg);
	}

	/**
	 * Log exception's message and stack trace.
	 * 
	 * @param e
	 *            The exception which stack is to be logged.
	 */
	public static void log(Exception e) {
		// A null message prints as "null" before the stack trace.
		log(e.getMessage());
		e.printStackTrace();
	}

	/**
	 * Dump all given messages as XML elements under the given parent element.
	 * 
	 * @param doc
	 * @param parent
	 * @param messages
	 * @throws DCException
	 */
	public static void executeMessagesXML(Document doc, Element parent,
			Vector messages) throws DCException {
		DCMessageAction msg;
		// Every element must be a DCMessageAction; any other type throws ClassCastException.
		for (int i = 0; i < messages.size(); i++) {
			msg = (DCMessageAction) messages.get(i);
			msg.executeXML(doc, parent, null);
		}

	}

	/**
	 * Set all directory path chars instances of '\\' and '/' to separator
	 * 
	 * @param oldPath
	 *            The old path to be converted.
	 * @return new path string.
	 */
	public static String changeSeparators(String oldPath) {
		char[] pathContent = oldPath.toCharArray();
		char tmpChar;
		for (int i = 0; i < pathContent.length; i++) {
			tmpChar = pathContent[i];
			// Both separators become the platform separator, e.g. "C:/a/b" becomes "C:\a\b" on
			// Windows, and backslashes become '/' elsewhere.
			if (tmpChar == '\\' || tmpChar == '/') {
				pathContent[i] = File.separatorChar;
			}
		}
		return new String(pathContent);
	}

}

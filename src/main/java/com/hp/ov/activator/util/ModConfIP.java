/*
 * Rewrites a JBoss standalone configuration file, copying it line by line into a temp file. It
 * sets the inet-address of the host interface to this machine's address. It also makes sure the
 * system-properties block right after </extensions> holds the URI-encoding and body-encoding
 * properties. All the work runs inside the constructor, which calls validate and then replaceIP;
 * main only chooses the paths. While replaceIP copies existing property lines, scanSystemProperty
 * records in two instance flags which of the two properties are already present, and replaceIP
 * reads those flags to decide which defaults to append.
 */
package com.hp.ov.activator.util;

import com.hp.ov.activator.utilsNLS.MsgHandler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModConfIP {
	/**
	 * Both defaults read the JBOSS_HOME system property, not an environment variable. When it is
	 * unset, string concatenation makes the path start with "null".
	 */
	private static final String STANDALONE_DEFAULT_PATH = System.getProperty("JBOSS_HOME") + "/standalone/configuration/standalone.xml";
	private static final String STANDALONE_DEFAULT_DIR = System.getProperty("JBOSS_HOME") + "/standalone/configuration";
	private static final String PROPERTY_NAME_URI_ENC = "org.apache.catalina.connector.URI_ENCODING";
	private static final String PROPERTY_NAME_USE_BODY_ENC = "org.apache.catalina.connector.USE_BODY_ENCODING_FOR_QUERY_STRING";
	/**
	 * Whole lines written as they stand, indented eight spaces so they sit inside the
	 * system-properties element.
	 */
	private static final String PROPERTY_STRING_URI_ENC = "        <property name=\"org.apache.catalina.connector.URI_ENCODING\" value=\"UTF-8\"/>";
	private static final String PROPERTY_STRING_USE_BODY_ENC = "        <property name=\"org.apache.catalina.connector.USE_BODY_ENCODING_FOR_QUERY_STRING\" value=\"true\"/>";

	/**
	 * Group 1 captures the name attribute. A line matches only if a later quoted value follows the
	 * name, as in name="x" value="y"/>.
	 */
	private static final Pattern systemPropertyPattern =
		Pattern.compile("\\s*<property\\s+name=\\\"(.+)\\\"\\s+.+\\\".+\\\".+");	// matches: <property name="org.something...
	/**
	 * Both flags start false for each instance and only ever become true, inside
	 * scanSystemProperty.
	 */
	private boolean propertiesContainUriEncoding = false;
	private boolean propertiesContainUseBodyEncoding = false;

	public ModConfIP() throws Exception {
		this(STANDALONE_DEFAULT_PATH, STANDALONE_DEFAULT_DIR);
	}

	/**
	 * path is the configuration file and dir is where the temp file is created; the temp file
	 * later takes path's place by rename.
	 */
	public ModConfIP(String path, String dir) throws Exception {
		File standalone = new File(path);
		File tmpDir = new File(dir);
		validate(standalone);
		replaceIP(standalone, tmpDir);
	}

	/**
	 * With one argument, the temp directory is the file's own parent directory, so
	 * "conf/standalone.xml" uses the absolute path of "conf".
	 */
	public static void main(String[] args) throws Exception {
		if (args.length > 0)
			new ModConfIP(args[0], args.length > 1 ? args[1] : new File(args[0]).getAbsoluteFile().getParent());
		else
			new ModConfIP();
	}

	private void validate(File standalone) throws Exception {
		if (!standalone.exists())
			throw new Exception(MessageFormat.format(MsgHandler.getString("308", "File {0} not found"), standalone.getPath()));
	}

	/**
	 * Output goes to a temp file in tmpDir. The temp file replaces the original by delete and
	 * rename only after the whole input was read. Any exception is printed, and if it occurs
	 * before the delete the original stays in place; a failed rename leaves the new content in
	 * the temp file.
	 */
	private void replaceIP(File standalone, File tmpDir) {
		try {
			FileInputStream fIn = new FileInputStream(standalone);
			DataInputStream input = new DataInputStream(fIn);
			BufferedReader stream = 
				new BufferedReader(new InputStreamReader(input));
			File tmpFile = File.createTempFile("hpsa", "conf", tmpDir);
			FileOutputStream fOut = new FileOutputStream(tmpFile);
			DataOutputStream output = new DataOutputStream(fOut);
			BufferedWriter out = 
				new BufferedWriter(new OutputStreamWriter(output));
			String strLine;
			// True for exactly one pass of the loop, the line right after </extensions>, which
			// decides whether an existing block is being reopened.
			boolean systemPropExt = false;
			while ((strLine = stream.readLine()) != null)   {
				// The opening tag is written here in both branches, so an existing block is
				// rewritten rather than duplicated.
				if (systemPropExt) {
					// open the system-properties element
					out.write("    <system-properties>\n");
					// check whether the system-properties were already set...
					if (strLine.trim().equals("<system-properties>")) {
						// write contents
						while((strLine = stream.readLine()).trim().startsWith("<property")) {
							out.write(scanSystemProperty(strLine)+"\n");
						}
						if (!propertiesContainUriEncoding) {
							out.write(PROPERTY_STRING_URI_ENC+"\n");
						}
						if (!propertiesContainUseBodyEncoding) {
							out.write(PROPERTY_STRING_USE_BODY_ENC+"\n");
						}
						// close system-properties
						out.write("    </system-properties>\n");
					} else {
						// write default system-properties contents
						out.write(PROPERTY_STRING_URI_ENC+"\n");
						out.write(PROPERTY_STRING_USE_BODY_ENC+"\n");
						out.write("    </system-properties>\n");
						// The line after </extensions> was not a system-properties tag, so it is
						// written after the new block to keep it.
						out.write(strLine+"\n");
					}
					systemPropExt = false;
				} else {
					out.write(strLine+"\n");
					if (strLine.trim().equals("</extensions>")) {
						systemPropExt = true;
					} else if (strLine.trim().equals("<interface name=\"host\">")) {
						// Lines between the interface opening and its inet-address are copied
						// unchanged; the old inet-address line is dropped whatever its value.
						while (!(strLine = stream.readLine()).trim().startsWith("<inet-address")) {
							out.write(strLine+"\n");
						}
						out.write("            <inet-address value=\"" + getIP() + "\"/>\n");
					}
				}
				out.flush();
			}
			input.close();
			output.close();
			// The return value of delete is ignored; only a failed rename raises an error, which
			// the catch below turns into a message.
			standalone.delete();
			if (!tmpFile.renameTo(standalone))
				throw new Exception(MessageFormat.format("{0} could not be renamed to {1}", tmpFile, standalone));
		} catch (Exception e) {
			// Errors end in a console message only, so the constructor and main do not see them.
			System.out.println(MessageFormat.format("Could not replace the IP in the standalone config file. Exception: {0}", e.getMessage()));
		}
	}

	/**
	 * Returns the line unchanged and only records flags. For example, a line naming
	 * org.apache.catalina.connector.URI_ENCODING sets propertiesContainUriEncoding.
	 */
	private String scanSystemProperty(String prop) {
		Matcher m = systemPropertyPattern.matcher(prop);

		if (m.matches()) {
			// property name
			String propertyName = m.group(1).trim();
			if (propertyName.equals(PROPERTY_NAME_URI_ENC)) {
				propertiesContainUriEncoding = true;
			} else if(propertyName.equals(PROPERTY_NAME_USE_BODY_ENC)) {
				propertiesContainUseBodyEncoding = true;
			}
		}
		return prop;
	}

	private String getIP() {
		try {
			// Any failure to resolve the local host falls back to the loopback address.
			return InetAddress.getLocalHost().getHostAddress();
		} catch (Exception e) {
			return "127.0.0.1";
		}
	}
}

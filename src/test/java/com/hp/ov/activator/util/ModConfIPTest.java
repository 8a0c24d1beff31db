/*
 * Runs ModConfIP on a small standalone.xml in a temporary folder and reads the rewritten file
 * back. One test checks that the interface address is replaced with this host's address and that a
 * system-properties block holding both connector encoding properties is inserted after extensions.
 * The other checks that an existing block gains only the property it lacks.
 */
package com.hp.ov.activator.util;

import static com.hp.ov.activator.TestSupport.read;
import static com.hp.ov.activator.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ModConfIPTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final String URI = "org.apache.catalina.connector.URI_ENCODING";
	private static final String BODY = "org.apache.catalina.connector.USE_BODY_ENCODING_FOR_QUERY_STRING";

	private String runOn(String text) throws Exception {
		File standalone = write(tmp.newFile("standalone.xml"), text);
		// The temporary folder is also passed as the second argument; the file-count check below
		// shows that the run leaves no extra file there.
		ModConfIP.main(new String[] { standalone.getPath(), tmp.getRoot().getPath() });
		return read(standalone);
	}

	@Test
	public void setsTheHostAddressAndAddsBothEncodingProperties() throws Exception {
		String result = runOn("<server>\n<extensions>\n</extensions>\n<interfaces>\n"
				+ "<interface name=\"host\">\n<inet-address value=\"10.0.0.1\"/>\n</interface>\n</interfaces>\n</server>\n");
		assertTrue(result.contains("<inet-address value=\"" + InetAddress.getLocalHost().getHostAddress() + "\"/>"));
		// The new block is placed right after the closing extensions tag and indented by four
		// spaces.
		assertTrue(result.contains("</extensions>\n    <system-properties>\n"));
		assertTrue(result.contains(URI) && result.contains(BODY));
		assertEquals(1, tmp.getRoot().listFiles().length);
	}

	@Test
	public void addsOnlyTheMissingPropertyToExistingSystemProperties() throws Exception {
		String result = runOn("<server>\n<extensions>\n</extensions>\n<system-properties>\n"
				+ "    <property name=\"" + URI + "\" value=\"UTF-8\"/>\n</system-properties>\n</server>\n");
		// Equal first and last indexes mean the property already present was not added a second
		// time.
		assertEquals(result.indexOf(URI), result.lastIndexOf(URI));
		assertTrue(result.contains(BODY));
		// The existing block is reused, not duplicated.
		assertEquals(result.indexOf("<system-properties>"), result.lastIndexOf("<system-properties>"));
	}
}

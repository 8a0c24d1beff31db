/*
 * Runs the database helpers against an H2 TCP server started on a free port before each test and
 * reached through DBUtils with the driver class named by DRIVER. Setup loads /sql/schema.sql,
 * seeds one system user whose password is 'old' and one audit parameter, and adds a BLOBS table.
 * Teardown closes the connection, stops the server and clears the server-home properties that
 * tests set. The tests cover the password changer, which finds its database through a generated
 * standalone.xml, along with the audit parameter bean, data-source lookup from deploy files, blob
 * streaming and connection-URL parsing.
 */
package com.hp.ov.activator.util;

import static com.hp.ov.activator.TestSupport.captureOut;
import static com.hp.ov.activator.TestSupport.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.ov.activator.TestSupport;

import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;

import org.h2.tools.RunScript;
import org.h2.tools.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DatabaseToolsTest {

	private static final String DRIVER = "oraclestub.OracleThinDriver";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Server server;
	private String port;
	private Connection connection;

	@Before
	public void startDatabase() throws Exception {
		// Binding port 0 makes the OS pick a free port; the socket is closed right away so the H2
		// server can bind that port.
		ServerSocket socket = new ServerSocket(0);
		port = String.valueOf(socket.getLocalPort());
		socket.close();
		// -ifNotExists lets the first connection create the hpsa database, and -baseDir keeps its
		// files inside the temporary folder.
		server = Server.createTcpServer("-tcpPort", port, "-ifNotExists", "-baseDir", tmp.newFolder("h2").getPath()).start();
		connection = DBUtils.getDBConnection("sa", "sa", "localhost", "hpsa", port, DRIVER);
		RunScript.execute(connection, new InputStreamReader(getClass().getResourceAsStream("/sql/schema.sql"), "UTF-8"));
		Statement st = connection.createStatement();
		st.execute("INSERT INTO SYSTEM_USER_INFO VALUES ('System', 'old')");
		st.execute("INSERT INTO AUDIT_RECORD_PARAMS VALUES (7, 'state', 'open')");
		st.execute("CREATE TABLE BLOBS (ID INT PRIMARY KEY, DATA BLOB)");
		st.close();
	}

	@After
	public void stopDatabase() throws Exception {
		connection.close();
		server.stop();
		// These properties are JVM-wide, so they are cleared to keep one test's paths from
		// reaching the next.
		System.clearProperty("JBOSS_HOME");
		System.clearProperty("JBOSS_DEPLOY");
	}

	/**
	 * Declares one datasource under the given JNDI name that uses the driver named h2; a second
	 * driver named other is listed too, so the lookup has to pick by name.
	 */
	private String standaloneXml(String jndiName, String url) {
		return "<server><profile><subsystem><datasources>"
				+ "<datasource jndi-name=\"" + jndiName + "\"><connection-url>" + url + "</connection-url><driver>h2</driver></datasource>"
				+ "<drivers><driver name=\"other\"><driver-class>x.Other</driver-class></driver>"
				+ "<driver name=\"h2\"><driver-class>" + DRIVER + "</driver-class></driver></drivers>"
				+ "</datasources></subsystem></profile></server>";
	}

	/**
	 * Writes a config whose URL points at the running server, sets the server home to it, and
	 * returns the trimmed output of the tool's main.
	 */
	private String modify(String jndiName, final String... args) throws Exception {
		write(new File(tmp.getRoot(), "jboss/standalone/configuration/standalone.xml"),
				standaloneXml(jndiName, "jdbc:oracle:thin:@localhost:" + port + ":hpsa"));
		System.setProperty("JBOSS_HOME", new File(tmp.getRoot(), "jboss").getPath());
		return captureOut(new TestSupport.Action() {
			public void run() {
				ModifySystemUserPassword.main(args);
			}
		}).trim();
	}

	private String password(String name) throws Exception {
		PreparedStatement ps = connection.prepareStatement("SELECT PASSWORD FROM SYSTEM_USER_INFO WHERE NAME=?");
		ps.setString(1, name);
		ResultSet rs = ps.executeQuery();
		rs.next();
		return rs.getString(1);
	}

	@Test
	public void modifySystemUserPasswordUpdatesTheTable() throws Exception {
		// A successful change prints nothing.
		assertEquals("", modify("java:/hpsa/jdbc/mwfmDB", "-sysname", "System", "-syspassword", "new", "-username", "sa", "-password", "sa"));
		assertEquals("new", password("System"));
	}

	@Test
	public void modifySystemUserPasswordReportsWhatFails() throws Exception {
		String out = modify("java:/hpsa/jdbc/mwfmDB", "-sysname", "Nobody", "-syspassword", "new", "-username", "sa", "-password", "sa");
		assertEquals("unable to update sysuser password due to: System user Nobody not found", out);
		// Putting -syspassword before -sysname produces the usage text, so the tool depends on
		// argument order.
		out = modify("java:/hpsa/jdbc/mwfmDB", "-syspassword", "new", "-sysname", "System", "-username", "sa", "-password", "sa");
		assertTrue(out, out.startsWith("Usage: modifySystemPassword"));
		// The tool always looks for java:/hpsa/jdbc/mwfmDB, so a config that declares only
		// java:/other fails.
		out = modify("java:/other", "-sysname", "System", "-syspassword", "new", "-username", "sa", "-password", "sa");
		assertTrue(out, out.startsWith("unable to read DB connection URL: Data source java:/hpsa/jdbc/mwfmDB not found"));
		// None of the failing runs touched the stored password.
		assertEquals("old", password("System"));
	}

	@Test
	public void auditRecordParamBeanReadsAndUpdates() throws Exception {
		assertEquals("open", AuditRecordParamBean.getValue(connection, 7, "state"));
		AuditRecordParamBean.updateValue(connection, 7, "state", "closed");
		assertEquals("closed", AuditRecordParamBean.getValue(connection, 7, "state"));
		try {
			AuditRecordParamBean.getValue(connection, 8, "state");
			fail();
		} catch (Exception e) {
			assertEquals("No matching Record Found", e.getMessage());
		}
		try {
			AuditRecordParamBean.updateValue(connection, 8, "state", "x");
			fail();
		} catch (Exception e) {
			assertEquals("AuditRecordParam Update Failed! No matching Record Found", e.getMessage());
		}
	}

	@Test
	public void dbUtilsConnectsThroughADeployedDataSource() throws Exception {
		File deploy = tmp.newFolder("deploy");
		write(new File(deploy, "hpsa-ds.xml"), "<datasources><local-tx-datasource><connection-url>jdbc:oracle:thin:@localhost:"
				+ port + ":hpsa</connection-url><driver-class>" + DRIVER + "</driver-class><user-name>sa</user-name>"
				+ "<password>sa</password></local-tx-datasource></datasources>");
		// The data-source file name passed to getDBConnection is looked up in the folder named by
		// JBOSS_DEPLOY.
		System.setProperty("JBOSS_DEPLOY", deploy.getPath());
		Connection viaDataSource = DBUtils.getDBConnection("hpsa-ds.xml");
		assertNotNull(viaDataSource);
		ResultSet rs = viaDataSource.createStatement().executeQuery("SELECT COUNT(*) FROM SYSTEM_USER_INFO");
		rs.next();
		assertEquals(1, rs.getInt(1));
		viaDataSource.close();
		// A URL of the form host/name is rejected: getDBConnection prints an error and returns
		// null instead of throwing.
		write(new File(deploy, "service-ds.xml"), "<datasources><local-tx-datasource><connection-url>jdbc:oracle:thin:@localhost/hpsa"
				+ "</connection-url><driver-class>" + DRIVER + "</driver-class><user-name>sa</user-name>"
				+ "<password>sa</password></local-tx-datasource></datasources>");
		final Connection[] withoutUrl = new Connection[1];
		String out = captureOut(new TestSupport.Action() {
			public void run() {
				withoutUrl[0] = DBUtils.getDBConnection("service-ds.xml");
			}
		});
		assertNull(withoutUrl[0]);
		assertEquals("Error: The connection URL for data source 'service-ds.xml' is incorrect.", out.trim());
	}

	@Test
	public void dbUtilsStreamsObjectsAndBytesThroughBlobs() throws Exception {
		PreparedStatement insert = connection.prepareStatement("INSERT INTO BLOBS VALUES (?, ?)");
		insert.setInt(1, 1);
		// The list is serialized into the blob parameter and comes back equal through
		// getObjectFromBlob.
		DBUtils.setObjectStream(2, insert, Arrays.asList("a", "b"));
		insert.executeUpdate();
		insert.setInt(1, 2);
		DBUtils.setByteArrayStream(2, insert, new byte[] { 1, 2, 3 });
		insert.executeUpdate();
		ResultSet rs = connection.createStatement().executeQuery("SELECT DATA FROM BLOBS ORDER BY ID");
		rs.next();
		assertEquals(Arrays.asList("a", "b"), DBUtils.getObjectFromBlob(rs.getBlob(1)));
		rs.next();
		assertArrayEquals(new byte[] { 1, 2, 3 }, DBUtils.getByteArrayFromBlob(rs.getBlob(1)));
		try {
			// A plain Object cannot be serialized, and the failure comes back as an SQLException
			// whose message names NotSerializableException.
			DBUtils.setObjectStream(2, insert, new Object());
			fail();
		} catch (SQLException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("NotSerializableException"));
		}
	}

	@Test
	public void dataSourceReaderReadsBothUrlForms() throws Exception {
		File home = new File(tmp.getRoot(), "ds");
		File standalone = new File(home, "standalone/configuration/standalone.xml");
		write(standalone, standaloneXml("java:/a", "jdbc:oracle:thin:@db1:1522:ORCL"));
		DataSourceReader plain = DataSourceReader.getDataSourceDetails(home.getPath(), "java:/a");
		// The plain form host:port:name gives db1, 1522 and ORCL, along with the driver class from
		// the matching driver entry.
		assertEquals("db1 1522 ORCL " + DRIVER, plain.getDbHost() + " " + plain.getDbPort() + " " + plain.getDbName() + " " + plain.getDbDriver());

		write(standalone, standaloneXml("java:/a", "jdbc:oracle:thin:@(DESCRIPTION=(ADDRESS_LIST="
				+ "(ADDRESS=(PROTOCOL=TCP)(HOST=h1)(PORT=1521))(ADDRESS=(PROTOCOL=TCP)(HOST=h2)(PORT=1521)))"
				+ "(CONNECT_DATA=(SERVICE_NAME=svc)))"));
		// In the descriptor form, the hosts are joined with a comma and the name comes from
		// SERVICE_NAME.
		DataSourceReader described = DataSourceReader.getDataSourceDetails(home.getPath(), "java:/a");
		assertEquals("h1,h2 1521 svc", described.getDbHost() + " " + described.getDbPort() + " " + described.getDbName());

		write(standalone, standaloneXml("java:/a", "jdbc:oracle:thin:@(DESCRIPTION=(ADDRESS_LIST="
				+ "(ADDRESS=(PROTOCOL=TCP)(HOST=h1)(PORT= 1521)))(CONNECT_DATA=(SERVICE_NAME=svc)))"));
		// The space after PORT= is trimmed from the reported port.
		assertEquals("1521", DataSourceReader.getDataSourceDetails(home.getPath(), "java:/a").getDbPort());

		// A URL with only host and port and no database name is rejected.
		write(standalone, standaloneXml("java:/a", "jdbc:oracle:thin:@db1:1522"));
		try {
			DataSourceReader.getDataSourceDetails(home.getPath(), "java:/a");
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Invalid Oracle DB connect URL"));
		}
		try {
			// A home directory without standalone.xml fails with a not-found message.
			DataSourceReader.getDataSourceDetails(new File(tmp.getRoot(), "none").getPath(), "java:/a");
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().endsWith("standalone.xml not found"));
		}
	}
}

/*
 * Checks how DCContextFactory turns a context file into a tree of actions, and how DCMain handles
 * its command line. Most tests write a body inside the shared context root to a temporary file and
 * load it with task schema "1.0" and source "src". They then inspect the actions, the XML those
 * actions write after execute, or the DCException message. One test runs the DCJarBuilder
 * singleton across two contexts to see how a file already packed is referred to.
 */
package com.hp.ov.activator.dc;

import static com.hp.ov.activator.TestSupport.captureOut;
import static com.hp.ov.activator.TestSupport.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.ov.activator.TestSupport;
import com.hp.ov.activator.dc.taskActions.DCComponentAction;
import com.hp.ov.activator.dc.taskActions.DCDataFileAction;
import com.hp.ov.activator.dc.taskActions.DCDirAction;
import com.hp.ov.activator.dc.taskActions.DCStatusAction;

import java.io.File;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DataCollectorRulesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The source-name "src" matches what load passes, so a mismatch arises only when loadContext
	 * is called directly with another name. The tool-version "2" is read back in the first test.
	 */
	private static final String ROOT = "<context source-name=\"src\" schema-version=\"1.0\" tool-version=\"2\">";

	/**
	 * Each call overwrites the same c.context.xml, so a second load reads whatever body was
	 * written last.
	 */
	private DCContext load(String body) throws Exception {
		File file = write(new File(tmp.getRoot(), "c.context.xml"), ROOT + body + "</context>");
		return new DCContextFactory().loadContext("c", file.getPath(), "1.0", "src", "result.xml");
	}

	private void assertRefused(String body, String message) throws Exception {
		try {
			load(body);
			// fail() throws an AssertionError, not a DCException, so it escapes the catch and
			// fails the test when loading succeeds.
			fail();
		} catch (DCException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(message));
		}
	}

	@Test
	public void contextFileBecomesATreeOfActions() throws Exception {
		// The component and the dir become two top-level sub-actions in document order. The status
		// default and the data-file become their children.
		DCContext ctx = load("<component name=\"c1\"><status><default value=\"up\"/></status></component>"
				+ "<dir sys-dir=\"MWFM_ETC\" dir-path=\"config\" tree-list=\"false\"><data-file name=\"a\"/></dir>");
		assertEquals("2", ctx.getTool_version());
		assertEquals(2, ctx.getSubActions().size());
		DCComponentAction component = (DCComponentAction) ctx.getSubActions().get(0);
		DCStatusAction status = (DCStatusAction) component.getSubActions().get(0);
		assertEquals(1, status.getSubActions().size());
		assertTrue(((DCDirAction) ctx.getSubActions().get(1)).getSubActions().get(0) instanceof DCDataFileAction);
	}

	@Test
	public void statusWithoutAContextWritesItsElement() throws Exception {
		DCContext ctx = load("<component name=\"c1\"><status><default value=\"up\"/></status></component>");
		DCStatusAction status = (DCStatusAction) ((DCComponentAction) ctx.getSubActions().get(0)).getSubActions().get(0);
		// execute runs before executeXML, and here executeXML is given a null task context.
		status.execute(new HashMap(), new DCTaskActionContext("c"));
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("root");
		status.executeXML(doc, root, null);
		assertEquals("status", ((Element) root.getFirstChild()).getTagName());
		assertEquals("up", root.getFirstChild().getTextContent());
	}

	@Test
	public void contextFileErrorsNameWhatIsWrong() throws Exception {
		// An unknown element is reported by the action class it maps to, so "no-such" becomes
		// DCNoSuchAction.
		assertRefused("<no-such/>", "com.hp.ov.activator.dc.taskActions.DCNoSuchAction");
		assertRefused("<component colour=\"red\"/>", "'component' has no attribute 'colour'");
		assertRefused("<runtime-platform><default/></runtime-platform>", "'runtime-platform' cannot hold 'default'");
		File file = write(new File(tmp.getRoot(), "c.context.xml"), ROOT + "</context>");
		try {
			// The file declares source-name 'src', but "other" is expected, and the error quotes
			// the file's value.
			new DCContextFactory().loadContext("c", file.getPath(), "1.0", "other", "r");
			fail();
		} catch (DCException e) {
			assertTrue(e.getMessage().contains("source-name 'src'"));
		}
	}

	@Test
	public void contextWritesTheErrorOfAFailingSubAction() throws Exception {
		// The dir fails because its sys-dir is unset, yet runtime-platform still runs. The failure
		// is written first as a message with id "6-1", ahead of the sibling's element.
		DCContext ctx = load("<dir sys-dir=\"UNSET\" dir-path=\"x\"/><runtime-platform/>");
		ctx.execute(new HashMap(), new DCTaskActionContext("c"));
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("root");
		ctx.executeXML(doc, root, new DCTaskActionContext("c"));
		Element message = (Element) root.getFirstChild();
		assertEquals("message", message.getTagName());
		assertEquals("6-1", message.getAttribute("id"));
		assertEquals("sys directory 'UNSET' not set in environment", message.getTextContent());
		assertEquals("runtime-platform", ((Element) root.getLastChild()).getTagName());
	}

	@Test
	public void aFilePackedByOneContextIsReferredToByAnother() throws Exception {
		File etc = tmp.newFolder("etc");
		write(new File(etc, "config/a.txt"), "a");
		HashMap props = new HashMap();
		props.put("-d", new File(tmp.getRoot(), "out").getPath());
		props.put("-x", "r.xml");
		props.put("MWFM_ETC", etc.getPath());
		// The singleton must have its properties set and init called before any context executes.
		// Here -d is the output directory, -x the result XML name, and MWFM_ETC the directory that
		// sys-dir refers to.
		DCJarBuilder.getInstance().setProps(props);
		DCJarBuilder.getInstance().init();
		String body = "<dir sys-dir=\"MWFM_ETC\" dir-path=\"config\" tree-list=\"false\"><file-filter pattern=\".*\\.txt\"/></dir>";
		DCContext first = load(body);
		// The first context packs a.txt. The second, with the same dir and filter, finds the file
		// already packed under "first".
		first.execute(props, new DCTaskActionContext("first"));
		DCContext second = load(body);
		second.execute(props, new DCTaskActionContext("second"));
		assertTrue(DCJarBuilder.getInstance().finish());

		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("root");
		second.executeXML(doc, root, new DCTaskActionContext("second"));
		// The second context's entry names "first", the context that packed the file, rather than
		// itself.
		assertEquals("first", ((Element) root.getFirstChild()).getAttribute("context"));
	}

	@Test
	public void mainPrintsUsageOrWhyTheTaskFails() throws Exception {
		// Without -h, and with -h lacking a value, only the usage line is printed.
		assertEquals("Usage: DCMain -h <home> [-t <task file name>] [-d <result dir>] [-x <result xml file>]", main("-t", "x").trim());
		assertEquals("Usage: DCMain -h <home> [-t <task file name>] [-d <result dir>] [-x <result xml file>]", main("-h").trim());
		String home = tmp.getRoot().getPath();
		// With no -t, the task file defaults to dc_tasks/default.task.xml under the home.
		assertEquals("Data collection failed: Task file '" + home + "/dc_tasks/default.task.xml' not found", main("-h", home).trim());
		write(new File(home, "dc_tasks/t.xml"), "<source schema-version=\"1\"/>");
		assertTrue(main("-h", home, "-t", "t.xml").contains("should have attribute 'source-name' set"));
	}

	/**
	 * DCMain.main reports through System.out, so the result is read from the captured output.
	 */
	private String main(final String... args) throws Exception {
		return captureOut(new TestSupport.Action() {
			public void run() {
				DCMain.main(args);
			}
		});
	}
}

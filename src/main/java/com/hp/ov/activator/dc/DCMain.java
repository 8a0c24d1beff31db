/*
 * Command-line entry point of the data collector. main reads flag and value pairs, fills in
 * default task, result-dir and result-file paths from the home directory, copies some system
 * properties into the same map, and hands it to collect. collect reads the task file's source
 * name, schema version and context names, drives the task and the JAR builder through a fixed
 * order of steps, and then writes the shared result document to the result XML file, which goes
 * into the JAR last.
 */
package com.hp.ov.activator.dc;

import java.io.File;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Starts the data collector: runs the contexts of a task file and packs the result XML file, with
 * the files the contexts collect, into the result JAR.
 * Arguments: -h &lt;home&gt; [-t &lt;task file name&gt;] [-d &lt;result dir&gt;] [-x &lt;result xml file&gt;].
 */
public class DCMain {

	private static final String[] SYS_DIRS = { "MWFM_ETC", "MWFM_VAR", "JBOSS_HOME" };

	public static void main(String[] args) {
		HashMap props = new HashMap();
		for (int i = 0; i < args.length; i += 2) {
			// Arguments are read strictly as pairs: a trailing flag with no value, or anything but
			// exactly -h, -t, -d or -x in a flag position, prints usage and stops; a repeated flag
			// keeps its last value.
			if (i + 1 >= args.length || !args[i].matches("-[htdx]")) {
				usage();
				return;
			}
			props.put(args[i], args[i + 1]);
		}
		String home = (String) props.get("-h");
		if (home == null) {
			usage();
			return;
		}
		String taskFile = props.containsKey("-t") ? DCUtils.getFullTaskFilePath(home, (String) props.get("-t"))
				: DCUtils.getDefaultTaskFileName(home);
		// The defaults are stored in props, so collect and the JAR builder see -d and -x as always
		// set.
		if (!props.containsKey("-d"))
			props.put("-d", DCUtils.getDefaultResultDirPath(home));
		if (!props.containsKey("-x"))
			props.put("-x", DCUtils.getDefaultResultFilePath(home));
		for (int i = 0; i < SYS_DIRS.length; i++) {
			if (System.getProperty(SYS_DIRS[i]) != null)
				props.put(SYS_DIRS[i], System.getProperty(SYS_DIRS[i]));
		}
		props.put("other.dir", "other.dir");

		try {
			System.out.println(collect(home, taskFile, props));
		} catch (Exception e) {
			System.out.println("Data collection failed: " + e.getMessage());
		}
	}

	/**
	 * Runs the task file's contexts and returns the path of the result JAR.
	 */
	static String collect(String home, String taskFile, HashMap props) throws Exception {
		if (!new File(taskFile).isFile())
			throw new DCException("Task file ''{0}'' not found", new Object[] { taskFile });
		Element source = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(taskFile)).getDocumentElement();
		if (!source.getTagName().equals("source"))
			throw new DCException("Task file ''{0}'' has root ''{1}'' instead of ''source''", new Object[] { taskFile, source.getTagName() });
		DCTask task = new DCTask(source.getAttribute("source-name"), source.getAttribute("schema-version"));
		// getElementsByTagName finds context elements at any depth below source, in document
		// order.
		NodeList contexts = source.getElementsByTagName("context");
		for (int i = 0; i < contexts.getLength(); i++)
			task.addContextName(((Element) contexts.item(i)).getAttribute("name"));

		String resultFile = (String) props.get("-x");
		DCJarBuilder jar = DCJarBuilder.getInstance();
		// The builder gets props before init and is initialised before any context runs and can
		// pack files; finish comes only after the result XML file is added.
		jar.setProps(props);
		jar.init();
		task.loadTaskContexts(home, resultFile);
		task.process(props);
		task.processXML(props);
		task.processXML();

		File xmlFile = new File(resultFile);
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.transform(new DOMSource(DCXMLFactory.getInstance().getDoc()), new StreamResult(xmlFile));
		jar.addFileToJar(xmlFile);
		jar.finish();
		return jar.getJarFileName();
	}

	private static void usage() {
		System.out.println("Usage: DCMain -h <home> [-t <task file name>] [-d <result dir>] [-x <result xml file>]");
	}
}

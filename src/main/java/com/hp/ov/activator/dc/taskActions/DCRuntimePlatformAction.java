/*
 * Collects nothing in execute; executeXML reads the operating system's name, version and
 * architecture from system properties at write time, so the values describe the JVM that writes
 * the result.
 */
package com.hp.ov.activator.dc.taskActions;

import com.hp.ov.activator.dc.DCException;
import com.hp.ov.activator.dc.DCTaskAction;
import com.hp.ov.activator.dc.DCTaskActionContext;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The machine's operating system, written as
 * &lt;runtime-platform os-name="..." os-version="..." os-arch="..."/&gt;.
 */
public class DCRuntimePlatformAction extends DCTaskAction {

	public void execute(HashMap environment, DCTaskActionContext context) {
	}

	public void executeXML(Document doc, Element parent, DCTaskActionContext context) throws DCException {
		// Messages go first, so they precede the runtime-platform element under parent.
		super.executeXML(doc, parent, context);
		Element elem = doc.createElement("runtime-platform");
		elem.setAttribute("os-name", System.getProperty("os.name"));
		elem.setAttribute("os-version", System.getProperty("os.version"));
		elem.setAttribute("os-arch", System.getProperty("os.arch"));
		parent.appendChild(elem);
	}
}

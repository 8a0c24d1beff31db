/*
 * Publishes the running Java version under JAVA_VERSION_ACTION_RETURN, once while executing and
 * again while writing XML, so the enclosing action finds it in whichever pass reads it.
 */
package com.hp.ov.activator.dc.taskActions;

import com.hp.ov.activator.dc.DCException;
import com.hp.ov.activator.dc.DCTaskAction;
import com.hp.ov.activator.dc.DCTaskActionContext;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The running Java's version, passed on in the context to the enclosing action.
 */
public class DCJavaVersionAction extends DCTaskAction {

	public void execute(HashMap environment, DCTaskActionContext context) {
		context.put("JAVA_VERSION_ACTION_RETURN", System.getProperty("java.version"));
	}

	public void executeXML(Document doc, Element parent, DCTaskActionContext context) throws DCException {
		super.executeXML(doc, parent, context);
		// A null context is tolerated here; only messages are then written.
		if (context != null)
			context.put("JAVA_VERSION_ACTION_RETURN", System.getProperty("java.version"));
	}
}

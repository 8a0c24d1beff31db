package com.hp.ov.activator.dc.taskActions;

import com.hp.ov.activator.dc.DCTaskAction;
import com.hp.ov.activator.dc.DCTaskActionContext;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An error or warning of the data collector, written as a message element.
 */
public class DCMessageAction extends DCTaskAction {

	private String id;
	private String type;
	private String value;

	public DCMessageAction(String id, String type, String value) {
		this.id = id;
		this.type = type;
		this.value = value;
	}

	public void execute(HashMap environment, DCTaskActionContext context) {
	}

	/**
	 * Writes &lt;message id="..." type="..."&gt;text&lt;/message&gt; under parent.
	 */
	public void executeXML(Document doc, Element parent, DCTaskActionContext context) {
		Element elem = doc.createElement("message");
		elem.setAttribute("id", id);
		elem.setAttribute("type", type);
		elem.appendChild(doc.createTextNode(value));
		parent.appendChild(elem);
	}
}

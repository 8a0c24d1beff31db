package com.hp.ov.activator.dc.taskActions;

import com.hp.ov.activator.dc.DCException;
import com.hp.ov.activator.dc.DCTaskAction;
import com.hp.ov.activator.dc.DCTaskActionContext;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A value given in the context file, passed on in the context to the enclosing action.
 */
public class DCDefaultAction extends DCTaskAction {

	private String value = null;

	public void setValue(String value) {
		this.value = value;
	}

	public void execute(HashMap environment, DCTaskActionContext context) {
		context.put("DEFAULT_ACTION_RETURN", value);
	}

	public void executeXML(Document doc, Element parent, DCTaskActionContext context) throws DCException {
		super.executeXML(doc, parent, context);
		if (context != null)
			context.put("DEFAULT_ACTION_RETURN", value);
	}
}

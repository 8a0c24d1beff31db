package com.hp.ov.activator.dc.taskActions;

import com.hp.ov.activator.dc.DCCompositeTaskAction;
import com.hp.ov.activator.dc.DCException;
import com.hp.ov.activator.dc.DCTaskAction;
import com.hp.ov.activator.dc.DCTaskActionContext;
import com.hp.ov.activator.dc.DCUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The component collection action belongs to a group of actions responsible for collecting the <br>
 * DART environment configuration and state. <br>
 */
public class DCComponentAction extends DCCompositeTaskAction {

	private String name = null;
	
	/**
	 * sets the name attribute of this action
	 * @param name
	 */
	public void setName(String name) {
		
		this.name = name;
	}
	
	/**
	 * executes all subactions without errors
	 * @param environment
	 * @param context local/temporary variables
	 * @throws DCException
	 */
	public void execute(HashMap environment, DCTaskActionContext context) throws DCException {
		
		// Subactions already flagged with an error are skipped here. executeXML writes their error
		// in place of their output.
		for (int i = 0; i < subActions.size(); i++) {
			
			DCTaskAction action = (DCTaskAction) subActions.get(i);
			if (!action.hasError()) {
				
				action.execute(environment, context);
			}
		}
	}
	
	/**
	 * executed as another action that returns XML like in the following example:
	 *			<component name="name" status="status"/>
	 * @param doc
	 * @param parent XML element
	 * @throws DCException
	 */
	public void executeXML(Document doc,
						   Element parent,
						   DCTaskActionContext context) throws DCException {
		
		super.executeXML(doc, parent, context);
		String result = "";
		// create local context based on input context
		DCTaskActionContext tmpContext = (DCTaskActionContext) context.clone();
		
		Element elem = doc.createElement("component");
		elem.setAttribute("name", name);
		
		for (int i = 0; i < subActions.size(); i++) {
			
			DCTaskAction action = (DCTaskAction) subActions.get(i);
			// The error and its messages go under parent, not under the component element. They
			// therefore come before the component element, which is appended last.
			if (action.hasError()) {
				
				action.getError().executeXML(doc, parent, null);
				DCUtils.executeMessagesXML(doc, parent, action.getMessages());
			}
			else {
				
				action.executeXML(doc, elem, tmpContext);
			}
		}
		// the first value in the local context is the status
		Iterator it = tmpContext.getKeySetIterator();
		// If the local context is empty, the status attribute is the empty string.
		if (it.hasNext()) result = tmpContext.get(it.next()).toString();

		elem.setAttribute("status", result);
		parent.appendChild(elem);
	}
}

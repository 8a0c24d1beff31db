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
 * The license collection action belongs to a group of actions responsible for collecting the <br>
 * DART environment configuration and state. <br>
 */
public class DCLicenseAction extends DCCompositeTaskAction {

	/**
	 * executes all subactions
	 * @param environment
	 * @param context local/temporary variables
	 * @throws DCException
	 */
	public void execute(HashMap environment, DCTaskActionContext context) throws DCException {
		
		// Unlike the component action, subactions with an error still run. The caller's context is
		// passed to them as is.
		for (int i = 0; i < subActions.size(); i++) {
			
			DCTaskAction action = (DCTaskAction) subActions.get(i);
			action.execute(environment, context);
		}
	}
	
	/**
	 * executed as another action that returns XML like in the following example:
	 *			<license>...subaction output...value</license>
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
		
		Element elem = doc.createElement("license");
		
		for (int i = 0; i < subActions.size(); i++) {
			
			DCTaskAction action = (DCTaskAction) subActions.get(i);
			// Errored subactions write under parent, so their output comes before the license
			// element.
			if (action.hasError()) {
				
				action.getError().executeXML(doc, parent, null);
				DCUtils.executeMessagesXML(doc, parent, action.getMessages());
			}
			else {
				
				action.executeXML(doc, elem, tmpContext);
			}
		}
		// the first value in the local context is the result
		Iterator it = tmpContext.getKeySetIterator();
		// If the local context is empty, the license element gets an empty text node.
		if (it.hasNext()) result = tmpContext.get(it.next()).toString();
		elem.appendChild(doc.createTextNode(result));
		parent.appendChild(elem);
	}
}

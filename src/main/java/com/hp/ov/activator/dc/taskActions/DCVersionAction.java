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
 * The version collection action belongs to a group of actions responsible for collecting the <br>
 * DART environment configuration and state. <br>
 */
public class DCVersionAction extends DCCompositeTaskAction {

	/**
	 * executes all subactions
	 * @param environment
	 * @param context local/temporary variables
	 * @throws DCException
	 */
	public void execute(HashMap environment, DCTaskActionContext context) throws DCException {
		
		// create local context based on input context
		DCTaskActionContext tmpContext = (DCTaskActionContext) context.clone();
		
		// Values the subactions set go into a clone and are dropped when this returns. executeXML
		// runs them again in its own clone to read the version.
		for (int i = 0; i < subActions.size(); i++) {
			
			DCTaskAction action = (DCTaskAction) subActions.get(i);
			action.execute(environment, tmpContext);
		}
	}
	
	/**
	 * executed as another action that returns XML like in the following example:
	 *		<version>version-string</version>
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
		
		Element elem = doc.createElement("version");
		
		for (int i = 0; i < subActions.size(); i++) {
			
			DCTaskAction action = (DCTaskAction) subActions.get(i);
			// Errored subactions write under parent, so their output comes before the version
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
		// If the local context is empty, the version text is empty.
		if (it.hasNext()) result = tmpContext.get(it.next()).toString();
		elem.appendChild(doc.createTextNode(result));
		parent.appendChild(elem);
	}
}

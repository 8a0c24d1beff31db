package com.hp.ov.activator.dc.taskActions;

import com.hp.ov.activator.dc.DCCompositeTaskAction;
import com.hp.ov.activator.dc.DCException;
import com.hp.ov.activator.dc.DCTaskAction;
import com.hp.ov.activator.dc.DCTaskActionContext;
import com.hp.ov.activator.utilsNLS.MsgHandler;

import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The status collection action belongs to a group of actions responsible for collecting the <br>
 * DART environment configuration and state. <br>
 */
public class DCStatusAction extends DCCompositeTaskAction {

	/**
	 * Kept from execute so that executeXML can pass it on again. It keeps its previous value when
	 * execute finds no status.
	 */
	private String status = null;
	
	/**
	 * executes all subactions
	 * @param environment
	 * @param context local context/temporary variables
	 * @throws DCException
	 */
	public void execute(HashMap environment, DCTaskActionContext context) throws DCException {
		
		// create local context based on input context - input must remain unchanged
		DCTaskActionContext tmpContext = (DCTaskActionContext) context.clone();
		
		for (int i = 0; i < subActions.size(); i++) {
			
			DCTaskAction action = (DCTaskAction) subActions.get(i);
			action.execute(environment, tmpContext);
		}
		
		// Only the first key of the local context is read. That value is the only thing written
		// back to the caller's context.
		Iterator it = tmpContext.getKeySetIterator();
		if (it.hasNext()) {
			
			status = tmpContext.get(it.next()).toString();
			// updated status data pass info
			context.put("STATUS_ACTION_RETURN", status);
		}
		else addError(MsgHandler.getString("108", "status is not set"));
	}
	
	/**
	 * without a context a status element is built, otherwise the status is passed on in the context
	 * @param doc
	 * @param parent XML element
	 * @throws DCException
	 */
	public void executeXML(Document doc,
						   Element parent,
						   DCTaskActionContext context) throws DCException {
		
		super.executeXML(doc, parent, context);
		// With a context, the status from the last execute is passed back under
		// STATUS_ACTION_RETURN.
		if (context == null) {
			
			Element elem = doc.createElement("status");
			elem.appendChild(doc.createTextNode(status));
			parent.appendChild(elem);
		}
		else {

			// updated status data pass info
			context.put("STATUS_ACTION_RETURN", status);
		}
	}
}

package com.hp.ov.activator.dc;

import com.hp.ov.activator.dc.taskActions.DCMessageAction;

import java.text.MessageFormat;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base class of every task action. An action gathers its data in execute() and writes it to the
 * result document in executeXML(). An action that failed holds an error, which its owner writes
 * in place of the action's data.
 */
public abstract class DCTaskAction extends DCErrorHandler {

	private DCMessageAction error = null;

	public abstract void execute(HashMap environment, DCTaskActionContext context) throws DCException;

	/**
	 * Writes the action's own messages under parent.
	 */
	public void executeXML(Document doc, Element parent, DCTaskActionContext context) throws DCException {
		executeMessagesXML(doc, parent);
	}

	/**
	 * The first error becomes the action's error; any later one is kept as an error message.
	 */
	public final void addError(String description) {
		if (error != null) {
			addMessage("error", description);
			return;
		}
		error = DCMessageFactory.getInstance().createMessage(this, "error", description);
		DCUtils.log("{0}: {1}", new Object[] { "error", description });
	}

	public final void addError(String description, Object[] params) {
		addError(MessageFormat.format(description, params));
	}

	public final boolean hasError() {
		return error != null;
	}

	public final DCMessageAction getError() {
		return error;
	}
}

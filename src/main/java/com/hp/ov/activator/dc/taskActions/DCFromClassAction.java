/*
 * Calls a public no-argument method by reflection in execute and keeps its result as text,
 * publishing it in the context under FROM_CLASS_ACTION_RETURN in both passes so the enclosing
 * action can read it in either.
 */
package com.hp.ov.activator.dc.taskActions;

import com.hp.ov.activator.dc.DCException;
import com.hp.ov.activator.dc.DCTaskAction;
import com.hp.ov.activator.dc.DCTaskActionContext;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The text that a static no-argument method of a named class returns, passed on in the context to
 * the enclosing action.
 */
public class DCFromClassAction extends DCTaskAction {

	private String class_name = null;
	private String method = null;
	private String result = null;

	public void setClass_name(String className) {
		class_name = className;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void execute(HashMap environment, DCTaskActionContext context) {
		try {
			// invoke with a null target works only for a static method, and a null return becomes
			// the text "null". Any failure becomes an error and leaves result null, so executeXML
			// publishes nothing.
			result = String.valueOf(Class.forName(class_name).getMethod(method, new Class[0]).invoke(null, new Object[0]));
			context.put("FROM_CLASS_ACTION_RETURN", result);
		} catch (ClassNotFoundException e) {
			addError("class ''{0}'' not found", new Object[] { class_name });
		} catch (NoSuchMethodException e) {
			addError("method ''{0}'' not found in class ''{1}''", new Object[] { method, class_name });
		} catch (Exception e) {
			addError("calling ''{0}.{1}'' failed: {2}", new Object[] { class_name, method, e });
		}
	}

	public void executeXML(Document doc, Element parent, DCTaskActionContext context) throws DCException {
		super.executeXML(doc, parent, context);
		if (context != null && result != null)
			context.put("FROM_CLASS_ACTION_RETURN", result);
	}
}

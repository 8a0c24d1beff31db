/*
 * Turns a context file into a DCContext holding a tree of task actions. loadContext parses the
 * file, copies the root element's attributes onto the new context through reflected String
 * setters, and checks the context's source name and schema version against the task's values
 * before it walks any child element. Each child element is instantiated from its tag name, given
 * its attributes, filled with its own children depth first, and only then attached to its parent,
 * so a parent receives fully built subactions in document order.
 */
package com.hp.ov.activator.dc;

import java.io.File;
import java.lang.reflect.Method;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Builds a context and its tree of actions from a context file (config/dc/&lt;name&gt;.context.xml).
 * Each element becomes the action class that DCUtils.makeClassName gives, and each attribute is
 * set through the setter that DCUtils.makeMethodName gives.
 */
public class DCContextFactory {

	public DCContext loadContext(String name, String contextFilePath, String schemaVersion,
			String sourceName, String resultFileName) throws DCException {
		Element root;
		try {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File(contextFilePath)).getDocumentElement();
		} catch (Exception e) {
			throw new DCException("Cannot read context file ''{0}'': {1}", new Object[] { contextFilePath, e.getMessage() }, e);
		}
		DCContext ctx = new DCContext(name, contextFilePath);
		setAttributes(ctx, root);
		// Both checks run after setAttributes, because the compared values exist only once the
		// root's attributes are set; a mismatch stops the load before any action is built.
		if (!sourceName.equals(ctx.getSource_name()))
			throw new DCException("Context source-name ''{0}'' differs from the task''s ''{1}''", new Object[] { ctx.getSource_name(), sourceName });
		if (!schemaVersion.equals(ctx.getSchema_version()))
			throw new DCException("Context schema-version ''{0}'' differs from the task''s ''{1}''", new Object[] { ctx.getSchema_version(), schemaVersion });
		addSubActions(ctx, root);
		return ctx;
	}

	private void addSubActions(DCTaskAction parent, Element element) throws DCException {
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			// Text, comment and other non-element nodes, such as indentation whitespace, are
			// skipped.
			if (children.item(i).getNodeType() != Node.ELEMENT_NODE)
				continue;
			Element child = (Element) children.item(i);
			// Only composite actions may hold children; the check sits inside the loop, so a leaf
			// element without child elements passes.
			if (!(parent instanceof DCCompositeTaskAction))
				throw new DCException("Element ''{0}'' cannot hold ''{1}''", new Object[] { element.getTagName(), child.getTagName() });
			DCTaskAction action = createAction(child.getTagName());
			setAttributes(action, child);
			addSubActions(action, child);
			((DCCompositeTaskAction) parent).addSubAction(action);
		}
	}

	private DCTaskAction createAction(String tagName) throws DCException {
		String className = DCUtils.makeClassName(tagName);
		try {
			// The class needs a public no-argument constructor; a missing class, a failed
			// construction and a class that is not a DCTaskAction all end as one DCException.
			return (DCTaskAction) Class.forName(className).newInstance();
		} catch (Exception e) {
			throw new DCException("No action class ''{0}'' for element ''{1}''", new Object[] { className, tagName }, e);
		}
	}

	private void setAttributes(DCTaskAction action, Element element) throws DCException {
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Attr attribute = (Attr) attributes.item(i);
			String methodName = DCUtils.makeMethodName(attribute.getName());
			Method setter;
			try {
				// Only a public setter taking one String is found, so an attribute without such a
				// setter is rejected rather than ignored.
				setter = action.getClass().getMethod(methodName, new Class[] { String.class });
			} catch (NoSuchMethodException e) {
				throw new DCException("Element ''{0}'' has no attribute ''{1}''", new Object[] { element.getTagName(), attribute.getName() });
			}
			try {
				setter.invoke(action, new Object[] { attribute.getValue() });
			} catch (Exception e) {
				throw new DCException("Cannot set attribute ''{0}'' of element ''{1}''", new Object[] { attribute.getName(), element.getTagName() }, e);
			}
		}
	}
}

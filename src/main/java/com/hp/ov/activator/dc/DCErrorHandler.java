package com.hp.ov.activator.dc;

import com.hp.ov.activator.dc.taskActions.DCMessageAction;
import com.hp.ov.activator.utilsNLS.MsgHandler;

import java.text.MessageFormat;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base class collecting messages (errors and warnings) of its owner.
 *
 */
public abstract class DCErrorHandler {

    // list of messages
	private Vector messages = null;

	public DCErrorHandler()
	{
		messages = new Vector();
	}
	
	/**
	 * XML message element creation and publishing to output log.
	 */
	public final void addMessage(String type, String value)
	{
		// Every message takes its id from the shared factory, keyed by this handler's runtime
		// class, so numbering is per class rather than per instance.
		DCMessageFactory factory = DCMessageFactory.getInstance();
		DCMessageAction msg = factory.createMessage(this, type, value); 
		messages.add(msg);
        DCUtils.log( MsgHandler.getString("32", "{0}: {1}"), new Object[] { type, value });
	}

	/**
	 * XML message element creation and publishing to output log.
	 */
	public final void addMessage(String type, String description, Object[] params)
	{
		// The description is a MessageFormat pattern, so a literal quote must be doubled, as in
		// the ''{0}'' patterns callers pass.
		addMessage(type, MessageFormat.format(description, params));
	}

	
	/**
	 * @return list of messages.
	 */
	public final Vector getMessages()
	{
		return messages;
	}

	/*
	 * Behaviour invoked on XML creation procedure.
	 * Dumps own instance messages to XML result file as message elements.
	 */
	public void executeMessagesXML(Document doc, Element parent) throws DCException {
		// Messages are written in the order they were added.
		for (int i=0; i<messages.size(); i++) {
			DCMessageAction msg = (DCMessageAction) messages.get(i);
			msg.executeXML(doc, parent, null);
		}
	}

	public void clearMessages()
	{
		// Only this list is emptied; the factory's counters keep going, so later messages continue
		// the numbering.
		messages.clear();
	}
	
}

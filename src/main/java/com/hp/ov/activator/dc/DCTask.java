package com.hp.ov.activator.dc;

import com.hp.ov.activator.utilsNLS.MsgHandler;

import java.util.HashMap;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Task handler.
 * Provides basic support for task file loading, simplified execution of task and result XML file creation.
 * @see com.hp.ov.activator.dc.DCErrorHandler
 * 
 */
public class DCTask extends DCErrorHandler {

	private String source_name = null;
	private String schema_version = null;

	private Vector contextNames;
	private Vector contexts;
	private DCContextFactory ctxFactory;
	private Element root;
	
	
	/**
	 * Setting attributes values at task file creation for context factory.
	 */
	public DCTask(String source_name, String schema_version) throws DCException {
		this.source_name = source_name;
		this.schema_version = schema_version;	
		
		contextNames = new Vector();
		contexts = new Vector();
		// The root is built and appended to the shared document before validate(), so a task that
		// fails validation has already added it.
		root = createRootXML(DCXMLFactory.getInstance().getDoc());
		
		validate();
	}

	/**
	 * Validate content of the task file attributes.
	 * @throws DCException
	 */
	private void validate() throws DCException {
		// A null or empty source_name or schema_version is rejected.
		if ( source_name == null || source_name.equals("") ) {
			throw new DCException( MsgHandler.getString("67", "Task file element ''{0}'' should have attribute ''{1}'' set and not empty string"),
									   new Object[] { "source", "source-name" } );
		}
		if ( schema_version == null || schema_version.equals("") ) {
			throw new DCException( MsgHandler.getString("68", "Task file element ''{0}'' should have attribute ''{1}''set and not empty string"),
									  new Object[] { "source", "schema-version" } );		
		}
	}

	/**
	 * Load all contexts whose names were added to this task.
	 * 
	 * @param homeDir
	 *            The home directory.
	 * @param fullResultFileName
	 *            The result file name.
	 * @return true if all contexts were loaded.
	 */
	public boolean loadTaskContexts(String homeDir, String fullResultFileName) {

		boolean isAllOK = true;
		
		ctxFactory = new DCContextFactory();
		
		for (int i=0; i<contextNames.size(); i++) {
			String ctxName = (String)contextNames.get(i);
			// For example, home "/opt/app" and context "Foo" give
			// /opt/app/config/dc/foo.context.xml.
			String ctxFullPathName = DCUtils.getContextFilePath(homeDir, ctxName);
			DCContext ctx = null;
			try {
				ctx = ctxFactory.loadContext(ctxName, ctxFullPathName, 
							this.schema_version, this.source_name, fullResultFileName);
				contexts.add(ctx);
			} catch (DCException e) {
				// A context that fails to load is left out of the contexts list and recorded as a
				// warning; the remaining names still load.
				addMessage("warning", MsgHandler.getString("69", "warning in context file ''{0}'' loading: {1}"), new Object[] { ctxFullPathName, e.getMessage() });
				isAllOK = false;
			}
		}
		return isAllOK;
	}

	public boolean process(HashMap props) {

		boolean isAllOK = true;
		
		for (int i=0; i<contexts.size(); i++) {
			
		    DCContext ctx = (DCContext)contexts.get(i);
			// Each context gets a fresh parameter map named after it, so values put by one
			// context's actions never reach the next context.
			DCTaskActionContext params = new DCTaskActionContext(ctx.getName());
			try {
				// run task from config context file
				ctx.execute(props, params);
			} catch (DCException e) {
				DCUtils.log(e);
				
				// A failing context is logged and recorded as an error, and the remaining contexts
				// still run.
				addMessage("error", MsgHandler.getString("70", "error in context ''{0}'' execution: {1}"), new Object[] { ctx.getName(), e.getMessage() });
				
				isAllOK = false;
			}
		}
		
		return isAllOK;
	}

	/**
	 * Add results XML elements and result file creation.
	 * 
	 * @param props
	 *            the properties from input parameters.
	 * @throws DCException
	 */
	public void processXML(HashMap props) throws DCException {

		executeResultXML(DCXMLFactory.getInstance().getDoc(), root);
	}
	
	/**
	 * Add task result XML elements.
	 * @throws DCException 
	 */

	public void processXML() throws DCException 
	{
		// The task's own messages are written under root, then cleared so a second call does not
		// repeat them.
		super.executeMessagesXML(DCXMLFactory.getInstance().getDoc(), root);
		super.clearMessages();
	}
	
	/**
	 * Create task root element
	 * @param doc
	 * @return
	 * @throws DCException
	 */
	public Element createRootXML(Document doc) throws DCException
	{
		root = null;
		
		try {
			root = doc.createElement( "source-recon" );
			root.setAttribute( "source-name", source_name );
			root.setAttribute( "tool-version", "1.0" );
			root.setAttribute( "schema-version", schema_version );
			// A DOM Document accepts only one root element, so a second DCTask on the same shared
			// document fails here with a DOMException, rethrown as DCException.
			doc.appendChild(root);
		} catch (DOMException e) {
			throw new DCException( MsgHandler.getString("71", "Unexpected error on result file root element ''{0}'' creation : {1}"),
									   new Object[] { "source-recon", e.getMessage() } );
		}
		
		return root;
	}

	
	private void executeResultXML(Document doc, Element parent) 
	{
		for (int i=0; i<contexts.size(); i++) {
			DCContext ctx = (DCContext)contexts.get(i);
			DCTaskActionContext params = null;
			try {
				// A context with an error writes its error and messages in place of its gathered
				// data.
				if ( ctx.hasError() ) {
					ctx.getError().executeXML(doc, parent, params);	
					DCUtils.executeMessagesXML(doc, parent, ctx.getMessages());
				}
				else
				{
					params = new DCTaskActionContext(ctx.getName());
					ctx.executeXML(doc, parent, params);	
				}
			} catch (DCException e) {
				DCUtils.log(e);
				// An XML failure for one context becomes a task message, and the loop continues
				// with the next context.
				addMessage("error", MsgHandler.getString("72", "error in context ''{0}'' XML creation: {1}"), new Object[] { ctx.getName(), e.getMessage() });
				}			
		}
	
	}

    public void addContextName( String contextName )
    {
    	this.contextNames.add(contextName);
    }

	public Element getRoot() {
		return root;
	}

}

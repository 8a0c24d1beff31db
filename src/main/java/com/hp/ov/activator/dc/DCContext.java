/*
 * Groups the ordered sub-actions of one context file and drives them in two passes: execute runs
 * each sub-action against the shared property map and parameter context, and executeXML later
 * writes each one's result under a common parent element. The context file name is used only in
 * the log lines around each pass.
 */
package com.hp.ov.activator.dc;

import com.hp.ov.activator.utilsNLS.MsgHandler;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DCContext extends DCCompositeTaskAction {

	private String name;
	private String contextFileName;
	
	/**
	 * Package-visible version and source values; they are set and read through the accessors below
	 * and are not used by either pass in this class.
	 */
	String tool_version = null;
	String schema_version = null;
	String source_name = null;
	
	public DCContext(String name, String contextFileName) {
		this.name = name;
		this.contextFileName = contextFileName;
	}
	
	public void setSource_name(String sourceName) {
		source_name = sourceName;
	}

	public void setSchema_version(String schemaVersion) {
		schema_version = schemaVersion;
	}

	public void setTool_version(String toolVersion) {
		tool_version = toolVersion;
	}

    public String getSource_name() {
		return source_name;
	}
	
    public String getSchema_version() {
		return schema_version;
	}
	
    public String getTool_version() {
		return tool_version;
	}
	
	
	public String getContextFileName() {
		return contextFileName;
	}

	public String getName() {
		return name;
	}

	public void execute(HashMap props, DCTaskActionContext params) throws DCException {
		DCUtils.log(MsgHandler.getString("18", "Executing context: \n\t{0}..."), new Object[] { contextFileName } );
		// Sub-actions run in insertion order; a DCException from any one stops the loop, so later
		// sub-actions are skipped and the exception reaches the caller.
		for (int i=0; i<subActions.size(); i++) {
			((DCTaskAction)subActions.get(i)).execute(props, params);	
		}
		DCUtils.log(MsgHandler.getString("19", "Execution for context ''{0}'' finished"), new Object[] { contextFileName } );
	}
	
	public void executeXML(Document doc, Element parent, DCTaskActionContext params) throws DCException {
		DCUtils.log( MsgHandler.getString("20", "Creating XML for gathered data from context file: \n\t{0}..."), 
         new Object[] { contextFileName } );
		for (int i=0; i<subActions.size(); i++) {
			DCTaskAction action = ( DCTaskAction ) subActions.get(i);
			// A failed sub-action contributes its error element and its collected messages in
			// place of its own data XML.
			if (action.hasError()){
				action.getError().executeXML(doc, parent, params);
				DCUtils.executeMessagesXML(doc, parent, action.getMessages());
			}
			else
				action.executeXML(doc, parent, params);
		}
		DCUtils.log( MsgHandler.getString("21", "XML creation for gathered data from context file ''{0}'' finished"),
		  new Object[] { contextFileName } );
	}

	

}

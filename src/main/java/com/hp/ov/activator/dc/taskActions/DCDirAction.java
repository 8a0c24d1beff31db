package com.hp.ov.activator.dc.taskActions;

import com.hp.ov.activator.dc.DCCompositeTaskAction;
import com.hp.ov.activator.dc.DCException;
import com.hp.ov.activator.dc.DCTaskAction;
import com.hp.ov.activator.dc.DCTaskActionContext;
import com.hp.ov.activator.dc.DCUtils;
import com.hp.ov.activator.utilsNLS.MsgHandler;

import java.io.File;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Directory collection action.
 * 
 * It does a data pass to subactions which are "File" actions.
 */
public class DCDirAction extends DCCompositeTaskAction {

	//attributes
	private String sys_dir = null;
	private String dir_path = null;
	private Boolean useTreeList = null;
	
	//object state
	private File dataDir = null;
	private boolean sys_dir_specified = true;
	
	/**
	 * Separators are normalised when the path is set, so it can later be joined to the base
	 * directory with File.separator.
	 */
	public void setDir_path(String d) {
		
		dir_path = DCUtils.changeSeparators(d);
	}
	
	public void setSys_dir(String s) {
		
		sys_dir = s;
	}
	
	public void setTree_list(String s) {
		
		try {
			
			useTreeList = Boolean.valueOf(s);
		}
		catch (RuntimeException e) {
			
			// default is set to treeview
			useTreeList = new Boolean(true);
		}
	}
	
	/**
	 * If the directory check fails, no subaction runs and the reason is recorded with addError.
	 * Subactions get the values below through a clone, so the caller's context is left unchanged.
	 */
	public void execute(HashMap environment, DCTaskActionContext context) throws DCException {
		
		//build child's subpath and prefix..
		if (!_prepareDataDir(environment)) return;
		
		// create temporary Context based on context passed to this function
		DCTaskActionContext tmpContext = (DCTaskActionContext) context.clone();
		
		// constants
		tmpContext.put("DIR_ACTION__SUBDIR_PREFIX_PASS", sys_dir);
		tmpContext.put("DIR_ACTION__DATA_DIR_PASS", dataDir);
		tmpContext.put("DIR_ACTION__SUBDIR_PASS", dir_path);
		// view settings
		tmpContext.put("DIR_ACTION__TREE_VIEW_PASS", useTreeList);
		
		for (int i = 0; i < subActions.size(); i++) {
			
			DCTaskAction action = (DCTaskAction) subActions.get(i);
			
			action.execute(environment, tmpContext);
		}
	}
	
	/**
	 * Resolves sys_dir through environment to a base directory and sets dataDir. Returns false,
	 * with an error added, when the key is missing or the resulting path does not exist or is a
	 * file.
	 */
	private boolean _prepareDataDir(HashMap environment) {
		
		boolean success = true;
		
		//try to access system specific directory in environment
		String dir_idx = (String) environment.get(sys_dir);
		//was index value set?
		if (dir_idx == null) {
			
			addError(MsgHandler.getString("92", "sys directory ''{0}'' not set in environment"),
					 new Object[] {sys_dir});
			success = false;
		}
		else {
			
			// check to see if "other.dir" string is present for empty subvalue
			if (dir_idx.equals("other.dir")) {
				
				// dir_path must hold an absolute dir
				File otherDir = new File(dir_path);
				if (otherDir.exists()) {
					
					dataDir = new File(dir_path);
					sys_dir_specified = false;
				}
				else {
					
					addError(MsgHandler.getString("92", "sys directory ''{0}'' not set in environment"),
							 new Object[] {sys_dir});
					return false;
				}
			}
			else {
				
				dataDir = new File(dir_idx);
			}
			
			//check data directory and sub directory
			String path;
			// For example, base "/opt/x" and dir_path "conf" give "/opt/x/conf" on a system using
			// "/".
			if (sys_dir_specified) path = dir_idx + File.separator + dir_path;
			else {
				
				path = dir_path;
				// dir_path is emptied because dataDir already holds the full path, so subactions
				// get no subpath.
				dir_path = "";
			}
			
			File dir = new File(path);
			if (!dir.exists()) {
				
				addError(MsgHandler.getString("99", "specified directory ''{0}'' does not exist"),
						 new Object[] {dir.getAbsolutePath()});
				success = false;
			}
			else if (!dir.isDirectory()) {
				
				addError(MsgHandler.getString("100", "specified directory ''{0}'' is file"),
						 new Object[] {dir.getAbsolutePath()});
				success = false;
			}
		}
		
		return success;
	}
	/**
	 * Executes just its subaction "File" actions
	 */
	public void executeXML(Document document, Element parent, DCTaskActionContext context) throws DCException {
		
		super.executeXML(document, parent, context);
		// The caller's context is passed on directly here, without a clone.
		for (int i = 0; i < subActions.size(); i++) {
			
			DCTaskAction action = (DCTaskAction) subActions.get(i);
			if (action.hasError()) {
				
				action.getError().executeXML(document, parent, null);
				DCUtils.executeMessagesXML(document, parent, action.getMessages());
			}
			else {
				
				action.executeXML(document, parent, context);
			}
		}
	}
}

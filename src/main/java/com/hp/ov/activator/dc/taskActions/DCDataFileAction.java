package com.hp.ov.activator.dc.taskActions;

import com.hp.ov.activator.dc.DCException;
import com.hp.ov.activator.dc.DCJarBuilder;
import com.hp.ov.activator.dc.DCTaskAction;
import com.hp.ov.activator.dc.DCTaskActionContext;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Packs one named file of the enclosing directory action's directory into the result JAR, and
 * writes &lt;data-file name="..." path="..." context="..."/&gt;, the context being the one that
 * packed it.
 */
public class DCDataFileAction extends DCTaskAction {

	private String name = null;
	private File file = null;
	private String ownerContext = null;

	public void setName(String name) {
		this.name = name;
	}

	public void execute(HashMap environment, DCTaskActionContext context) {
		File candidate = new File(getDirectory(context), name);
		if (!candidate.isFile()) {
			addError("file ''{0}'' does not exist", new Object[] { candidate.getAbsolutePath() });
			return;
		}
		try {
			ownerContext = pack(context, candidate);
			file = candidate;
		} catch (IOException e) {
			addError("cannot pack file ''{0}'': {1}", new Object[] { candidate.getAbsolutePath(), e.getMessage() });
		}
	}

	public void executeXML(Document doc, Element parent, DCTaskActionContext context) throws DCException {
		super.executeXML(doc, parent, context);
		if (file != null)
			writeFileElement(doc, parent, file, ownerContext);
	}

	/**
	 * The directory that the enclosing directory action passes on in the context.
	 */
	static File getDirectory(DCTaskActionContext context) {
		return new File((File) context.get("DIR_ACTION__DATA_DIR_PASS"), (String) context.get("DIR_ACTION__SUBDIR_PASS"));
	}

	/**
	 * Packs file unless a context already packed it; returns the name of the context that did.
	 */
	static String pack(DCTaskActionContext context, File file) throws IOException {
		DCJarBuilder jar = DCJarBuilder.getInstance();
		if (jar.checkFileInZip(file))
			return jar.getFileContext(file);
		jar.addFileToJar(context, file);
		return context.getContextName();
	}

	static void writeFileElement(Document doc, Element parent, File file, String ownerContext) {
		Element elem = doc.createElement("data-file");
		elem.setAttribute("name", file.getName());
		elem.setAttribute("path", file.getAbsolutePath());
		elem.setAttribute("context", ownerContext);
		parent.appendChild(elem);
	}
}

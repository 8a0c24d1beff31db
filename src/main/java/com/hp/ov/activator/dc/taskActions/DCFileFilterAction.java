/*
 * execute fills two parallel lists, packed file and owning context, that executeXML reads back
 * index by index; a failure to pack one file records an error and goes on with the next.
 */
package com.hp.ov.activator.dc.taskActions;

import com.hp.ov.activator.dc.DCException;
import com.hp.ov.activator.dc.DCTaskAction;
import com.hp.ov.activator.dc.DCTaskActionContext;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Packs every file of the enclosing directory action's directory whose name matches the pattern
 * (a regular expression), and writes a data-file element for each.
 */
public class DCFileFilterAction extends DCTaskAction {

	private String pattern = null;
	private List files = new ArrayList();
	private List ownerContexts = new ArrayList();

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public void execute(HashMap environment, DCTaskActionContext context) {
		File[] candidates = DCDataFileAction.getDirectory(context).listFiles();
		// listFiles gives null when the directory is missing or not a directory; the action then
		// writes nothing and records no error.
		if (candidates == null)
			return;
		// Sorting makes packing and element order follow pathname order instead of the file
		// system's listing order.
		Arrays.sort(candidates);
		Pattern filter = Pattern.compile(pattern);
		for (int i = 0; i < candidates.length; i++) {
			File candidate = candidates[i];
			// matches() needs the whole name to match: .*\.log accepts a.log but not a.log.1;
			// directories are skipped.
			if (!candidate.isFile() || !filter.matcher(candidate.getName()).matches())
				continue;
			try {
				ownerContexts.add(DCDataFileAction.pack(context, candidate));
				files.add(candidate);
			} catch (IOException e) {
				addError("cannot pack file ''{0}'': {1}", new Object[] { candidate.getAbsolutePath(), e.getMessage() });
			}
		}
	}

	public void executeXML(Document doc, Element parent, DCTaskActionContext context) throws DCException {
		super.executeXML(doc, parent, context);
		for (int i = 0; i < files.size(); i++)
			DCDataFileAction.writeFileElement(doc, parent, (File) files.get(i), (String) ownerContexts.get(i));
	}
}

/*
 * Computes an MD5 digest of one file in execute and writes it as a check-sum element in
 * executeXML. The file is looked up in the directory the enclosing directory action put in the
 * context; a missing or unreadable file records an error and leaves no checksum, so only the
 * action's messages are written.
 */
package com.hp.ov.activator.dc.taskActions;

import com.hp.ov.activator.dc.DCException;
import com.hp.ov.activator.dc.DCTaskAction;
import com.hp.ov.activator.dc.DCTaskActionContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes the MD5 checksum of a named file of the enclosing directory action's directory, as
 * &lt;check-sum name="..." algorithm="MD5"&gt;hex&lt;/check-sum&gt;.
 */
public class DCCheckSumAction extends DCTaskAction {

	private static final String ALGORITHM = "MD5";

	private String name = null;
	private String checkSum = null;

	public void setName(String name) {
		this.name = name;
	}

	public void execute(HashMap environment, DCTaskActionContext context) {
		File file = new File(DCDataFileAction.getDirectory(context), name);
		if (!file.isFile()) {
			addError("file ''{0}'' does not exist", new Object[] { file.getAbsolutePath() });
			return;
		}
		try {
			MessageDigest digest = MessageDigest.getInstance(ALGORITHM);
			InputStream in = new FileInputStream(file);
			try {
				byte[] buf = new byte[1024];
				int len;
				// read returns -1 at end of file, which ends the loop; the finally closes the
				// stream even when reading fails.
				while ((len = in.read(buf)) > 0)
					digest.update(buf, 0, len);
			} finally {
				in.close();
			}
			StringBuffer hex = new StringBuffer();
			byte[] sum = digest.digest();
			for (int i = 0; i < sum.length; i++)
				hex.append(String.format("%02x", new Object[] { Byte.valueOf(sum[i]) }));
			checkSum = hex.toString();
		} catch (Exception e) {
			addError("cannot read file ''{0}'': {1}", new Object[] { file.getAbsolutePath(), e.getMessage() });
		}
	}

	public void executeXML(Document doc, Element parent, DCTaskActionContext context) throws DCException {
		super.executeXML(doc, parent, context);
		if (checkSum == null)
			return;
		Element elem = doc.createElement("check-sum");
		elem.setAttribute("name", name);
		elem.setAttribute("algorithm", ALGORITHM);
		elem.appendChild(doc.createTextNode(checkSum));
		parent.appendChild(elem);
	}
}

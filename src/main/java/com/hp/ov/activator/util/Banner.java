/*
 * Loads a banner's heading and body once, in the constructor, from the config/banner directory
 * under the path in the MWFM_ETC system property, and exposes the text and flags through getters.
 * A readable body_permanent.html is used instead of body.html and sets the permanent flag. A read
 * error does not fail construction: the text becomes a formatted error message while the matching
 * exists flag stays true.
 */
package com.hp.ov.activator.util;

import com.hp.ov.activator.utilsNLS.MsgHandler;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;

/**
 * Reads the banner heading and body from the config/banner directory below MWFM_ETC.
 */
public class Banner
{

    private static final String HEADING_FILE = "heading.html";
    private static final String BODY_FILE = "body.html";
    private static final String BODY_PERMANENT_FILE = "body_permanent.html";
    private static final String DIRECTORY = "config" + File.separator + "banner";
    
    private static final int BUFFER_SIZE = 4096;
	
	boolean headingExists = false;
	boolean bodyExists = false;
	boolean bodyPermanent = false;
	
	private String heading = "";
	private String body = "";
	
	/**
	 * Loads the heading and the body; a permanent body takes precedence over the normal one.
	 */
	public Banner()	{
		
		// If MWFM_ETC is unset this is null, and each path below then starts with the literal text
		// "null".
		String etcDirectory = getEtcDirectory();
		
		File fh = new File(etcDirectory + File.separator + DIRECTORY + File.separator + HEADING_FILE);
		File fb = new File(etcDirectory + File.separator + DIRECTORY + File.separator + BODY_FILE);
		File fbp = new File(etcDirectory + File.separator + DIRECTORY + File.separator + BODY_PERMANENT_FILE);
		
		if (fh.exists() && fh.canRead()) {
			
			headingExists = true;
			
			try {
				heading = readFileContent(fh);
			} catch (IOException e)	{
				heading = MessageFormat.format(MsgHandler.getString("264", "Exception while reading banner heading: {0}"), e.getMessage());
			}
		}
		else {
			headingExists = false;
		}
		
		// The permanent body is checked first, so body.html is read only when body_permanent.html
		// is absent or unreadable.
		if (fbp.exists() && fbp.canRead()) {
			
			bodyExists = true;
			bodyPermanent = true;
			
			try {
				body = readFileContent(fbp);
			} catch (IOException e) {
				body = MessageFormat.format(MsgHandler.getString("265", "Exception while reading permanent banner body: {0}"), e.getMessage());
			}
		}
		else if (fb.exists() && fb.canRead()) {
			
			bodyExists = true;
			bodyPermanent = false;
			
			try {
				body = readFileContent(fb);
			} catch (IOException e) {
				body = MessageFormat.format(MsgHandler.getString("266", "Exception while reading banner body: {0}"), e.getMessage());
			}
		}
		else
		{
			bodyExists = false;
		}
		
	}
	
	
	

	private static String readFileContent (File f) throws IOException {
		
		FileReader fr = null;
		
		char cbuf[] = new char[BUFFER_SIZE];
		StringBuffer strbuf = new StringBuffer();
		
		fr = new FileReader(f);
		
		int count;
		// read returns -1 only at end of file, so the loop stops there; a zero count appends
		// nothing.
		while ((count = fr.read(cbuf, 0, (BUFFER_SIZE))) >=0)	{
			strbuf.append(cbuf, 0, count);
		}
		
		fr.close();
		
		// Leading and trailing whitespace is dropped, so a file holding only blanks yields an
		// empty string.
		return strbuf.toString().trim();
		
	}
	
	
	private String getEtcDirectory()	{
	    
		return System.getProperty("MWFM_ETC");
	}
	
	
	
	public boolean headingExists() {
		
		return headingExists;
		
	}
	
	
	
	public boolean bodyExists() {
		
		return bodyExists;
		
	}
	
	
	public boolean isBodyPermanent() {
		
		return bodyPermanent;
	}

	
	public String getHeading() {
		
		return heading;
	}
	
	
	public String getBody() {
		
		return body;
	}

}

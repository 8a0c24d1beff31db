/*
 * Draws a styled button as fixed markup: an input of the chosen type, a dark bar span over it and
 * a text label span on top, both sized from the same width. The label comes from value, or from a
 * message-resource lookup once both key and bundle are set. raquoValue then prefixes the label
 * with a raquo. Nothing inside the tag renders, since doStartTag returns SKIP_BODY.
 */
package com.hp.ov.activator.inventory.taglib.button;

import com.hp.ov.activator.inventory.facilities.StringFacility;

import java.util.Objects;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.Globals;
import org.apache.struts.taglib.TagUtils;

public class Button extends TagSupport {

	private static final int DEFAULT_SIZE = 17;
	private static final int DEFAULT_FONT_SIZE = 13;
	private static final String DEFAULT_VALUE = "&raquo;&nbsp;";
	private static final String BUTTON_TYPE = "button";
	private static final String SUBMIT_TYPE = "submit";
	
	private String value = DEFAULT_VALUE;
	private String key   = null;
	private String bundle = null;
	private int	   width = DEFAULT_SIZE;
	private String onclick = "";
	private boolean noRaquo = false;
	private String type = BUTTON_TYPE;
	private int fontsize = DEFAULT_FONT_SIZE;
	
    public int doStartTag() throws JspException {
        try {
			pageContext.getOut().print("<span style=\"position:relative; top:1; left:0\">");
			// The same onclick text goes on the input and on the label span below, so a click on
			// either runs it.
			pageContext.getOut().print("<input type="+type+" class=buttonA style=\"border:double #333333; width:"+width+"\" onclick=\""+onclick+"\">");
			// Both overlay spans are 10 narrower than the input and start 5 in, leaving 5 on each
			// side; at the minimum width of 17 they are 7 wide.
			pageContext.getOut().print("<span style=\"position:absolute; top:5; left:5; width:"+(width-10)+"; height:13; background-color:#333333; font-size:6; cursor:hand;\"></span>");
			pageContext.getOut().print("<span style=\"position:absolute; top:2; left:5; width:"+(width-10)+"; height:15; font-size:"+fontsize+"; font-family:Arial; cursor:hand; color:#ffffff; overflow:hidden; text-align:center;\" onclick=\""+onclick+"\">"+raquoValue(value)+"</span>");
			pageContext.getOut().print("</span>");
        } catch (Exception e) {
            throw new JspTagException("Exception writing button taglib: "+e.getMessage());
        }
        return Tag.SKIP_BODY;
	}
	
	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
		// Whichever of key and bundle is set second does the lookup. A failed lookup, or a key that
		// the bundle lacks, falls back to DEFAULT_VALUE.
		if (this.bundle!=null) {
			try {
				this.setValue(Objects.requireNonNull(TagUtils.getInstance().message(this.pageContext, this.bundle, Globals.LOCALE_KEY, key)));
			} catch (Exception e) {
				this.setValue(DEFAULT_VALUE);
				// A failed lookup is reported only on standard output.
				System.out.println("key: "+key+" for bundle: "+this.bundle+" not valid.");
			}
		}
	}
	
	public String getBundle() {
		return this.bundle;
	}

	public void setBundle(String bundle) {
		this.bundle = bundle;
		if (this.key!=null) {
			try {
				this.setValue(Objects.requireNonNull(TagUtils.getInstance().message(this.pageContext, bundle, Globals.LOCALE_KEY, this.key)));
			} catch (Exception e) {
				this.setValue(DEFAULT_VALUE);
				System.out.println("key: "+this.key+" for bundle: "+bundle+" not valid.");
			}				
		}
	}
	
	public int getWidth() {
		return this.width;
	}

	public void setWidth(int width) {
		// Widths below DEFAULT_SIZE are raised to it, so width-10 in doStartTag never drops below
		// 7.
		this.width = width<DEFAULT_SIZE?DEFAULT_SIZE:width;
	}
	
	public String getOnclick() {
		return this.onclick;
	}

	public void setOnclick(String onclick) {
		// The stored text is what gets printed inside the double-quoted onclick attributes of the
		// input and the label span.
		this.onclick = StringFacility.replaceQuotesByApostrophes(onclick);
	}
	
	public boolean getNoRaquo() {
		return this.noRaquo;
	}

	public void setNoRaquo(boolean noRaquo) {
		this.noRaquo = noRaquo;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		// Only "button" and "submit" are kept; any other value becomes "button", and a null
		// argument throws when equals is called on it.
		this.type = type.equals(BUTTON_TYPE)||type.equals(SUBMIT_TYPE)?type:BUTTON_TYPE;
	}
	
	/** Prefixes the label with a raquo unless disabled or already present. */
	private String raquoValue(String value) {
		// For example, "Save" becomes "&raquo;&nbsp;Save". DEFAULT_VALUE already contains &raquo,
		// so it is not doubled.
		return this.noRaquo?
			value
			:
			(value.indexOf("&raquo")!=-1?"":"&raquo;&nbsp;")+value;
	}

	public int getFontsize() {
		return this.fontsize;
	}

	public void setFontsize(int fontsize) {
		// Unlike setWidth, no lower bound is applied here.
		this.fontsize = fontsize;
	}

}

/*
 * Opens a span of class bloque around a group of Block tags and resets their shared counter.
 * doStartTag stores 0 under the page attribute blockInThisWall, which each nested Block reads and
 * increments. doEndTag removes the attribute and closes the span.
 */
package com.hp.ov.activator.inventory.taglib.block;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class Wall extends TagSupport {

	private String width = null;
	
    public int doStartTag() throws JspException {
        try {
            pageContext.setAttribute("blockInThisWall", new Integer(0));
			// The inline width style is added only when a width was set.
			pageContext.getOut().print("<span class=bloque"+(this.width==null?"":" style=\"width:"+this.width+";\"")+">");
        } catch (Exception e) {
            throw new JspTagException("Setting wall: "+e.getMessage());
        }
        return Tag.EVAL_BODY_INCLUDE;
	}
	
	public int doEndTag() throws JspException {
        try {
        	pageContext.removeAttribute("blockInThisWall");
			pageContext.getOut().print("</span>");
        } catch (Exception e) {
            throw new JspTagException("Ending Wall: "+e.getMessage());
        }
        return Tag.EVAL_PAGE;
	}

	public String getWidth() {
		return this.width;
	}
	
	public void setWidth(String width) {
		this.width = width;
	}
	
}

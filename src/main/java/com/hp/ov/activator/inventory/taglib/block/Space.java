/*
 * Wraps its body in a span that carries the sCentrado class when align is "center", the default,
 * and no class for any other value; doEndTag closes that span.
 */
package com.hp.ov.activator.inventory.taglib.block;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class Space extends TagSupport {

	private String align = "center";

    public int doStartTag() throws JspException {
        try {
        	if (this.align.equals("center"))
        		pageContext.getOut().print("<span class=sCentrado>");
        	else
        		pageContext.getOut().print("<span>");
        } catch (Exception e) {
            throw new JspTagException("Start Table: "+e.getMessage());
        }
        return Tag.EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
        try {
			pageContext.getOut().print("</span>");
        } catch (Exception e) {
            throw new JspTagException("End Table: "+e.getMessage());
        }
        return Tag.EVAL_PAGE;
	}

	/**
	 * Null or empty input restores "center", so the plain span appears only for a nonempty value
	 * other than "center".
	 */
	public void setAlign(String align) {
		if (align!=null&&!align.equals(""))
			this.align = align;
		else
			this.align = "center";
	}

	public String getAlign() {
		return this.align;
	}

}

/*
 * Renders one titled, absolutely positioned panel inside a Wall. doStartTag writes the opening
 * markup and lets the body render inline, and doEndTag closes it. The page attribute
 * blockInThisWall, set to 0 by Wall, is read on start and incremented on end. As a result the
 * first Block in a wall defaults to the top offset and later ones to the bottom offset.
 */
package com.hp.ov.activator.inventory.taglib.block;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class Block extends TagSupport {

	/**
	 * These are unitless CSS top values; setVerticalAlign maps the words top, center and bottom
	 * onto them.
	 */
	private static String TOP = "4";
	private static String CENTER = "30";
	private static String BOTTOM = "58";
	
	protected String verticalAlign = null;
	protected String title = null;
	
	private int currentBlocks;
	private String width = "200";
	private String shadow = "true";

	public int doStartTag() throws JspException {
        try {
            // The cast and unboxing need an Integer stored under blockInThisWall. Outside a Wall
            // the attribute is absent, and the resulting exception is rethrown below as a
            // JspTagException.
            this.currentBlocks = ((Integer) pageContext.getAttribute("blockInThisWall")).intValue();
            String align = this.verticalAlign;
            if (align == null)
                align = this.currentBlocks==0?Block.TOP:Block.BOTTOM;
            
            // This outer span and the content span printed last stay open for the body; the two
            // prints in doEndTag close them.
            pageContext.getOut().print("<span style=\"position:absolute; top:"+align+"; left:0; width:"+this.width+"; height:80; overflow:hidden;\">");
            if (this.shadow.equals("true"))
                pageContext.getOut().print("<span class=blockdeg></span>");
            else
                pageContext.getOut().print("<span></span>");
            
			pageContext.getOut().print("<span style=\"position:absolute; top:0; left:4\">");
            // A null title prints a non-breaking space instead of the raquo prefix and title.
            pageContext.getOut().print("<p class=p1>"+(this.title==null?"&nbsp;":"&raquo "+this.title)+"</p>");
			pageContext.getOut().print("</span>");
			pageContext.getOut().print("<span style=\"position:absolute; top:20; left:4\">");
        } catch (Exception e) {
            throw new JspTagException("Setting wall: "+e.getMessage());
        }
        return Tag.EVAL_BODY_INCLUDE;
	}

	public int doEndTag() throws JspException {
        try {
        	// Writing the incremented count back makes the next sibling Block see a nonzero count
        	// and default to the bottom offset.
        	this.currentBlocks++;
            pageContext.setAttribute("blockInThisWall", new Integer(this.currentBlocks));
        	
			pageContext.getOut().print("</span>");
            pageContext.getOut().print("</span>");
        } catch (Exception e) {
            throw new JspTagException("Ending Wall: "+e.getMessage());
        }
        return Tag.EVAL_PAGE;
	}

	public String getVerticalAlign() {
		return verticalAlign;
	}

	/**
	 * Null leaves the current value untouched; any string other than the three words is used as a
	 * raw top value.
	 */
	public void setVerticalAlign(String align) {
		if (align!=null) {
			if (align.equals("center"))
				this.verticalAlign = Block.CENTER;
			else if (align.equals("top"))
				this.verticalAlign = Block.TOP;
			else if (align.equals("bottom"))
				this.verticalAlign = Block.BOTTOM;
			else this.verticalAlign = align;
		}
	}
	
	public String getTitle() {
		return this.title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		if (width!=null&&!width.equals(""))
			this.width = width;
		else
			this.width = "200";
	}

	public String getShadow() {
		return shadow;
	}

	public void setShadow(String shadow) {
		if (shadow!=null&&!shadow.equals(""))
			this.shadow = shadow;
		else
			this.shadow = "true";
	}
	
}

/*
 * Writes the header row of a Table and the thin rule row beneath it. doStartTag opens a tableTitle
 * row and sets the Table's definingHeader flag. While the flag is set, nested Cell tags add their
 * spans to headColumns. doEndTag uses that total as the colspan of a 3-pixel rule row. When
 * headerAsBody is false, it also opens a nested full-width table in one spanning cell, which
 * Table.doEndTag closes.
 */
package com.hp.ov.activator.inventory.taglib.table;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class Header extends TagSupport {
	private Table table=null;
	public int doStartTag() throws JspException {
		try{
			table=(Table)findAncestorWithClass(this,new Table().getClass());
			pageContext.getOut().print("<tr class=tableTitle>");
			// The flag is set before the body is evaluated so every nested Cell sees it in both
			// its start and end tags.
			table.definingHeader=true;
			return EVAL_BODY_INCLUDE;
		}catch(Exception e){
			throw new JspTagException("Start Header: "+e.getMessage());
		}
	}
	public int doEndTag() throws JspException {
		try{
			pageContext.getOut().print("</tr>");
			pageContext.getOut().print("<tr>");
			pageContext.getOut().print("<td class=tableHeading height=3 colspan="+table.headColumns+">");
			pageContext.getOut().print("</td>");
			pageContext.getOut().print("</tr>");
			// The nested table copies the outer border, spacing and padding but always uses width
			// 100%. Table.doEndTag writes the matching closing tags.
			if (!table.headerAsBody){
				pageContext.getOut().print("<tr><td colspan="+table.headColumns+">");
				pageContext.getOut().print("<table");
				if (table.border!=null)
					pageContext.getOut().print(" border="+table.border);
				pageContext.getOut().print(" width=100%");
				if (table.cellSpacing!=null)
					pageContext.getOut().print(" cellSpacing="+table.cellSpacing);
				if (table.cellPadding!=null)
					pageContext.getOut().print(" cellPadding="+table.cellPadding);
				pageContext.getOut().print(">");
			}
			// Clearing the flag makes later cells count nothing and take the tableCell class.
			table.definingHeader=false;
			return EVAL_PAGE;
		}catch(Exception e){
			throw new JspTagException("End Header: "+e.getMessage());
		}
	}
}

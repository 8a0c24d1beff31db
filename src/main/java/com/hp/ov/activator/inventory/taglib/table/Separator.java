/*
 * Writes a separator row and a rule row under it, working like Header but without a nested table.
 * doStartTag sets the Table's definingSeparator flag, so nested cells add their spans to
 * separatorColumns. doEndTag sizes the rule row from that total, then clears the flag and the
 * count so each separator measures only its own cells.
 */
package com.hp.ov.activator.inventory.taglib.table;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class Separator extends TagSupport {
	private Table table=null;
	public int doStartTag() throws JspException {
		try{
			table=(Table)findAncestorWithClass(this,new Table().getClass());
			pageContext.getOut().print("<tr class=tableTitle>");
			table.definingSeparator=true;
			return EVAL_BODY_INCLUDE;
		}catch(Exception e){
			throw new JspTagException("Start Separator: "+e.getMessage());
		}
	}
	public int doEndTag() throws JspException {
		try{
			pageContext.getOut().print("</tr>");
			pageContext.getOut().print("<tr>");
			pageContext.getOut().print("<td class=tableHeading height=3 colspan="+table.separatorColumns+">");
			pageContext.getOut().print("</td>");
			pageContext.getOut().print("</tr>");
			table.definingSeparator=false;
			table.separatorColumns=0;
			return EVAL_PAGE;
		}catch(Exception e){
			throw new JspTagException("End Separator: "+e.getMessage());
		}
	}
}

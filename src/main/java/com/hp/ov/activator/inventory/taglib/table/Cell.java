/*
 * Renders one HTML td cell inside the enclosing Table tag, using the attributes given through its
 * setters. doStartTag finds the enclosing Table, writes the opening td with each non-empty
 * attribute, and lets the body render inside the cell. doEndTag closes the cell. While the Table's
 * definingHeader or definingSeparator flag is set, it also adds the cell's span to headColumns or
 * separatorColumns, and Header and Separator use that count to size their rule rows. Any exception
 * in either phase is rethrown as a JspTagException whose message names the phase. This includes a
 * missing enclosing Table, which fails at the first flag read.
 */
package com.hp.ov.activator.inventory.taglib.table;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class Cell extends TagSupport {
	protected String onclick=null;
	protected String width=null;
	protected String height=null;
	protected String id=null;
	protected String align=null;
	protected String colspan=null;
	protected boolean nobg=false;

	private Table table=null;

	public int doStartTag() throws JspException {
		try{
			// findAncestorWithClass needs a Class, so a throwaway Table instance supplies one. The
			// Table found is stored in a field so doEndTag updates the same instance.
			table=(Table)findAncestorWithClass(this,new Table().getClass());
			pageContext.getOut().print("<td");
			if (width!=null && !width.equals(""))
				pageContext.getOut().print(" width="+width);
			if (height!=null && !height.equals(""))
				pageContext.getOut().print(" height="+height);
			if (id!=null && !id.equals(""))
				pageContext.getOut().print(" id=\""+escapeAttribute(id)+"\"");
			// The tableCell style goes only on ordinary body cells; header and separator cells
			// take their look from the tableTitle row around them.
			if (!table.definingHeader && !table.definingSeparator)
				pageContext.getOut().print(" class=tableCell");
			if (align!=null && !align.equals(""))
				pageContext.getOut().print(" align="+align);
			if (colspan!=null && !colspan.equals(""))
				pageContext.getOut().print(" colspan="+colspan);
			if (nobg)
				pageContext.getOut().print(" style=\"background-color:transparent;\"");
			// The onclick script is written as given inside double quotes. The hover handlers that
			// switch the cursor to a hand and back are added only when there is a click handler.
			if (onclick!=null && !onclick.equals("")){
				pageContext.getOut().print(" onclick=\""+onclick+"\"");
				pageContext.getOut().print(" onmouseover=\"this.style.cursor='hand';\"");
				pageContext.getOut().print(" onmouseout=\"this.style.cursor='default';\"");
			}
			pageContext.getOut().print(">");
			return EVAL_BODY_INCLUDE;
		}catch(Exception e){
			throw new JspTagException("Start Cell: "+e.getMessage());
		}
	}
	public int doEndTag() throws JspException {
		try{
			pageContext.getOut().print("</td>");
			if (table.definingHeader  || table.definingSeparator){
				// Inside a header or separator, each cell adds its span to that row's column
				// count, which sizes the rule row below it. A missing, empty or "0" colspan counts
				// as 1, so spans 2, none and 3 give 6. A non-numeric colspan fails here.
				int cols=colspan==null || colspan.equals("") ? 1 : new Integer(colspan).intValue();
				if (cols==0) cols=1;
				if (table.definingHeader)
					table.headColumns+=cols;
				else
					table.separatorColumns+=cols;
			}
			return EVAL_PAGE;
		}catch(Exception e){
			throw new JspTagException("End Cell: "+e.getMessage());
		}
	}

	/**
	 * Escapes the five characters that could end or break a quoted attribute, so a"b becomes
	 * a&quot;b.
	 */
	private static String escapeAttribute(String s){
		StringBuffer sb=new StringBuffer(s.length());
		for (int i=0;i<s.length();i++){
			char c=s.charAt(i);
			switch(c){
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	
	public String getWidth(){
		return width;
	}
	public void setWidth(String width){
		this.width=width;
	}
	public void setWidth(int width){
		// The int setters store decimal text so output is the same as the String form; for
		// example, 40 becomes "40".
		this.width=""+width;
	}
	public String getHeight(){
		return height;
	}
	public void setHeight(String height){
		this.height=height;
	}
	public void setHeight(int height){
		this.height=""+height;
	}
	public String getOnclick(){
		return onclick;
	}
	public void setOnclick(String onclick){
		this.onclick=onclick;
	}
	public String getId(){
		return id;
	}
	public void setId(String id){
		this.id=id;
	}
	public void setId(int id){
		this.id=""+id;
	}
	public String getAlign(){
		return align;
	}
	public void setAlign(String align){
		this.align=align;
	}
	public String getColspan(){
		return colspan;
	}
	public void setColspan(String colspan){
		this.colspan=colspan;
	}
	public void setColspan(int colspan){
		this.colspan=""+colspan;
	}
	public boolean getNobg(){
		return nobg;
	}
	public void setNobg(String nobg){
		// new Boolean(String) is true only for "true" in any letter case. Any other text, or null,
		// gives false.
		this.nobg=new Boolean(nobg).booleanValue();
	}
	public void setNobg(Boolean nobg){
		this.nobg=nobg.booleanValue();
	}
	public void setNobg(boolean nobg){
		this.nobg=nobg;
	}
}

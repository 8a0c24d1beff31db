/*
 * Outer table tag whose fields hold shared state that nested Header, Separator, Row and Cell tags
 * read and write directly: column counts, the defining flags, the row counter and the selected
 * row. doStartTag resets that state, numbers the table within the page and writes the opening
 * table tag. The body's nested tags then render rows. doEndTag closes any nested table opened by
 * Header and then the outer table. When selection is enabled, it also writes a script with this
 * table's selectedRowIdN and selectedRowNumberN variables and its selectRowN function, which Row's
 * mouse handlers call.
 */
package com.hp.ov.activator.inventory.taglib.table;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

public class Table extends TagSupport {
	protected  int headColumns=0;
	protected int bodyColumns=0;
	protected int separatorColumns=0;

	protected String width="90%";
	protected String height=null;
	protected String cellPadding="2";
	protected String cellSpacing="2";
	protected String border="0";
	protected String id=null;

	protected boolean rowsMayBeSelected=true;
	protected boolean headerAsBody=true;

	/**
	 * These flags are true only between a Header or Separator start and end. Cell reads them to
	 * choose whether to count its span and whether to add the tableCell class.
	 */
	protected boolean definingHeader=false;
	protected boolean definingSeparator=false;

	protected int rowsCounter=0;
	/**
	 * These hold script literal text, not data. The text "null" makes the closing script assign
	 * null when no row was selected.
	 */
	protected String selectedRow="null";
	protected String selectedRowNumber="null";

	protected int tableNumber=0;

	/**
	 * Clears per-use state at the start of each use; rowsCounter is cleared at the end instead.
	 * Attribute fields are left alone, so values set by the page persist.
	 */
	private void reset(){
		headColumns=0;
		bodyColumns=0;
		separatorColumns=0;

		definingHeader=false;
		definingSeparator=false;
		
		selectedRow="null";
		selectedRowNumber="null";
	}
	
	public int doStartTag() throws JspException {
		try{
			reset();
			try{
				// Numbers the tables of one page with a page-scope counter. The number suffixes
				// the script names selectedRowIdN, selectedRowNumberN and selectRowN, so tables do
				// not share selection state. If the attribute is absent or not an Integer, this
				// table gets 0, 0 is stored and the next table gets 1.
				tableNumber=((Integer)pageContext.getAttribute("tableCounter", PageContext.PAGE_SCOPE)).intValue()+1;
				pageContext.setAttribute("tableCounter",new Integer(tableNumber), PageContext.PAGE_SCOPE);
			}catch(Exception e){
				tableNumber=0;
				pageContext.setAttribute("tableCounter",new Integer(0), PageContext.PAGE_SCOPE);
			}
			pageContext.getOut().print("<table");
			if (id!=null)
				pageContext.getOut().print(" id=\""+escapeAttribute(id)+"\"");
			if (cellSpacing!=null)
				pageContext.getOut().print(" cellSpacing=\""+cellSpacing+"\"");
			if (cellPadding!=null)
				pageContext.getOut().print(" cellPadding=\""+cellPadding+"\"");
			if (border!=null)
				pageContext.getOut().print(" border=\""+border+"\"");
			if (width!=null)
				pageContext.getOut().print(" width=\""+width+"\"");
			if (height!=null)
				pageContext.getOut().print(" height=\""+height+"\"");
			pageContext.getOut().print(">");
			return EVAL_BODY_INCLUDE;
		}catch(Exception e){
			throw new JspTagException("Start Table: "+e.getMessage());
		}
	}

	public int doEndTag() throws JspException {
		try{
			// With headerAsBody false, Header opened a row, a cell and a nested table, and these
			// three closing tags match them.
			if (!headerAsBody)
				pageContext.getOut().print("</table></td></tr>");
			pageContext.getOut().print("</table>");
			// selectRowN restores the previously selected row's stripe from the parity of its
			// number, using the same rule as Row. For example, row 3 gives 3 % 2 = 1, which is
			// tableEvenRow. It then records the new id and number.
			if (rowsMayBeSelected){
				pageContext.getOut().print("<script>");
				pageContext.getOut().print("selectedRowId"+tableNumber+"="+selectedRow+";");
				pageContext.getOut().print("selectedRowNumber"+tableNumber+"="+selectedRowNumber+";");
				pageContext.getOut().print("function selectRow"+tableNumber+"(rowId, rowNumber) {");
				pageContext.getOut().print("if (selectedRowId"+tableNumber+" != null && selectedRowId"+tableNumber+" != rowId) {");
				pageContext.getOut().print("var clss = selectedRowNumber"+tableNumber+" % 2 == 0 ? 'tableOddRow' : 'tableEvenRow';");
				pageContext.getOut().print("document.getElementById(selectedRowId"+tableNumber+").className = clss;");
				pageContext.getOut().print("}");
				pageContext.getOut().print("selectedRowId"+tableNumber+"=rowId;");
				pageContext.getOut().print("selectedRowNumber"+tableNumber+"=eval(rowNumber);");
				pageContext.getOut().print("}");
				pageContext.getOut().print("</script>");
			}
			// Resetting the counter lets a reused tag instance start striping at row 0 again.
			rowsCounter=0;
			return EVAL_PAGE;
		}catch(Exception e){
			throw new JspTagException("End Table: "+e.getMessage());
		}
	}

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

	public String getCellPadding(){
		return cellPadding;
	}
	public void setCellPadding(String cellPadding){
		this.cellPadding=cellPadding;
	}
	public void setCellPadding(int cellPadding){
		this.cellPadding=""+cellPadding;
	}
	public String getCellSpacing(){
		return cellSpacing;
	}
	public void setCellSpacing(String cellSpacing){
		this.cellSpacing=cellSpacing;
	}
	public void setCellSpacing(int cellSpacing){
		this.cellSpacing=""+cellSpacing;
	}
	public String getBorder(){
		return border;
	}
	public void setBorder(String border){
		this.border=border;
	}
	public void setBorder(int border){
		this.border=""+border;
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

	public boolean getRowsMayBeSelected(){
		return rowsMayBeSelected;
	}
	/**
	 * Any text other than "true", in any letter case, turns selection off, and so does null.
	 */
	public void setRowsMayBeSelected(String rowsMayBeSelected){
		this.rowsMayBeSelected=new Boolean(rowsMayBeSelected).booleanValue();
	}
	public void setRowsMayBeSelected(Boolean rowsMayBeSelected){
		this.rowsMayBeSelected=rowsMayBeSelected.booleanValue();
	}
	public void setRowsMayBeSelected(boolean rowsMayBeSelected){
		this.rowsMayBeSelected=rowsMayBeSelected;
	}

	public boolean getHeaderAsBody(){
		return headerAsBody;
	}
	public void setHeaderAsBody(String headerAsBody){
		this.headerAsBody=new Boolean(headerAsBody).booleanValue();
	}
	public void setHeaderAsBody(Boolean headerAsBody){
		this.headerAsBody=headerAsBody.booleanValue();
	}
	public void setHeaderAsBody(boolean headerAsBody){
		this.headerAsBody=headerAsBody;
	}
}

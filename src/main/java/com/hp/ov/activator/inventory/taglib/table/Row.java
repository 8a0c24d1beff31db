/*
 * Renders one table row, striped by position, and wires it into the Table's row-selection script.
 * doStartTag picks the stripe class from the Table's rowsCounter. It adds mouse handlers only when
 * the row has a non-empty id and either the row is selected or the Table allows selection.
 * doEndTag closes the row and records this row's id and number in the Table if it is selected. It
 * then increments rowsCounter, so the next row gets the other stripe and the Table's closing
 * script starts with that selection.
 */
package com.hp.ov.activator.inventory.taglib.table;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class Row extends TagSupport {
	protected String width=null;
	protected String height=null;
	protected String id=null;
	protected String onclick=null;
	protected boolean selected=false;

	private Table table=null;

	public int doStartTag() throws JspException {
		try{
			table=(Table)findAncestorWithClass(this,new Table().getClass());
			// rowsCounter counts rows already ended in this table, starting at 0. Row 0 gets
			// tableOddRow, row 1 gets tableEvenRow, and so on. Header and separator rows are not
			// counted.
			String classId=table.rowsCounter%2==0 ? "tableOddRow" : "tableEvenRow";
			// The stripe is kept apart so onmouseout can restore it even when the row starts with
			// the selected class.
			String stripeClassId=classId;
			if (table.rowsMayBeSelected && selected) classId="tableRowSelect";
			pageContext.getOut().print("<tr");
			pageContext.getOut().print(" class="+classId);
			if (id!=null && !id.equals("")){
				pageContext.getOut().print(" id=\""+escapeAttribute(id)+"\"");
				// The hover highlight is skipped for the currently selected row, and while an
				// element with id confirmationMenu exists and is not hidden. On mouseup, the row's
				// id and number are passed to the table's selectRowN function, followed by any
				// onclick text.
				if (selected || table.rowsMayBeSelected){
					int tableNumber=table.tableNumber;
					pageContext.getOut().print(" onmouseover=\"");
					pageContext.getOut().print("if ((selectedRowId"+tableNumber+"==null || selectedRowId"+tableNumber+"!=this.id) && ");
					pageContext.getOut().print("(document.getElementById('confirmationMenu') == null || ");
					pageContext.getOut().print("document.getElementById('confirmationMenu').style.visibility == 'hidden')) ");
					pageContext.getOut().print("this.className='tableRowSelect'\"");
					pageContext.getOut().print(" onmouseout=\"if (selectedRowId"+tableNumber+"!=this.id) this.className='"+stripeClassId+"'\"");
					// rowsCounter is incremented only in doEndTag, so this number equals the one
					// doEndTag stores as selectedRowNumber.
					pageContext.getOut().print(" onmouseup=\"selectRow"+tableNumber+"(this.id, "+table.rowsCounter+");");
					if (onclick!=null)
						pageContext.getOut().print(onclick);
					pageContext.getOut().print("\"");
				}
			}
			if (width!=null && !width.equals(""))
				pageContext.getOut().print(" width="+width);
			if (height!=null && !height.equals(""))
				pageContext.getOut().print(" height="+height);
			pageContext.getOut().print(">");
			return EVAL_BODY_INCLUDE;
		}catch(Exception e){
			throw new JspTagException("Start Row: "+e.getMessage());
		}
	}
	
	public int doEndTag() throws JspException {
		try{
			pageContext.getOut().print("</tr>");
			// If several rows are marked selected, the last one ends up in the Table.
			if (selected && table.rowsMayBeSelected){
				table.selectedRow=toScriptString(id);
				table.selectedRowNumber=new Integer(table.rowsCounter).toString();
			}
			table.rowsCounter++;
			return EVAL_PAGE;
		}catch(Exception e){
			throw new JspTagException("End Row: "+e.getMessage());
		}
	}

	/**
	 * Performs the same attribute escaping as Cell, so an id can safely sit inside double quotes.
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

	private static String toScriptString(String s){
		if (s==null) return "null";
		StringBuffer sb=new StringBuffer("'");
		for (int i=0;i<s.length();i++){
			char c=s.charAt(i);
			if ((c>='a' && c<='z') || (c>='A' && c<='Z') || (c>='0' && c<='9') || c=='_' || c=='-' || c=='.' || c==' '){
				sb.append(c);
			}else{
				String hex=Integer.toHexString(c);
				sb.append("\\u");
				for (int j=hex.length();j<4;j++) sb.append('0');
				sb.append(hex);
			}
		}
		sb.append('\'');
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
	public String getId(){
		return id;
	}
	public void setId(String id){
		this.id=id;
	}
	public void setId(int id){
		this.id=""+id;
	}
	public String getOnclick(){
		return onclick;
	}
	public void setOnclick(String onclick){
		this.onclick=onclick;
	}
	public boolean getSelected(){
		return selected;
	}
	public void setSelected(String selected){
		this.selected=new Boolean(selected).booleanValue();
	}
	public void setSelected(Boolean selected){
		this.selected=selected.booleanValue();
	}
	public void setSelected(boolean selected){
		this.selected=selected;
	}
}

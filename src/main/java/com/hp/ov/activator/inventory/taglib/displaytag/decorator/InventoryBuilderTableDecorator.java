/*
 * Adds per-row ids, alternating classes and single-selection mouse handlers to a displaytag table.
 * A click on a row calls openBranch with the row object's string form. startRow emits a heading
 * row and the selection script once, before the first displayed row. The per-row handlers from
 * addRowClass call the selectRow function defined there, whose name carries the table id.
 */
package com.hp.ov.activator.inventory.taglib.displaytag.decorator;

import java.lang.reflect.Method;

import org.displaytag.decorator.TableDecorator;

public class InventoryBuilderTableDecorator extends TableDecorator {

	public String startRow()
	{
		String stRet = null;
		if (getViewIndex()==0) {
			stRet = "<tr><td class=tableHeading height=3 colspan="+tableModel.getNumberOfColumns()+" ></td></tr>" + addSelectingRowsCode();
		}
		return stRet;
	}
	
	public String addRowId() 
	{
		String value = "undefined";
		try {
			// Any failure to find or call a String-returning getPrimaryKey leaves "undefined" in
			// the id.
			Method method = this.getCurrentRowObject().getClass().getMethod("getPrimaryKey", (Class[])null);
			value = (String) method.invoke(this.getCurrentRowObject(), (Object[])null);
		} catch (Exception e) {}
		return tableModel.getId() + "_" + value;
	}
	
	public String addRowClass() 
	{
		StringBuffer buffer = new StringBuffer();
		// View index 0 maps to tableOddRow; the selection script restores a deselected row with
		// the same parity rule.
		String clss = getViewIndex()%2==0 ? "tableOddRow" : "tableEvenRow";
		buffer.append(clss).append("\"");
		buffer.append(" onmouseover=\"");
		buffer.append("if (selectedRowId"+tableModel.getId()+"==null || selectedRowId"+tableModel.getId()+"!=this.id) ");
		buffer.append("this.className='tableRowSelect'\"");
		buffer.append(" onmouseout=\"if (selectedRowId"+tableModel.getId()+"!=this.id) this.className='"+clss+"'\"");
		buffer.append(" onmouseup=\"selectRow" + tableModel.getId() + "(this.id, " + getViewIndex() + ");");
		buffer.append("\"");
		// The row text is escaped because it lands inside a single-quoted Javascript string within
		// a double-quoted HTML attribute.
		buffer.append(" onclick=\"openBranch('" + escapeJavaScript(getCurrentRowObject().toString()) + "');\"");		
		return buffer.toString();
	}
	
	/** @return the text as the body of a single-quoted Javascript string within an HTML attribute.*/
	private static String escapeJavaScript(String text)
	{
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == '_' || c == '-' || c == '.' || c == ' ') {
				sb.append(c);
			} else {
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for (int j = hex.length(); j < 4; j++)
					sb.append('0');
				sb.append(hex);
			}
		}
		return sb.toString();
	}
	
	/** @return Javascript code to track the currently selected row.*/
	private String addSelectingRowsCode()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<script>");
	    sb.append("selectedRowId" + tableModel.getId() + " = null;");
	    sb.append("selectedRowNumber" + tableModel.getId() + " = null;");
	    sb.append("function selectRow" + tableModel.getId() + "(rowId, rowNumber) {");
	    	sb.append("if (selectedRowId"+tableModel.getId()+" != null && selectedRowId"+tableModel.getId()+" != rowId) {");
	    		sb.append("var clss = selectedRowNumber"+tableModel.getId()+" % 2 == 0 ? 'tableOddRow' : 'tableEvenRow';");
				sb.append("document.getElementById(selectedRowId"+tableModel.getId()+").className = clss;");
			sb.append("}");
			sb.append("selectedRowId"+tableModel.getId()+"=rowId;");
	    	sb.append("selectedRowNumber"+tableModel.getId()+"=eval(rowNumber);");
	    sb.append("}");
	    sb.append("</script>");
	    return sb.toString();
    }

}

/*
 * A displaytag table decorator that gives each row an id, an alternating class and mouse handlers
 * for single-row selection. Before the first displayed row, startRow emits a thin heading row and
 * a script defining selection variables and a selectRow function. Their names carry the table id,
 * so several tables can coexist on one page. The row handlers built by addRowClass call that
 * function.
 */
package com.hp.ov.activator.inventory.taglib.displaytag.decorator;

import java.lang.reflect.Method;

import org.displaytag.decorator.TableDecorator;

public class FutureGUITableDecorator extends TableDecorator {

	public String startRow()
	{
		String stRet = null;
		// Only the first displayed row gets this prefix; the method returns null for the rest.
		if (getViewIndex()==0) {
			stRet = "<tr><td class=tableHeading height=3 colspan="+tableModel.getNumberOfColumns()+" ></td></tr>" + addSelectingRowsCode();
		}
		return stRet;
	}
	
	public String addRowId() 
	{
		String value = "undefined";
		try {
			// Any failure, such as no getPrimaryKey method or a non-String result, leaves
			// "undefined", so such rows share the id tableId_undefined.
			Method method = this.getCurrentRowObject().getClass().getMethod("getPrimaryKey", (Class[])null);
			value = (String) method.invoke(this.getCurrentRowObject(), (Object[])null);
		} catch (Exception e) {}
		return tableModel.getId() + "_" + value;
	}
	
	public String addRowClass() 
	{
		StringBuffer buffer = new StringBuffer();
		// View index 0 is tableOddRow and 1 is tableEvenRow, so the first displayed row counts as
		// odd; the script restores classes by the same rule.
		String clss = getViewIndex()%2==0 ? "tableOddRow" : "tableEvenRow";
		buffer.append(clss).append("\"");
		buffer.append(" onmouseover=\"");
		buffer.append("if (selectedRowId"+tableModel.getId()+"==null || selectedRowId"+tableModel.getId()+"!=this.id) ");
		buffer.append("this.className='tableRowSelect'\"");
		buffer.append(" onmouseout=\"if (selectedRowId"+tableModel.getId()+"!=this.id) this.className='"+clss+"'\"");
		buffer.append(" onmouseup=\"selectRow" + tableModel.getId() + "(this.id, " + getViewIndex() + ");");
		buffer.append("\"");
		buffer.append(" onclick=\"onClickedRow(this.id);\"");
		return buffer.toString();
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

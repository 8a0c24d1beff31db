/*
 * Decorates a displaytag table for multi-row selection: each row gets an id, an alternating class
 * and handlers that toggle it in or out of the selection. Before the first displayed row, startRow
 * emits a script with two parallel arrays of selected row ids and view indexes. The script also
 * defines selectRow and checkMark, suffixed by the table id, plus resetTable. It sets the body's
 * id to "body" and makes resetTable the document click handler, so a click whose target is the
 * body clears the selection.
 */
package com.hp.ov.activator.inventory.taglib.displaytag.decorator;

import java.lang.reflect.Method;

import org.displaytag.decorator.TableDecorator;

public class MultiSelectTableDecorator extends TableDecorator {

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
		String clss = getViewIndex()%2==0 ? "tableOddRow" : "tableEvenRow";
		buffer.append(clss);
		buffer.append("\"");
		buffer.append(" onmouseover=\"");
		// While a row is selected, checkMark stops hover from overwriting its highlight and stops
		// mouseout from restoring the stripe.
		buffer.append("if (!checkMark"+tableModel.getId()+"(this.id))");
		buffer.append(" this.className='tableRowSelect';\"");
		buffer.append(" onmouseout=\"if (!checkMark"+tableModel.getId()+"(this.id)) this.className='"+clss+"';\"");
		buffer.append(" onmouseup=\"selectRow" + tableModel.getId() + "(this.id, " + getViewIndex() + ");");
		buffer.append("\"");
		buffer.append(" onclick=\"onClickedRow(this.id);");
		return buffer.toString();
	}
	
	/** @return Javascript code to track the selected rows.*/
	private String addSelectingRowsCode()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("<script>");
	    sb.append("var arrSelectedRowId"+tableModel.getId()+" = new Array();");
  	    sb.append(" var arrSelectedRowNumber"+tableModel.getId()+" = new Array();");
  	    sb.append(" document.body.id = \"body\";");
  	    sb.append(" document.onclick = resetTable;");
  	    sb.append(" function selectRow"+tableModel.getId()+"(rowId, rowNumber) {");
			sb.append(" var marcado = false;");
  			sb.append(" var i = 0;");
			// Linear search; i has already moved past a match when the loop stops, so the matched
			// entry sits at i-1.
			sb.append(" while (i < arrSelectedRowId"+tableModel.getId()+".length && !marcado){");
  				sb.append(" if( arrSelectedRowId"+tableModel.getId()+"[i] == rowId ){");
        			sb.append(" marcado = true;");
      			sb.append(" }");
      			sb.append(" i=i+1;");
    		sb.append(" }");
 			sb.append(" if (marcado){");
        		sb.append(" var clss = arrSelectedRowNumber"+tableModel.getId()+"[i-1] % 2 == 0 ? 'tableOddRow' : 'tableEvenRow';");
        		sb.append(" document.getElementById(arrSelectedRowId"+tableModel.getId()+"[i-1]).className = clss;");
 				// Both arrays are spliced at the same index to stay parallel. For example,
 				// clicking the row at view index 2 first appends and highlights it. A second click
 				// finds it at position 0, restores tableOddRow (2 % 2 == 0) and removes it.
 				sb.append(" arrSelectedRowId"+tableModel.getId()+".splice(i-1,1);");
        		sb.append(" arrSelectedRowNumber"+tableModel.getId()+".splice(i-1,1);");
			sb.append(" }else{");     
        		sb.append(" arrSelectedRowId"+tableModel.getId()+"[arrSelectedRowId"+tableModel.getId()+".length] = rowId;");
        		sb.append(" arrSelectedRowNumber"+tableModel.getId()+"[arrSelectedRowNumber"+tableModel.getId()+".length] = eval(rowNumber);");
        		sb.append(" document.getElementById(arrSelectedRowId"+tableModel.getId()+"[arrSelectedRowId"+tableModel.getId()+".length-1]).className = 'tableRowSelect';");
 			sb.append(" }" );
  		sb.append(" };");
  		sb.append(" function checkMark"+tableModel.getId()+"(rowId){");
 			sb.append(" checked = false;");
  			sb.append(" var i = 0;");
  			sb.append(" while (i < arrSelectedRowId"+tableModel.getId()+".length && !checked) {");
				sb.append(" if( arrSelectedRowId"+tableModel.getId()+"[i] == rowId ){");
					sb.append(" checked = true;");
				sb.append(" }");
				sb.append(" i=i+1;");
			sb.append(" }");
  			sb.append(" return checked;");	
  		sb.append(" };");
  		sb.append(" function resetTable(){");
  			// The target is read from the global window.event rather than from a handler argument.
  			sb.append(" var id = window.event.srcElement.id;");
  			sb.append(" if (id == \"body\") {");
  				// The loop has no increment because each splice shifts the next entry down to
  				// index 0; it ends when the arrays are empty.
  				sb.append(" for (var i = 0; i < arrSelectedRowId"+tableModel.getId()+".length;){");
  					sb.append(" var clss = arrSelectedRowNumber"+tableModel.getId()+"[i] % 2 == 0 ? 'tableOddRow' : 'tableEvenRow';");
  					sb.append("\tdocument.getElementById(arrSelectedRowId"+tableModel.getId()+"[i]).className = clss;");
  					sb.append("\tarrSelectedRowId"+tableModel.getId()+".splice(i,1);");
  					sb.append("\tarrSelectedRowNumber"+tableModel.getId()+".splice(i,1);");
  				sb.append("\t}");
  			sb.append("\t}");
  		sb.append("\t}");
  		sb.append("</script>");
	    return sb.toString();
    }

}

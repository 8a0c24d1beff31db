package com.hp.ov.activator.jworkshop.table.model;

import com.hp.ov.activator.jworkshop.table.cellsupport.CellSupport;

/**
 * Handed to a TreeTable by the program that uses it: gives the editor and renderer of an item's
 * data cells, or null for the table's defaults.
 */
public interface TreeTableEventHandler {

	CellSupport getCellEditor(TreeTableItem item, boolean forEditing);
}

package com.hp.ov.activator.jworkshop.table.model;

import com.hp.ov.activator.jworkshop.table.TreeTable;
import com.hp.ov.activator.jworkshop.table.TreeTableException;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The table model of a TreeTable. Its rows are the visible items of its root items in tree order:
 * the children of an item are rows only while the item is expanded. Column 0 shows the tree;
 * subclasses may change which cells are editable.
 */
public class TreeTableModel extends AbstractTableModel {

	private String[] columnNames;
	private List<TreeTableItem> rootItems = new ArrayList<TreeTableItem>();
	protected TreeTable treeTable;

	public TreeTableModel(String[] columnNames) {
		this.columnNames = columnNames;
	}

	public void addRootItem(TreeTableItem item) {
		rootItems.add(item);
		fireTableDataChanged();
	}

	public int getRootItemsNum() {
		return rootItems.size();
	}

	public TreeTableItem getRootItem(int index) throws TreeTableException {
		if (index < 0 || index >= rootItems.size())
			throw new TreeTableException("No root item at index " + index);
		return rootItems.get(index);
	}

	/**
	 * The item shown at row, or null outside the rows.
	 */
	public TreeTableItem getRowAt(int row) {
		List<TreeTableItem> rows = getVisibleItems();
		return row >= 0 && row < rows.size() ? rows.get(row) : null;
	}

	/**
	 * Expands a collapsed item, collapses an expanded one, and tells the table.
	 */
	public void expend(TreeTableItem item) {
		item.setExpanded(!item.isExpanded());
		fireTableDataChanged();
	}

	public void setTreeTable(TreeTable treeTable) {
		this.treeTable = treeTable;
	}

	public int getRowCount() {
		return getVisibleItems().size();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public Object getValueAt(int row, int column) {
		TreeTableItem item = getRowAt(row);
		return item == null ? null : item.getValue(column);
	}

	public void setValueAt(Object value, int row, int column) {
		TreeTableItem item = getRowAt(row);
		if (item != null) {
			item.setValue(column, value);
			fireTableCellUpdated(row, column);
		}
	}

	/**
	 * The tree column is never edited; the other columns are.
	 */
	public boolean isCellEditable(int row, int column) {
		return column > 0 && getRowAt(row) != null;
	}

	private List<TreeTableItem> getVisibleItems() {
		List<TreeTableItem> rows = new ArrayList<TreeTableItem>();
		for (TreeTableItem root : rootItems)
			addVisible(root, rows);
		return rows;
	}

	private void addVisible(TreeTableItem item, List<TreeTableItem> rows) {
		rows.add(item);
		if (item.isExpanded()) {
			for (int i = 0; i < item.getChildrenNum(); i++)
				addVisible(item.getChild(i), rows);
		}
	}
}

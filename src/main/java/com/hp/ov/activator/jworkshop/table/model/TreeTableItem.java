package com.hp.ov.activator.jworkshop.table.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * A node of a TreeTable: its column values, an optional icon, its parent and children, and
 * whether its children are shown.
 */
public class TreeTableItem {

	private Object[] values;
	private Icon icon;
	private TreeTableItem parent = null;
	private List<TreeTableItem> children = new ArrayList<TreeTableItem>();
	private boolean expanded = false;

	public TreeTableItem(Object[] values) {
		this(values, null);
	}

	public TreeTableItem(Object[] values, Icon icon) {
		this.values = values;
		this.icon = icon;
	}

	/**
	 * The value of a column; null for a column the item has no value for.
	 */
	public Object getValue(int column) {
		return column < values.length ? values[column] : null;
	}

	public void setValue(int column, Object value) {
		values[column] = value;
	}

	public Icon getIcon() {
		return icon;
	}

	public TreeTableItem getParent() {
		return parent;
	}

	public void addChild(TreeTableItem child) {
		child.parent = this;
		children.add(child);
	}

	public TreeTableItem getChild(int index) {
		return children.get(index);
	}

	public int getChildrenNum() {
		return children.size();
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	/**
	 * The number of ancestors of item: 0 for a root.
	 */
	public static int getDepth(TreeTableItem item) {
		int depth = 0;
		for (TreeTableItem p = item.getParent(); p != null; p = p.getParent())
			depth++;
		return depth;
	}
}

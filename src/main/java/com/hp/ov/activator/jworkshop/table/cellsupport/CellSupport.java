package com.hp.ov.activator.jworkshop.table.cellsupport;

import com.hp.ov.activator.jworkshop.table.TreeTable;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Carries the editor and renderer of a TreeTable cell. Without a renderer of its own it renders
 * as the table's default renderer does.
 */
public class CellSupport implements TableCellRenderer {

	private TableCellEditor editor;
	private TableCellRenderer renderer;

	public CellSupport(TableCellEditor editor, TableCellRenderer renderer) {
		this.editor = editor;
		this.renderer = renderer;
	}

	/**
	 * The cell's editor; null means the table's default editor.
	 */
	public TableCellEditor getEditorhandler() {
		return editor;
	}

	/**
	 * The cell's renderer, or this support itself where it has none.
	 */
	public TableCellRenderer getRenderhandler(TreeTable table) {
		return renderer != null ? renderer : this;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		return table.getDefaultRenderer(Object.class).getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}

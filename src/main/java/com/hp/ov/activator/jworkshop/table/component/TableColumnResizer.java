package com.hp.ov.activator.jworkshop.table.component;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableColumn;

/**
 * For a table whose header is hidden: the user resizes a column by dragging its right border
 * inside the table; near a border the pointer becomes the resize cursor.
 */
public class TableColumnResizer extends MouseInputAdapter {

	/** How near a border, in pixels, the pointer must be. */
	private static final int MARGIN = 3;

	private static final Cursor RESIZE_CURSOR = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);

	private JTable table;
	private Cursor savedCursor = null;
	private int widthOffset;

	public TableColumnResizer(JTable table) {
		this.table = table;
		table.addMouseListener(this);
		table.addMouseMotionListener(this);
	}

	/**
	 * The column whose right border lies within MARGIN of p, or null.
	 */
	private TableColumn getColumnAtBorder(Point p) {
		int column = table.columnAtPoint(p);
		if (column == -1)
			return null;
		Rectangle r = table.getCellRect(0, column, true);
		if (p.x >= r.x + r.width - MARGIN)
			return table.getColumnModel().getColumn(column);
		if (p.x < r.x + MARGIN && column > 0)
			return table.getColumnModel().getColumn(column - 1);
		return null;
	}

	public void mouseMoved(MouseEvent e) {
		boolean atBorder = getColumnAtBorder(e.getPoint()) != null;
		if (atBorder && savedCursor == null) {
			savedCursor = table.getCursor();
			table.setCursor(RESIZE_CURSOR);
		} else if (!atBorder && savedCursor != null) {
			table.setCursor(savedCursor);
			savedCursor = null;
		}
	}

	public void mousePressed(MouseEvent e) {
		TableColumn column = getColumnAtBorder(e.getPoint());
		if (column != null) {
			widthOffset = e.getX() - column.getWidth();
			table.getTableHeader().setResizingColumn(column);
		}
	}

	public void mouseDragged(MouseEvent e) {
		TableColumn column = table.getTableHeader().getResizingColumn();
		if (column != null) {
			column.setWidth(e.getX() - widthOffset);
			column.setPreferredWidth(column.getWidth());
			table.revalidate();
			table.repaint();
		}
	}

	public void mouseReleased(MouseEvent e) {
		table.getTableHeader().setResizingColumn(null);
	}
}

package com.hp.ov.activator.jworkshop.table;

import com.hp.ov.activator.jworkshop.table.cellsupport.CellSupport;
import com.hp.ov.activator.jworkshop.table.component.TableColumnResizer;
import com.hp.ov.activator.jworkshop.table.model.TreeTableEventHandler;
import com.hp.ov.activator.jworkshop.table.model.TreeTableItem;
import com.hp.ov.activator.jworkshop.table.model.TreeTableModel;
import com.hp.ov.activator.jworkshop.utility.Utility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class TreeTable extends JTable {
	/**
	 * Row height in pixels.
	 */
	public static final int TABLE_HEIGHT = 18;

	public static final int EVENT_BEFORE_EDIT = 0;

	public static final int EVENT_AFTER_EDIT = 1;

	private static final String DEFAULT_BACKGROUND_COLOR = "Panel.background";

	private static final String TABLE_BACKGROUND_COLOR = "Table.background";

	private static final String TABLE_FOREGROUND_COLOR = "Table.foreground";

	private static final String TABLE_SELECTED_BACKGROUND_COLOR = "Table.selectionBackground";

	private static final String TABLE_SELECTED_FOREGROUND_COLOR = "Table.selectionForeground";

	/**
	 * Pixel width of one indent level and of the expand/collapse hotspot. getIndent, the mouse hit
	 * test and CellBorder all use it.
	 */
	private static final int HOTSPOT_SIZE = 18;

	private static final ImageIcon DEFAULT_EXPANDEDICON = Utility.createImageIcon("images/expanded.gif", null);

	private static final ImageIcon DEFAULT_COLLAPSEDICON = Utility.createImageIcon("images/collapsed.gif", null);

	private boolean bRootIconVisible;
    private boolean bUseDefaultIconIfIconNotSeted;

	private int leftMargin = 0;

	private TreeTableCellRenderer treeTableCellRender;

	private TreeTableEventHandler treeTableEventHandler;

	/**
	 * TreeTable Constructor
	 * @param ttModel
	 * @param showHeader
	 */
	public TreeTable(TreeTableModel ttModel, boolean showHeader, boolean bRootIconVisible,boolean bUseDefaultIconIfIconNotSeted) {
		super(ttModel);
		// Gives the model a back-reference to this table.
		ttModel.setTreeTable(this);
		this.bRootIconVisible = bRootIconVisible;
        this.bUseDefaultIconIfIconNotSeted = bUseDefaultIconIfIconNotSeted;
		// Set the default GUI behaviour for the TreeTable
		setIntercellSpacing(new Dimension(2, 1));
		// Grid lines take the panel background colour so they blend into the surrounding panel.
		setGridColor(UIManager.getColor(DEFAULT_BACKGROUND_COLOR));
		getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setRowHeight(TABLE_HEIGHT);

		// Select if header is to be shown
		if (!showHeader) {
			// A zero preferred, minimum and maximum size, plus setVisible(false), keeps the header
			// from taking any space.
			Dimension d = new Dimension(0, 0);
			getTableHeader().setPreferredSize(d);
			getTableHeader().setMinimumSize(d);
			getTableHeader().setMaximumSize(d);
			getTableHeader().setVisible(false);
			new TableColumnResizer(this);
		}
		addMouseListener(new TreeTableMouseAdapter());
		treeTableCellRender = new TreeTableCellRenderer(this);
		// Until a handler is set, getCellSupport returns null and the table's default editors and
		// renderers are used.
		treeTableEventHandler = null;

		// The standard JTable client property that ends editing when the table loses focus.
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
	}
	public TreeTableModel getTreeTableModel() {
		return (TreeTableModel) getModel();
	}
	/**
	 * Returns the SupportHandler for this TreeTable
	 */
	public TreeTableEventHandler getTreeTableEventHandler() {
		return treeTableEventHandler;
	}

	/**
	 * Set the SupportHandler for this TreeTable
	 */
	public void setTreeTableEventHandler(TreeTableEventHandler val) {
		treeTableEventHandler = val;
	}
	/**
	 * Sets the size of one of the columns in the table
	 */
	public void setColumnWidth(int columnNumber, int width) {
		// Assumes a DefaultTableColumnModel; any other column model fails with ClassCastException.
		DefaultTableColumnModel columnModel = (DefaultTableColumnModel) getColumnModel();
		TableColumn column = columnModel.getColumn(columnNumber);
		column.setPreferredWidth(width);
	}
	/**
	 * Override to stop editing and return focus
	 */
	public void editingCanceled(ChangeEvent e) {
		super.editingCanceled(e);
		// Focus goes back to the table so keyboard navigation continues after the editor closes.
		requestFocus();
	}
	/**
	 * Override to stop editing and return focus
	 */
	public void editingStopped(ChangeEvent e) {
		super.editingStopped(e);
		requestFocus();
	}
	/**
	 * Simply ask the Treemodel if the cell is editable (allows for construction of own
	 * TreeTableModel)
	 */
	public boolean isCellEditable(int row, int column) {
		return getTreeTableModel().isCellEditable(row, column);
	}
	/**
	 * Gets the table cell editor for the Cell. The editor is retrieved from the CellSupport for
	 * the cell if it exists. If the retrieved cell editor is null, or if the CellSupport was not
	 * available then the default editor for the Table (super.getCellEditor) is returned. If the
	 * column selected is not data related (e.g. when the tree hierachy is edited "column" 0) then
	 * this is the default expanding / collapsing editor of the Tree
	 */
	public TableCellEditor getCellEditor(int row, int column) {
		// Column 0 is always the tree column and never asks CellSupport.
		switch (column) {
		case 0:
			// return tree cell editor
			return super.getCellEditor(row, column);
		default:
			CellSupport ced = getCellSupport(row, column, true);
			if (ced != null) {
				TableCellEditor te = ced.getEditorhandler();
				if (te != null) {
					return te;
				}
			}
			return super.getCellEditor(row, column);
		}
	}
	/**
	 * Gets the table cell renderer for the Cell. The renderer is retrieved from the CellSupport
	 * for the cell if it exists. If the retrieved cell renderer is null, or if the CellSupport was
	 * not available then the renderer for the Table (super.getCellRenderer()) is used (wrapped by
	 * a WrappedRenderer. If the column selected is not data related (e.g. when the tree hierachy
	 * is edited "column" 0) then this is the default tree cell renderer (TreeTableCellRenderer)
	 */
	public TableCellRenderer getCellRenderer(int row, int column) {
		switch (column) {
		case 0:
			return treeTableCellRender;
		default:
			CellSupport ced = getCellSupport(row, column, false);
			if (ced != null) {
				TableCellRenderer te = ced.getRenderhandler(this);
				if (te != null) {
					// if the renderer returned is the cell support and this
					// is not decorated as table cell renderer, go back to
					// the default renderer for the table
					if (te == ced) {
						// A CellSupport that is its own renderer is still wrapped, so it always
						// gets hasFocus as false.
						return new WrappedRenderer(ced);
					}
					else {
						return te;
					}
				}
			}
			// The table's default renderer is wrapped for the same reason.
			return new WrappedRenderer(super.getCellRenderer(row, column));
		}
	}
	// Internal methods ////////////////////////////////////////////////

	/**
	 * Gets the cell support for the item at the given row
	 */
	public CellSupport getCellSupport(int row, int column, boolean forEditing) {
		TreeTableItem item = getTreeTableModel().getRowAt(row);
		// Null when the row has no item or no event handler is set.
		if (item != null && treeTableEventHandler != null) {
			return treeTableEventHandler.getCellEditor(item, forEditing);
		} else {
			return null;
		}

	}

	// Static functions ////////////////////////////////////////////////
	/**
	 * Calculates the indent required for a particular row to be displayed in the Tree Table row
	 */
	private static int getIndent(TreeTable treeTable, TreeTableItem item) {
		boolean bParentHasChildren = false;
		try {
			// All root items are scanned on every call. A TreeTableException ends the scan,
			// keeping what was found so far.
			for (int nRootIndex = 0; nRootIndex < treeTable.getTreeTableModel().getRootItemsNum(); nRootIndex++) {
				TreeTableItem rootItem = treeTable.getTreeTableModel()
						.getRootItem(nRootIndex);
				if (rootItem != null && rootItem.getChildrenNum() > 0)
					bParentHasChildren = true;
			}
		} catch (TreeTableException e) {
		}
		// Example: an item whose getDepth is 2 that has no children, with a parent and leftMargin
		// 0, gets 2*18 + 18 + 2 = 56 pixels.
		int indent = TreeTableItem.getDepth(item) * HOTSPOT_SIZE;
		// Special case for a root item with no children while other roots have children
		if (item.getParent() == null && item.getChildrenNum() == 0 && bParentHasChildren == true) {
			indent = indent + HOTSPOT_SIZE;
		}
		// Childless items get an extra slot in place of the toggle that siblings with children
		// show, so their text lines up.
		if (item.getParent() != null && item.getChildrenNum() == 0) {
			indent = indent + HOTSPOT_SIZE;
		}
		// Add the left margin before the indent (if any)
		indent = indent + (2 + treeTable.leftMargin);
		return indent;
	}

	public class TreeTableMouseAdapter extends MouseAdapter {
		public void mousePressed(MouseEvent e) {
			TreeTable table = (TreeTable) e.getComponent();
			// Selects the row under the pointer on press, before click handling runs; -1 means no
			// row is under it.
			int selectedRow = table.rowAtPoint(e.getPoint());
			if (selectedRow != -1)
				table.setRowSelectionInterval(selectedRow, selectedRow);
		}
		public void mouseClicked(MouseEvent e) {
			// A double click first arrives as a count-1 click, so one gesture can reach both
			// handlers. Counts of 3 or more take the single-click path.
			if (e.getClickCount() == 2) {
				mouseDoubleClicked(e);
			} else {
				mouseSingleClicked(e);
			}
		}
		public void mouseSingleClicked(MouseEvent e) {
			TreeTable table = (TreeTable) e.getComponent();
			Point p = e.getPoint();
			int selectedRow = table.rowAtPoint(p);
			int selectedColumn = table.columnAtPoint(p);
			if ((selectedRow != -1) && (selectedColumn == 0)) {
				// We clicked on the tree hierachy
				TreeTableItem item = table.getTreeTableModel().getRowAt(
						selectedRow);
				if (item != null) {
					int indent = TreeTable.getIndent(table, item);
					// x is measured from the end of the indent. Example: indent 20 and a click at
					// 30 give x = 10, inside the 0–18 hotspot, so the node toggles.
					int x = e.getX() - indent;
					if ((x > 0) && (x < HOTSPOT_SIZE)) {
						// Toggle the expansion of the current node
						table.getTreeTableModel().expend(item);
						// Reselects the clicked row after the model has changed its rows.
						table.changeSelection(selectedRow, selectedColumn, false, true);
					}
				}
			}
		}
		public void mouseDoubleClicked(MouseEvent e) {
			TreeTable table = (TreeTable) e.getComponent();
			Point p = e.getPoint();
			int selectedRow = table.rowAtPoint(p);
			int selectedColumn = table.columnAtPoint(p);
			TreeTableItem item = table.getTreeTableModel().getRowAt(
					selectedRow);
			if ((selectedRow != -1) && (selectedColumn == 0) && (item != null)) {
				table.getTreeTableModel().expend(item);
				table.changeSelection(selectedRow, selectedColumn, false, true);
			}
		}
	}
	/**
	 * This class is used to draw the border for the tree column.
	 */
	private static class CellBorder implements Border {
		/**
		 * Fill colour for the leftMargin strip only.
		 */
		private Color background = new Color(228, 228, 228);

		private int indentWidth;

		private int leftMargin;

		private boolean showToggle;

		private boolean toggleState;

		private Insets insets = new Insets(1, 0, 1, 1);

		public void configure(TreeTable treeTable, TreeTableItem
				item) {
			this.toggleState = item.isExpanded();
			this.showToggle = item.getChildrenNum() > 0;
			this.indentWidth = getIndent(treeTable, item);
			this.leftMargin = treeTable.leftMargin;
			// Example: indent 40 on an item with children gives 40 + 18 + 2 = 60. One Insets
			// object is reused, so configure must run for each cell before it is painted.
			insets.left = indentWidth + (showToggle ? HOTSPOT_SIZE : 0) + 2;
		}

		public Insets getBorderInsets(Component c) {
			return insets;
		}
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			// Save the current color
			Color save = g.getColor();
			g.setColor(background);
			// Only the left-margin strip is filled here; the label paints its own background for
			// the rest.
			g.fillRect(x, y, leftMargin, height);
			g.setColor(save);
			if (showToggle) {
				ImageIcon toggle = toggleState ? DEFAULT_EXPANDEDICON : DEFAULT_COLLAPSEDICON;
				// Centres the icon in the hotspot. Example: a 10-pixel-wide icon gets (18 - 10) /
				// 2 + 1 = 5.
				int toggleXindent = (HOTSPOT_SIZE - toggle.getIconWidth()) / 2 + 1;

				// Draw the expand / collapse graphic for this icon
				toggle.paintIcon(c, g, x + indentWidth + toggleXindent, y + (height - toggle.getIconHeight()) / 2);
			}
		}
		public boolean isBorderOpaque() {
			return true;
		}
	}
	/**
	 * A cell renderer that is used as default for the first TreeTable Column (column 0).
	 */
	private static class TreeTableCellRenderer extends DefaultTableCellRenderer {
		private TreeTable parentTable;

		private Color background;

		private Color foreground;

		private Color propertyBackground;

		private Color propertyForeground;

		private Color selectedBackground;

		private Color selectedForeground;

		private CellBorder border;
		public TreeTableCellRenderer(TreeTable table) {
			this(table, UIManager.getColor(DEFAULT_BACKGROUND_COLOR), UIManager.getColor(DEFAULT_BACKGROUND_COLOR)
					.darker());
		}

		public TreeTableCellRenderer(TreeTable table, Color background, Color foreground) {
			super();
			this.parentTable = table;
			this.background = background;
			this.foreground = foreground;
			this.propertyBackground = UIManager.getColor(TABLE_BACKGROUND_COLOR);
			this.propertyForeground = UIManager.getColor(TABLE_FOREGROUND_COLOR);
			this.selectedBackground = UIManager.getColor(TABLE_SELECTED_BACKGROUND_COLOR);
			this.selectedForeground = UIManager.getColor(TABLE_SELECTED_FOREGROUND_COLOR);
			border = new CellBorder();
		}

		/**
		 * Overriden to return this as a label or header to be shown
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			// hasFocus is forced to false so no focus highlight is drawn on the tree column.
			super.getTableCellRendererComponent(table, value, isSelected, false, row, column);

			TreeTableItem item = parentTable.getTreeTableModel().getRowAt(
					row);
			// With no item, the cell keeps the plain settings from super.
			if (item == null)
				return this;
			// Identify the border to paint
			setBorder(border);
			// The border instance is shared by all rows, so it is configured again for each row.
			border.configure(parentTable, item);
			setBackground(isSelected ? selectedBackground : propertyBackground);
			setForeground(isSelected ? selectedForeground : propertyForeground);
			// Set the selected icon if any
			if (item.getIcon() != null) {
				setIcon(item.getIcon());
			} else if (parentTable.bUseDefaultIconIfIconNotSeted) {
				// The fallback icon is created again on every render call.
				setIcon(Utility.createImageIcon("com/hp/ov/activator/itd/jworkshop/table/image/element.png", null));
			} else {
				setIcon(null);
			}
			setFont(getFont().deriveFont(Font.PLAIN));
			// Get the value to be displayed from the table model
			// FIXME: We have to make sure this is always the first element!!!!!!!!!!!!
			setText((String) item.getValue(0));
			return this;
		}
	}
	/**
	 * To allow us to decorate the renderer for table to behave in a different manner We are using
	 * OOP to decorate (transform on Selected, Editable, SetTableCellRenderer true).
	 */
	private static class WrappedRenderer implements TableCellRenderer {
		private TableCellRenderer renderer;

		public WrappedRenderer(TableCellRenderer subjacent) {
			this.renderer = subjacent;
		}
		/**
		 * Defaults for every cell is not focused and cannot modify
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			// Every wrapped cell is rendered as not focused, whatever the table passes in.
			return renderer.getTableCellRendererComponent(table, value, isSelected, false, row, column);
		}
	}
}

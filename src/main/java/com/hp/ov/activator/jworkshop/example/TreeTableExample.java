/*
 * Demonstration window: a list of equipment names beside a tree table, joined by one transfer
 * handler that lets list rows be dragged in as new tree items. show runs on the Swing event thread
 * through invokeLater, builds three root items with nested children, gives every data cell the
 * same combo-box editor, and sets the handler on the list as drag source and on the table as drop
 * target.
 */
package com.hp.ov.activator.jworkshop.example;

import com.hp.ov.activator.jworkshop.dnd.DataTransferHandler;
import com.hp.ov.activator.jworkshop.table.TreeTable;
import com.hp.ov.activator.jworkshop.table.cellsupport.CellSupport;
import com.hp.ov.activator.jworkshop.table.model.TreeTableEventHandler;
import com.hp.ov.activator.jworkshop.table.model.TreeTableItem;
import com.hp.ov.activator.jworkshop.table.model.TreeTableModel;
import com.hp.ov.activator.jworkshop.utility.Utility;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * Example of the jworkshop controls: a TreeTable with its header hidden, whose Status cells are
 * edited with a combo box, and a list whose rows are dragged into the tree table.
 */
public class TreeTableExample {

	/**
	 * Passed to DataTransferHandler and used as the human-readable name of each drag's DataFlavor.
	 */
	private static final String FLAVOR_NAME = "equipment";

	/**
	 * Carries the dragged list rows into the tree table: dropped rows become children of the
	 * selected item, or root items where none is selected.
	 */
	static class EquipmentTransferHandler extends DataTransferHandler {

		EquipmentTransferHandler() {
			super(FLAVOR_NAME, new String[] { FLAVOR_NAME });
		}

		protected Transferable prepareDragData(JComponent component) {
			// The selection is captured when the drag starts, so changing the list selection later
			// does not change what is dropped.
			final List<?> rows = ((JList<?>) component).getSelectedValuesList();
			final DataFlavor flavor = new DataFlavor(mimeType, FLAVOR_NAME);
			return new Transferable() {
				public DataFlavor[] getTransferDataFlavors() {
					return new DataFlavor[] { flavor };
				}

				public boolean isDataFlavorSupported(DataFlavor f) {
					return flavor.equals(f);
				}

				public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException {
					if (!isDataFlavorSupported(f))
						throw new UnsupportedFlavorException(f);
					return rows;
				}
			};
		}

		protected boolean importDropData(JComponent component, Object data) {
			if (!(component instanceof TreeTable))
				return false;
			TreeTable table = (TreeTable) component;
			TreeTableModel model = table.getTreeTableModel();
			// With no selected row, getSelectedRow gives -1 and getRowAt returns null, so the
			// dropped rows become root items.
			TreeTableItem parent = model.getRowAt(table.getSelectedRow());
			for (Object row : (List<?>) data) {
				// Each dropped value becomes a two-column item named by its toString, with status
				// "planned".
				TreeTableItem item = new TreeTableItem(new Object[] { row.toString(), "planned" });
				if (parent == null) {
					model.addRootItem(item);
				} else {
					parent.addChild(item);
					// Expanding the parent shows the new children at once: dropping two names on
					// Site Lab turns the initial three rows into six, with Firewall F1 and the two
					// new items under Site Lab.
					parent.setExpanded(true);
				}
			}
			// One refresh after the loop covers addChild, which does not notify the model;
			// addRootItem notifies on its own.
			model.fireTableDataChanged();
			return true;
		}
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				show();
			}
		});
	}

	private static void show() {
		TreeTableModel model = new TreeTableModel(new String[] { "Name", "Status" });
		TreeTableItem site = new TreeTableItem(new Object[] { "Site Paris", "active" },
				Utility.createImageIcon("com/hp/ov/activator/itd/jworkshop/table/image/element.png", "site"));
		site.addChild(new TreeTableItem(new Object[] { "Router R1", "active" }));
		TreeTableItem rack = new TreeTableItem(new Object[] { "Rack A", "planned" });
		rack.addChild(new TreeTableItem(new Object[] { "Switch S1", "planned" }));
		site.addChild(rack);
		TreeTableItem lab = new TreeTableItem(new Object[] { "Site Lab", "retired" });
		lab.addChild(new TreeTableItem(new Object[] { "Firewall F1", "retired" }));
		model.addRootItem(site);
		model.addRootItem(lab);
		// Items start collapsed, so the table first shows only these three roots.
		model.addRootItem(new TreeTableItem(new Object[] { "Spare parts", "active" }));

		final TreeTable table = new TreeTable(model, false, true, false);
		table.setColumnWidth(0, 260);
		final CellSupport statusEditor = new CellSupport(
				new DefaultCellEditor(new JComboBox<String>(new String[] { "planned", "active", "retired" })), null);
		table.setTreeTableEventHandler(new TreeTableEventHandler() {
			public CellSupport getCellEditor(TreeTableItem item, boolean forEditing) {
				return statusEditor;
			}
		});

		EquipmentTransferHandler handler = new EquipmentTransferHandler();
		JList<String> list = new JList<String>(new String[] { "Router R2", "Switch S2", "Load balancer L1" });
		list.setDragEnabled(true);
		list.setTransferHandler(handler);
		table.setTransferHandler(handler);
		// The table fills the scroll pane's height, so a drop below the last row still reaches the
		// table.
		table.setFillsViewportHeight(true);

		JFrame frame = new JFrame("TreeTable example");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(list), new JScrollPane(table)));
		frame.setSize(640, 320);
		frame.setVisible(true);
	}
}

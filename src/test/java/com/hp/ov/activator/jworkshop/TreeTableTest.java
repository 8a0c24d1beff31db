/*
 * Exercises the tree table's model, its mouse toggling, its cell indentation and a named-flavor
 * transfer handler against one fixed tree that is rebuilt before each test. The fixture has two
 * roots, site and spare; site holds rack and router, and rack holds switch, and nothing starts
 * expanded. The click helper hands synthetic clicks straight to the table's own mouse adapter, so
 * toggling is checked without a real event queue. The transfer tests build Transferables by hand
 * to see which flavor names the handler accepts.
 */
package com.hp.ov.activator.jworkshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.hp.ov.activator.jworkshop.dnd.DataTransferHandler;
import com.hp.ov.activator.jworkshop.table.TreeTable;
import com.hp.ov.activator.jworkshop.table.TreeTableException;
import com.hp.ov.activator.jworkshop.table.model.TreeTableItem;
import com.hp.ov.activator.jworkshop.table.model.TreeTableModel;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.junit.Before;
import org.junit.Test;

public class TreeTableTest {

	private TreeTableModel model;
	private TreeTableItem site;
	private TreeTableItem rack;
	private TreeTable table;

	@Before
	public void buildTree() {
		model = new TreeTableModel(new String[] { "Name", "Status" });
		site = new TreeTableItem(new Object[] { "site", "up" });
		rack = new TreeTableItem(new Object[] { "rack", "up" });
		rack.addChild(new TreeTableItem(new Object[] { "switch", "down" }));
		site.addChild(rack);
		site.addChild(new TreeTableItem(new Object[] { "router", "up" }));
		model.addRootItem(site);
		model.addRootItem(new TreeTableItem(new Object[] { "spare", "up" }));
		table = new TreeTable(model, false, true, false);
		// Sizing and laying out the table gives rows real geometry, so getCellRect returns the y
		// positions the click helper depends on.
		table.setSize(400, 200);
		table.doLayout();
	}

	private void click(int row, int x, int clickCount) {
		// Two pixels below the row's top edge keeps the point inside that row rather than on the
		// border with the row above.
		int y = table.getCellRect(row, 0, true).y + 2;
		for (MouseListener listener : table.getMouseListeners()) {
			// Only the table's own adapter gets the event; any other mouse listeners registered on
			// the table are skipped.
			if (listener instanceof TreeTable.TreeTableMouseAdapter)
				listener.mouseClicked(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, clickCount, false));
		}
	}

	@Test
	public void expandingShowsChildrenInTreeOrderAndCollapsingHidesThem() throws Exception {
		// While collapsed, only the two roots are rows.
		assertEquals(2, model.getRowCount());
		model.expend(site);
		model.expend(rack);
		// With site and rack expanded, the rows are site, rack, switch, router and spare, so
		// switch is row 2 and spare is row 4.
		assertEquals(5, model.getRowCount());
		assertEquals("switch", model.getValueAt(2, 0));
		assertEquals("spare", model.getRowAt(4).getValue(0));
		assertEquals(2, TreeTableItem.getDepth(model.getRowAt(2)));
		// Calling expend on an item that is already expanded collapses it, and rack's child is
		// hidden with it, so the count drops back to 2.
		model.expend(site);
		assertEquals(2, model.getRowCount());
		assertNull(model.getRowAt(2));
		assertSame(site, model.getRootItem(0));
		try {
			model.getRootItem(2);
			fail();
		} catch (TreeTableException e) {
			assertEquals("No root item at index 2", e.getMessage());
		}
	}

	@Test
	public void aClickTogglesOnlyInsideTheHotspotAfterTheIndent() {
		// At depth 0, x=1 falls in the 2-pixel margin before the toggle and changes nothing, while
		// x=10 lies inside the 18-wide toggle.
		click(0, 1, 1);
		assertFalse(site.isExpanded());
		click(0, 10, 1);
		assertTrue(site.isExpanded());
		// rack (row 1) has depth 1 and children: its hotspot starts at 18 + 2.
		click(1, 15, 1);
		assertFalse(rack.isExpanded());
		click(1, 25, 1);
		assertTrue(rack.isExpanded());
		// A single click at x=30 is past site's toggle and has no effect, but a double click at
		// x=100 toggles the row from anywhere.
		click(0, 30, 1);
		assertTrue(site.isExpanded());
		click(0, 100, 2);
		assertFalse(site.isExpanded());
	}

	@Test
	public void treeCellIsIndentedByDepthAndToggle() {
		model.expend(site);
		// After site is expanded, the rows are site, rack, router and spare, so router is row 2
		// and spare is row 3.
		JLabel router = (JLabel) table.prepareRenderer(table.getCellRenderer(2, 0), 2, 0);
		assertEquals("router", router.getText());
		// depth 1, childless: 18 + 18 + 2, then 2 more
		assertEquals(40, router.getBorder().getBorderInsets(router).left);
		JLabel siteLabel = (JLabel) table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0);
		// depth 0 with children: 2, then the 18 wide toggle and 2 more
		assertEquals(22, siteLabel.getBorder().getBorderInsets(siteLabel).left);
		// a childless root beside roots with children lines up with their text
		JLabel spare = (JLabel) table.prepareRenderer(table.getCellRenderer(3, 0), 3, 0);
		assertEquals(22, spare.getBorder().getBorderInsets(spare).left);
	}

	/**
	 * Accepts only the flavor named "rows" and records whatever data it is given, so tests can see
	 * whether an import happened.
	 */
	static class NamedHandler extends DataTransferHandler {
		Object imported;

		NamedHandler() {
			super("rows", new String[] { "rows" });
		}

		protected Transferable prepareDragData(JComponent component) {
			return null;
		}

		protected boolean importDropData(JComponent component, Object data) {
			imported = data;
			return true;
		}
	}

	/**
	 * Builds a Transferable with one flavor of the handler's mime type under the given name; it
	 * returns the same data whatever flavor is asked for.
	 */
	private static Transferable carrying(final String flavorName, final Object data) {
		final DataFlavor flavor = new DataFlavor(DataTransferHandler.mimeType, flavorName);
		return new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { flavor };
			}

			public boolean isDataFlavorSupported(DataFlavor f) {
				return flavor.equals(f);
			}

			public Object getTransferData(DataFlavor f) {
				return data;
			}
		};
	}

	@Test
	public void transferHandlerImportsOnlyItsNamedFlavor() {
		NamedHandler handler = new NamedHandler();
		Transferable rows = carrying("rows", "payload");
		assertTrue(handler.canImport(table, rows.getTransferDataFlavors()));
		assertTrue(handler.importData(table, rows));
		assertEquals("payload", handler.imported);

		handler.imported = null;
		Transferable other = carrying("columns", "payload");
		assertFalse(handler.canImport(table, other.getTransferDataFlavors()));
		assertFalse(handler.importData(table, other));
		// A StringSelection offers only standard text flavors, so it is refused just like the
		// wrong flavor name.
		assertFalse(handler.importData(table, new StringSelection("text")));
		assertNull(handler.imported);
	}
}

package com.hp.ov.activator.inventory.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hp.ov.activator.inventory.taglib.displaytag.decorator.FutureGUITableDecorator;
import com.hp.ov.activator.inventory.taglib.displaytag.decorator.InventoryBuilderTableDecorator;
import com.hp.ov.activator.inventory.taglib.displaytag.decorator.MultiSelectTableDecorator;

import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.displaytag.decorator.TableDecorator;
import org.displaytag.model.HeaderCell;
import org.displaytag.model.TableModel;
import org.displaytag.properties.TableProperties;
import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

/** The decorators as displaytag calls them, row by row, over beans with getPrimaryKey(). */
public class DecoratorsTest {

	public static class Bean {
		private final String key;

		Bean(String key) {
			this.key = key;
		}

		public String getPrimaryKey() {
			return key;
		}

		public String toString() {
			return "bean '" + key + "'";
		}
	}

	private final List<Object> rows = Arrays.<Object>asList(new Bean("42"), new Bean("43"), "no key");

	private TableDecorator decorate(TableDecorator decorator, int row) {
		MockPageContext page = new MockPageContext();
		TableModel model = new TableModel(TableProperties.getInstance((HttpServletRequest) page.getRequest()), "UTF-8", page);
		model.setId("t1");
		model.addColumnHeader(new HeaderCell());
		model.addColumnHeader(new HeaderCell());
		decorator.init(page, rows, model);
		decorator.initRow(rows.get(row), row, row);
		return decorator;
	}

	private void assertRowsIdentified(TableDecorator decorator, String oddRowClass, String evenRowClass) {
		TableDecorator first = decorate(decorator, 0);
		assertEquals("t1_42", first.addRowId());
		assertTrue(first.addRowClass(), first.addRowClass().startsWith(oddRowClass));
		assertTrue(first.startRow(), first.startRow().startsWith("<tr><td class=tableHeading height=3 colspan=2 ></td></tr><script>"));
		TableDecorator second = decorate(decorator, 1);
		assertTrue(second.addRowClass().startsWith(evenRowClass));
		assertTrue(second.addRowClass().contains("onmouseup=\"selectRowt1(this.id, 1);"));
		assertNull(second.startRow());
		assertEquals("t1_undefined", decorate(decorator, 2).addRowId());
	}

	@Test
	public void futureGuiDecoratorTracksOneSelectedRow() {
		assertRowsIdentified(new FutureGUITableDecorator(), "tableOddRow\" onmouseover=\"if (selectedRowIdt1==null", "tableEvenRow\"");
	}

	@Test
	public void inventoryBuilderDecoratorOpensTheRowsBranch() {
		assertRowsIdentified(new InventoryBuilderTableDecorator(), "tableOddRow\"", "tableEvenRow\"");
		assertTrue(decorate(new InventoryBuilderTableDecorator(), 0).addRowClass().contains("openBranch('bean \\u002742\\u0027');"));
	}

	@Test
	public void multiSelectDecoratorChecksMarkedRows() {
		assertRowsIdentified(new MultiSelectTableDecorator(), "tableOddRow\" onmouseover=\"if (!checkMarkt1(this.id))", "tableEvenRow\"");
	}
}

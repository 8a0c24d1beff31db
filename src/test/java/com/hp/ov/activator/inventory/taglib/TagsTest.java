/*
 * Drives the inventory JSP tags against a MockPageContext and inspects the response text. tag()
 * wires the page and parent as a container would, start and end call the lifecycle, and end
 * asserts EVAL_PAGE. html flushes the page writer before reading the response. The tests cover how
 * a wall stacks its blocks, how buttons take labels from a value or a message bundle, and how a
 * table stripes its rows and scripts the selection. The last test shows that a reused table tag
 * numbers its tables again on a new page.
 */
package com.hp.ov.activator.inventory.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.ov.activator.inventory.taglib.block.Block;
import com.hp.ov.activator.inventory.taglib.block.Space;
import com.hp.ov.activator.inventory.taglib.block.Wall;
import com.hp.ov.activator.inventory.taglib.button.Button;
import com.hp.ov.activator.inventory.taglib.table.Cell;
import com.hp.ov.activator.inventory.taglib.table.Header;
import com.hp.ov.activator.inventory.taglib.table.Row;
import com.hp.ov.activator.inventory.taglib.table.Separator;
import com.hp.ov.activator.inventory.taglib.table.Table;

import java.util.Locale;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.MessageResources;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

/** The tags as a JSP page drives them: page context, parent, attributes, start, body, end. */
public class TagsTest {

	/**
	 * This field is not final because the last test swaps in a new page, and tag() and html()
	 * always use the current one.
	 */
	private MockPageContext page = new MockPageContext();

	private <T extends TagSupport> T tag(T tag, Tag parent) {
		tag.setPageContext(page);
		tag.setParent(parent);
		return tag;
	}

	/**
	 * The start result is ignored here, unlike the end result, which end() asserts.
	 */
	private static void start(TagSupport tag) throws Exception {
		tag.doStartTag();
	}

	private static void end(TagSupport tag) throws Exception {
		assertEquals(Tag.EVAL_PAGE, tag.doEndTag());
	}

	private String html() throws Exception {
		// Output stays in the page writer's buffer until it is flushed, so the response would
		// otherwise read empty.
		page.getOut().flush();
		return ((MockHttpServletResponse) page.getResponse()).getContentAsString();
	}

	@Test
	public void wallPlacesItsBlocksOneBelowTheOther() throws Exception {
		Wall wall = tag(new Wall(), null);
		wall.setWidth("420");
		start(wall);
		for (String title : new String[] { "Site", null }) {
			Block block = tag(new Block(), wall);
			block.setTitle(title);
			// EVAL_BODY_INCLUDE lets "body", printed straight to the page writer, land inside the
			// block's span.
			assertEquals(Tag.EVAL_BODY_INCLUDE, block.doStartTag());
			page.getOut().print("body");
			end(block);
		}
		end(wall);
		String html = html();
		// The first block sits at top 4 and the second at top 58 (below), 54 apart.
		assertTrue(html, html.startsWith("<span class=bloque style=\"width:420;\"><span style=\"position:absolute; top:4; left:0; width:200;"));
		assertTrue(html, html.contains("<p class=p1>&raquo Site</p>"));
		assertTrue(html, html.contains("<span style=\"position:absolute; top:58; left:0;"));
		assertTrue(html, html.endsWith("body</span></span></span>"));
		// Ending the wall removes the "blockInThisWall" page attribute, so a later wall starts
		// without it.
		assertEquals(null, page.getAttribute("blockInThisWall"));
	}

	@Test
	public void buttonsTakeTheirLabelFromValueOrBundle() throws Exception {
		// The bundle is stored as a request attribute under the name that setBundle refers to.
		// Unknown keys return null.
		page.setAttribute("example", new MessageResources(null, "example") {
			public String getMessage(Locale locale, String key) {
				return "button.save".equals(key) ? "Save" : null;
			}
		}, PageContext.REQUEST_SCOPE);
		Space space = tag(new Space(), null);
		start(space);
		Button plain = tag(new Button(), space);
		plain.setValue("Refresh");
		plain.setOnclick("go(\"x\")");
		// A button takes no body.
		assertEquals(Tag.SKIP_BODY, plain.doStartTag());
		Button fromBundle = tag(new Button(), space);
		fromBundle.setKey("button.save");
		fromBundle.setBundle("example");
		fromBundle.setWidth(5);
		start(fromBundle);
		Button missingKey = tag(new Button(), space);
		missingKey.setBundle("example");
		missingKey.setKey("button.delete");
		// A key absent from the bundle renders an empty label instead of failing.
		start(missingKey);
		end(space);
		String html = html();
		assertTrue(html, html.startsWith("<span class=sCentrado>"));
		// The double quotes in onclick come out as apostrophes.
		assertTrue(html, html.contains("onclick=\"go('x')\">&raquo;&nbsp;Refresh</span>"));
		assertTrue(html, html.contains("width:17\""));
		assertTrue(html, html.contains(">&raquo;&nbsp;Save</span>"));
		assertTrue(html, html.contains("\">&raquo;&nbsp;</span>"));
	}

	private Row row(Table table, String id, boolean selected, String... cells) throws Exception {
		Row row = tag(new Row(), table);
		row.setId(id);
		row.setSelected(selected);
		start(row);
		for (String text : cells)
			cell(row, text, null);
		end(row);
		return row;
	}

	private void cell(Tag parent, String text, String colspan) throws Exception {
		Cell cell = tag(new Cell(), parent);
		// A null colspan writes no colspan attribute, as in "<td>Name</td>".
		cell.setColspan(colspan);
		start(cell);
		page.getOut().print(text);
		end(cell);
	}

	@Test
	public void tableStripesRowsAndScriptsTheSelection() throws Exception {
		Table table = tag(new Table(), null);
		table.setId("t");
		start(table);
		Header header = tag(new Header(), table);
		start(header);
		cell(header, "Name", null);
		// Name spans 1 column and Status 2, so the spacer row after the header spans 3.
		cell(header, "Status", "2");
		end(header);
		row(table, "r1", false, "a", "b", "c");
		Separator separator = tag(new Separator(), table);
		start(separator);
		cell(separator, "Lab", "3");
		end(separator);
		// Rows are numbered from 0 with the separator not counted, so r1 is 0 (odd class), r2 is 1
		// (even) and r3 is 2. The selected r2 is what the script stores as selectedRowNumber0=1.
		row(table, "r2", true, "d", "e", "f");
		row(table, "r3", false, "g", "h", "i");
		end(table);
		String html = html();
		assertTrue(html, html.startsWith("<table id=\"t\" cellSpacing=\"2\" cellPadding=\"2\" border=\"0\" width=\"90%\">"));
		assertTrue(html, html.contains("<tr class=tableTitle><td>Name</td><td colspan=2>Status</td></tr><tr><td class=tableHeading height=3 colspan=3></td></tr>"));
		assertTrue(html, html.contains("<tr class=tableOddRow id=\"r1\""));
		assertTrue(html, html.contains("<tr class=tableRowSelect id=\"r2\""));
		// The function suffix is 0 even though the table id is "t", so scripts are named by the
		// table's number on the page, not by its id.
		assertTrue(html, html.contains("onmouseout=\"if (selectedRowId0!=this.id) this.className='tableEvenRow'\" onmouseup=\"selectRow0(this.id, 1);"));
		assertTrue(html, html.contains("onmouseup=\"selectRow0(this.id, 2);\""));
		assertTrue(html, html.contains("<td class=tableCell>a</td>"));
		assertTrue(html, html.contains("<script>selectedRowId0='r2';selectedRowNumber0=1;function selectRow0("));
	}

	@Test
	public void aReusedTableTagNumbersTheFirstTableOfANewPageZero() throws Exception {
		Table table = tag(new Table(), null);
		start(table);
		end(table);
		start(table);
		end(table);
		// With a fresh page, html() reads only the third table's output, which must again use
		// number 0.
		page = new MockPageContext();
		table.setPageContext(page);
		start(table);
		end(table);
		assertTrue(html(), html().contains("function selectRow0("));
	}
}

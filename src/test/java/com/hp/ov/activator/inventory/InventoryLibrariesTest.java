/*
 * Unit checks of StringFacility's escaping and HTML replacement helpers, and of
 * TreeViewStructure's lookups per tree view, with literal inputs and expected results.
 */
package com.hp.ov.activator.inventory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.ov.activator.inventory.facilities.StringFacility;
import com.hp.ov.activator.inventory.views.TreeViewStructure;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Vector;

import org.junit.Test;

public class InventoryLibrariesTest {

	@Test
	public void stringFacilityEscapesAndReplaces() {
		assertEquals("say \\\"hi\\\"", StringFacility.escapeQuotes("say \"hi\""));
		assertEquals("it\\'s", StringFacility.escapeApostrophes("it's"));
		assertEquals("a'b'", StringFacility.replaceQuotesByApostrophes("a\"b\""));
		// '<' becomes &lt;, '"' becomes &quot;, a lone '&' becomes &amp;, the apostrophe becomes
		// &rsquo; and the newline becomes <br/>. The existing "&lt;" is kept as it is, not escaped
		// a second time.
		assertEquals("&lt;a href=&quot;x&quot;&gt;&amp;&rsquo;<br/>&lt;",
				StringFacility.replaceAllAndLineTermByHTMLCharacter("<a href=\"x\">&'\n&lt;"));
		// A null input yields an empty string, not null.
		assertEquals("", StringFacility.replaceAllByHTMLCharacter(null));
	}

	@Test
	public void escapeQuotesAndApostrophesEscapesEveryOneOfBoth() {
		// Every quote and apostrophe is escaped, including those at the start and the end.
		assertEquals("a\\\"b\\'c\\\"", StringFacility.escapeQuotesAndApostrophes("a\"b'c\""));
		assertEquals("\\'x\\\"y\\'", StringFacility.escapeQuotesAndApostrophes("'x\"y'"));
		assertEquals("", StringFacility.escapeQuotesAndApostrophes(null));
	}

	@Test
	public void treeViewStructureAnswersPerView() {
		// Index 0 holds the view's operations and index 1 its branches, as the assertions on OP1
		// and on two branches show.
		Vector<HashSet<String>> data = new Vector<HashSet<String>>();
		data.add(new HashSet<String>(Arrays.asList("OP1")));
		data.add(new HashSet<String>(Arrays.asList("BR1", "BR2")));
		Map<String, Object> tv = new HashMap<String, Object>();
		tv.put("TV1", data);
		Map<String, Object> searches = new HashMap<String, Object>();
		searches.put("TV1", Arrays.asList("SS1"));
		Map<String, Object> filters = new HashMap<String, Object>();
		filters.put("TV1", Collections.emptyList());
		// The three maps are keyed by tree-view name, and each lookup below takes such a name.
		TreeViewStructure structure = new TreeViewStructure(tv, searches, filters);

		assertTrue(structure.hasInstances());
		assertEquals(Arrays.asList("TV1"), structure.getTreeViews());
		// " TV1 " with spaces still finds TV1, so the name is trimmed before the lookup.
		assertEquals(Arrays.asList("OP1"), structure.getTreeViewOperations(" TV1 "));
		assertEquals(2, structure.getTreeViewBranchs("TV1").size());
		assertTrue(structure.hasStoredSearches());
		// hasStoredFilters is false when the only filter list is empty, and that list yields a
		// zero-length name array.
		assertFalse(structure.hasStoredFilters());
		assertArrayEquals(new String[] { "SS1" }, structure.getStoredSearchesNames("TV1"));
		assertEquals(0, structure.getStoredFiltersNames("TV1").length);
	}
}

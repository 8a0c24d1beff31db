/*
 * Escapes or replaces double quotes, apostrophes, angle brackets, ampersands and newlines in
 * strings, using backslash escapes or HTML entities. Each replacement method finds the first
 * match, keeps the text before it, appends the substitute and recurses on the rest, so recursion
 * depth grows with the number of matches. The HTML helpers treat null as empty, while
 * escapeQuotes, escapeApostrophes and replaceQuotesByApostrophes call indexOf directly and need a
 * non-null string. The combined methods chain the single-character replacements in a fixed order.
 */
package com.hp.ov.activator.inventory.facilities;

public class StringFacility
{
	/* Constants only used in this facility. */
	private final static String quote = ("\"");
	private final static String escapedQuote = ("\\\"");

	private final static String apostrophe = ("'");
	private final static String escapedApostrophe = ("\\'");

	private final static String lessThan = ("<");
	private final static String greaterThan = (">");
	private final static String ampersand = ("&");

	private final static String htmlquote = ("&quot;");
	/**
	 * Apostrophes become &rsquo;, the typographic right quote, and not a numeric escape of '.
	 */
	private final static String htmlapostrophe = ("&rsquo;");
	private final static String htmllessthan = ("&lt;");
	private final static String htmlgreaterthan = ("&gt;");
	private final static String htmlampersand = ("&amp;");
	private final static String lineterm = ("\n");
	private final static String htmllinebreak = ("<br/>");

	/**
	 * Example: a"b"c keeps the prefix "a", appends a backslash and quote, then recurses on b"c,
	 * giving a\"b\"c.
	 */
	public static String escapeQuotes(String str)
	{
		String result = str;

		int ndx = result.indexOf(quote);

		if (ndx >= 0)
		{
			String part1 = result.substring(0, ndx);
			String part2 = escapedQuote + escapeQuotes(result.substring(ndx
					+ quote.length()));

			result = (part1 + part2);
		}

		return result;
	}

	public static String escapeApostrophes(String str)
	{
		String result = str;

		int ndx = result.indexOf(apostrophe);

		if (ndx >= 0)
		{
			String part1 = result.substring(0, ndx);
			String part2 = escapedApostrophe
					+ escapeApostrophes(result.substring(ndx
							+ apostrophe.length()));

			result = (part1 + part2);
		}

		return result;
	}

	/**
	 * Each double quote becomes one apostrophe, so the length is unchanged: say "hi" becomes say
	 * 'hi'.
	 */
	public static String replaceQuotesByApostrophes(String str)
	{
		String result = str;

		int ndx = result.indexOf(quote);

		if (ndx >= 0)
		{
			String part1 = result.substring(0, ndx);
			String part2 = apostrophe
					+ replaceQuotesByApostrophes(result.substring(ndx
							+ quote.length()));

			result = (part1 + part2);
		}

		return result;
	}

	public static String escapeQuotesAndApostrophes(String str)
	{
		if (str != null)
		{
			String result = str;

			// Both indices are taken on the current remainder, so whichever character comes first
			// is escaped and recursion handles the rest. For a'b"c the apostrophe at 1 precedes
			// the quote at 3, giving "a\'" plus the recursion on b"c, so a\'b\"c in all; with
			// neither present the string comes back unchanged.
			int ndxQuote = result.indexOf(quote);
			int ndxApostrophe = result.indexOf(apostrophe);

			/*
			 * Find which char shows up first in the String.
			 */
			if ((ndxQuote >= 0 && ndxQuote < ndxApostrophe) || (ndxApostrophe == -1))
			{
				/*
				 * The first quote is located, check if it is not -1, meaning no
				 * quote
				 */
				if (ndxQuote >= 0)
				{
					String part1 = result.substring(0, ndxQuote);
					String part2 = escapedQuote
							+ escapeQuotesAndApostrophes(result.substring(ndxQuote
									+ quote.length()));

					result = (part1 + part2);
				}
			}
			else
			{
				/*
				 * The first apostrophe is located, check if it is not -1,
				 * meaning no apostrophe
				 */
				if (ndxApostrophe >= 0)
				{
					String part1 = result.substring(0, ndxApostrophe);
					String part2 = escapedApostrophe
							+ escapeQuotesAndApostrophes(result.substring(ndxApostrophe
									+ apostrophe.length()));

					result = (part1 + part2);
				}
			}

			return result;
		} else
		{
			// Null input yields an empty string rather than null.
			return "";
		}

	}

	public static String replaceQuotesByHTMLquote(String str)
	{
		// A null argument becomes "", so the whole HTML chain returns "" for null.
		String result = ((str == null) ? "" : str);

		int ndx = result.indexOf(quote);

		if (ndx >= 0)
		{
			String part1 = result.substring(0, ndx);
			String part2 = htmlquote
					+ replaceQuotesByHTMLquote(result.substring(ndx
							+ quote.length()));

			result = (part1 + part2);
		}

		return result;
	}

	public static String replaceApostrophesByHTMLapostrophe(String str)
	{
		String result = ((str == null) ? "" : str);

		int ndx = result.indexOf(apostrophe);

		if (ndx >= 0)
		{
			String part1 = result.substring(0, ndx);
			String part2 = htmlapostrophe
					+ replaceApostrophesByHTMLapostrophe(result.substring(ndx
							+ apostrophe.length()));

			result = (part1 + part2);
		}

		return result;
	}

	public static String replaceLessThanByHTMLlessthan(String str)
	{
		String result = ((str == null) ? "" : str);

		int ndx = result.indexOf(lessThan);

		if (ndx >= 0)
		{
			String part1 = result.substring(0, ndx);
			String part2 = htmllessthan
					+ replaceLessThanByHTMLlessthan(result.substring(ndx
							+ lessThan.length()));

			result = (part1 + part2);
		}

		return result;
	}

	public static String replaceGreaterThanByHTMLgreaterthan(String str)
	{
		String result = ((str == null) ? "" : str);

		int ndx = result.indexOf(greaterThan);

		if (ndx >= 0)
		{
			String part1 = result.substring(0, ndx);
			String part2 = htmlgreaterthan
					+ replaceGreaterThanByHTMLgreaterthan(result
							.substring(ndx + greaterThan.length()));

			result = (part1 + part2);
		}

		return result;
	}

	public static String replaceAmpersandByHTMLampersand(String str)
	{
		String result = ((str == null) ? "" : str);

		int ndx = result.indexOf(ampersand);

		if (ndx >= 0)
		{
			// an ampersand that already starts a known entity is kept
			if ((ndx == result.indexOf(htmlampersand))
					|| (ndx == result.indexOf(htmlgreaterthan))
					|| (ndx == result.indexOf(htmllessthan))
					|| (ndx == result.indexOf(htmlapostrophe))
					|| (ndx == result.indexOf(htmlquote)))
			{
				// The & is kept as is and scanning continues after it. So "&lt;" stays "&lt;",
				// while "a&b" becomes "a&amp;b".
				String part1 = result.substring(0, ndx + 1);
				// Only the & itself is consumed, and the entity's remaining letters, such as
				// "lt;", contain no & and pass through the recursion unchanged.
				String part2 = replaceAmpersandByHTMLampersand(result
						.substring(ndx + ampersand.length()));
				result = (part1 + part2);
			} else
			{
				// A bare & gets the entity and scanning continues after it, so "a&b&c" becomes
				// "a&amp;b&amp;c".
				String part1 = result.substring(0, ndx);
				String part2 = htmlampersand
						+ replaceAmpersandByHTMLampersand(result
								.substring(ndx + ampersand.length()));

				result = (part1 + part2);
			}
		}

		return result;
	}

	public static String replaceAllByHTMLCharacter(String str)
	{
		// Runs ampersands, then greater-than, less-than, quotes and apostrophes: "<a&b>" becomes
		// "<a&amp;b>", then "<a&amp;b&gt;", then "&lt;a&amp;b&gt;". Entities already present in
		// the input, such as "&quot;", are not escaped a second time.
		return replaceApostrophesByHTMLapostrophe(replaceQuotesByHTMLquote(replaceLessThanByHTMLlessthan(replaceGreaterThanByHTMLgreaterthan(replaceAmpersandByHTMLampersand(str)))));
	}

	public static String replaceAllAndLineTermByHTMLCharacter(String str)
	{
		// Newlines are replaced after the HTML pass; doing it first would let the less-than and
		// greater-than steps turn the inserted "<br/>" into "&lt;br/&gt;".
		return replaceLineTermByHTMLLineBreak(replaceAllByHTMLCharacter(str));
	}

	public static String replaceLineTermByHTMLLineBreak(String str)
	{
		String result = ((str == null) ? "" : str);

		// Only "\n" is matched, so in "a\r\nb" the carriage return stays, giving "a\r<br/>b".
		int ndx = result.indexOf(lineterm);

		if (ndx >= 0)
		{
			String part1 = result.substring(0, ndx);
			String part2 = htmllinebreak
					+ replaceLineTermByHTMLLineBreak(result.substring(ndx
							+ lineterm.length()));

			result = (part1 + part2);
		}

		return result;
	}
}

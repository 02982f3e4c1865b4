/* Stand-in for Oracle Text's CONTAINS (not available on H2); see the class comment. */
package oracle.text;

import java.util.Locale;

/**
 * Stand-in for Oracle Text's CONTAINS operator (not available: the database is H2), bound in the schema as the
 * H2 function CONTAINS(column, query): the score is 100 when the column's text holds the query's words
 * (words or phrases joined by AND / &amp; must all appear; alternatives joined by OR / | are enough with one;
 * case-insensitive) and 0 otherwise.
 */
public class OracleTextContains {
	public static int contains(String text,String query) {
		if (text == null || query == null) return 0;
		String txt = text.toLowerCase(Locale.ROOT);
		for (String alternative : query.toLowerCase(Locale.ROOT).split("\\s+or\\s+|\\|")) {
			boolean all = true;
			for (String term : alternative.split("\\s+and\\s+|&|\\s+")) {
				term = term.replaceAll("[{}\"()]","").trim();
				// Matches any substring of the text, so "cat" matches "category"; Oracle Text
				// matches whole words.
				if (!term.isEmpty() && !txt.contains(term)) all = false;
			}
			if (all && !alternative.isBlank()) return 100;
		}
		return 0;
	}
}

package seo.spider.i;

/**
 * Counts literal occurrences, allowing overlaps: "aa" in "aaaa" counts 3 because each search
 * starts one past the previous match.
 */
public final class PlainMatchCounter extends AbstractMatchCounter {

	@Override
	final int doCountMatches(String text, String pattern, boolean caseSensitive) {
		// Case-insensitive matching lowercases both sides with the default locale.
		if (!caseSensitive) {
			text = text.toLowerCase();
			pattern = pattern.toLowerCase();
		}

		int count = 0;
		int lastPos = -1;
		int pos;
		// stop as soon as the search no longer moves forward (e.g. for an empty pattern at the end)
		while ((pos = text.indexOf(pattern, lastPos + 1)) > lastPos) {
			lastPos = pos;
			count++;
		}

		return count;
	}

}

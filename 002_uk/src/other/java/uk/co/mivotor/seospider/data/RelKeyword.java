/*
 * Pairs each rel attribute keyword with a method reference on id1801461608 that tests whether a
 * link carries it; matches just applies that test.
 */
package uk.co.mivotor.seospider.data;

import java.util.function.Predicate;

public enum RelKeyword {

	/**
	 * Declaration order sets the order of values() for any code that loops over the keywords.
	 */
	NOFOLLOW("nofollow", id1801461608::id2017611188),

	UGC("ugc", id1801461608::id995128248),

	SPONSORED("sponsored", id1801461608::id284993349),

	NOOPENER("noopener", id1801461608::id1042291041),

	NOREFERRER("noreferrer", id1801461608::id2070281971);

	private final String keyword;

	private final Predicate<id1801461608> predicate;

	RelKeyword(String keyword, Predicate<id1801461608> predicate) {
		this.keyword = keyword;
		this.predicate = predicate;
	}

	public final String getKeyword() {
		return keyword;
	}

	public final boolean matches(id1801461608 link) {
		return predicate.test(link);
	}
}

/*
 * Orders two objects by casting each to String and using String's natural, case-sensitive
 * lexicographic order; anything that is not a String fails the cast.
 */
package seo.spider.googleanalytics.requestmgr;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Comparator ordering URL strings by their natural (alphabetical) order.
 */
@Deprecated
public class GAMetricsTableComparator implements Serializable, Comparator
{
	private static final long serialVersionUID = 1L;

	private boolean mIgnoreUrlTrailingSlash;
	private boolean mIgnoreUrlCase;

	/**
	 * A null first argument makes compareTo throw a NullPointerException, and a null second
	 * argument also throws from String.compareTo.
	 */
	@Override
	public int compare(Object o1, Object o2)
	{
		String url1 = (String) o1;
		String url2 = (String) o2;

		return url1.compareTo(url2);
	}
}

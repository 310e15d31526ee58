package seo.spider.googleanalytics;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * This class represents metrics for fetched URLs, keyed by URL.
 */
public class GAMetricsTable implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Every read of the table goes through this map, so it must be set before entries() is called.
	 */
	private Map<String, GAUrlMetrics> mTable;	// map of URL->metrics
	private int                       mMaxUrlLen = 30;	// max length of URL found
	
	/**
	 * @return Set of table entries
	 */
	public final Set<Map.Entry<String, GAUrlMetrics>> entries()
	{
		// Returns the map's live entry view, so changes to the map show up through it and removals
		// through it reach the map.
		return mTable.entrySet();
	}
}

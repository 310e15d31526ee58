package seo.spider.reports;

/**
 * One row of the PageSpeed opportunities summary: the totals of one opportunity over the crawl,
 * as {@link PageSpeedOpportunitiesReport} writes them in its seven columns.
 */
final class OpportunitySummary
{
	final String title;
	final int urlsAffected;
	final int totalSizeBytes;
	final int totalSavingsMs;
	final int totalSavingsBytes;

	OpportunitySummary(String title, int urlsAffected, int totalSizeBytes, int totalSavingsMs, int totalSavingsBytes)
	{
		this.title = title;
		this.urlsAffected = urlsAffected;
		this.totalSizeBytes = totalSizeBytes;
		this.totalSavingsMs = totalSavingsMs;
		this.totalSavingsBytes = totalSavingsBytes;
	}

	/** @return the value the rows are ordered by, largest first: the number of URLs affected */
	double sortScore()
	{
		// Sorting uses only the URL count, so two opportunities affecting the same number of URLs
		// tie, whatever their savings.
		return urlsAffected;
	}

	/** @return the savings in milliseconds per affected URL; 0 when no URL is affected */
	int averageSavingsMs()
	{
		// Integer division truncates. For example, 1500 ms over 4 URLs gives 375, and 7 ms over 2
		// URLs gives 3.
		return urlsAffected == 0 ? 0 : totalSavingsMs / urlsAffected;
	}

	/** @return the savings in bytes per affected URL; 0 when no URL is affected */
	int averageSavingsBytes()
	{
		return urlsAffected == 0 ? 0 : totalSavingsBytes / urlsAffected;
	}
}

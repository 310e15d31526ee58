package uk.co.mivotor.seospider.api.inspection.json;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.utils.utils.DontObfuscate;

/**
 * Index status part of an inspection result. Gson fills the fields by name, so they must match the
 * JSON keys. List getters return an empty list and string getters return "N/A" when a key was
 * absent, but the enum getters return null.
 */
@DontObfuscate(reason = "JSON")
public class IndexStatusInspectionResult 
{
	/** The URLs of all the Sitemaps that contain this URL. */
	private List<String> sitemap;

	/** URLs where the URL in question appears anywhere on the page (HTML anchor, image, canonical tags, redirect, AMP version, etc.). */
	private List<String> referringUrls;

	/** The URL's index coverage status. This also includes the reason if the URL wasn't indexed. */
	private String coverageState;

	/** What Google thinks of this page based on the robots.txt file analysis. */
	private RobotsTxtState robotsTxtState;

	/** Whether or not the page allows indexing. */
	private IndexingState indexingState;

	/** The overall verdict of the index status. */
	private IndexStatusVerdict verdict;

	/** Last time this page was crawled, as a formatted string, similar to the version in Search Console. */
	private String lastCrawlTime;

	/** The product (desktop or smartphone) and agent (Googlebot) that performed the crawl. */
	private CrawlingUserAgent crawledAs;
	
	/** Result of Google's last attempt to fetch the page or null if that information is not available. */
	private PageFetchState pageFetchState;

	/**
	 * The URL method of canonicalization as determined by Google. This is the URL that Google thinks is best to use
	 * to represent this page in the absence of other information. 
	 */
	private String googleCanonical;

	/** User-provided ("declared") canonical URL. */
	private String userCanonical;
	
	/** Details of the indexing status of a page. */
	public IndexStatusInspectionResult()
	{
	}

	/** The URLs of all the Sitemaps that contain this URL. */
	public List<String> getSitemap()
	{
		if (sitemap != null)
		{
			return this.sitemap;
		}
		else
		{
			// An empty list stands in for an absent key, so callers can iterate without a null
			// check.
			return Collections.emptyList();
		}
	}

	/** URLs where the URL in question appears anywhere on the page (HTML anchor, image, canonical tags, redirect, AMP version, etc.). */
	public List<String> getReferringUrls()
	{
		if (this.referringUrls != null)
		{
			return this.referringUrls;
		}
		else
		{
			return Collections.emptyList();
		}
	}

	/** The URL's index coverage status. This also includes the reason if the URL wasn't indexed. */
	public String getCoverageState()
	{
		if (this.coverageState != null)
		{
			return this.coverageState;
		}
		else
		{
			// "N/A" is the same placeholder used for the crawl time and both canonicals.
			return "N/A";
		}
	}

	/** What Google thinks of this page based on the robots.txt file analysis. */
	public RobotsTxtState getRobotsTxtState()
	{
		return this.robotsTxtState;
	}

	/** Whether or not the page allows indexing. */
	public IndexingState getIndexingState()
	{
		return this.indexingState;
	}
	
	/** The overall verdict of the index status. */
	public IndexStatusVerdict getVerdict()
	{
		return this.verdict;
	}

	/** Last time this page was crawled, as a formatted string, similar to the version in Search Console. */
	public String getLastCrawlTime()
	{
		if (this.lastCrawlTime != null)
		{
			return this.lastCrawlTime;
		}
		else
		{
			return "N/A";
		}
	}

	/** The product (desktop or smartphone) and agent (Googlebot) that performed the crawl. */
	public CrawlingUserAgent getCrawlingUserAgent()
	{
		return this.crawledAs;
	}

	/** Result of Google's last attempt to fetch the page or null if that information is not available. */
	public PageFetchState getPageFetchState()
	{
		return this.pageFetchState;
	}
	
	/**
	 * The URL method of canonicalization as determined by Google. This is the URL that Google thinks is best to
	 * use to represent this page in the absence of other information. 
	 */
	public String getGoogleCanonical()
	{
		if (this.googleCanonical != null)
		{
			return this.googleCanonical;
		}
		else
		{
			return "N/A";
		}
	}

	/** User-provided ("declared") canonical URL. */
	public String getUserCanonical()
	{
		if (this.userCanonical != null)
		{
			return this.userCanonical;
		}
		else
		{
			return "N/A";
		}
	}

	@Override
	public String toString() 
	{
		final StringBuilder builder = new StringBuilder();
		builder.append("[");
		builder.append("sitemap=[");
		// toString reads the fields directly, so absent strings print as null rather than "N/A",
		// and absent lists print as [].
		if (this.sitemap != null)
		{
			builder.append(String.join(", ", this.sitemap));
		}
		builder.append("]");
		builder.append(", referringUrls=[");
		if (this.referringUrls != null)
		{
			builder.append(String.join(", ", this.referringUrls));
		}
			
		builder.append("]");
		builder.append(", coverageState=" + this.coverageState);
		builder.append(", robotsTxtState=" + this.robotsTxtState);
		builder.append(", indexingState=" + this.indexingState);
		builder.append(", verdict=" + this.verdict.getName());
		builder.append(", lastCrawlTime=" + this.lastCrawlTime);
	
		builder.append(", pageFetchState=" + this.pageFetchState);

		builder.append(", googleCanonical=" + this.googleCanonical);
		builder.append(", userCanonical=" + this.userCanonical);
		builder.append("]");
		return builder.toString();
	}
}

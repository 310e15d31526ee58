package seo.spider.seoelements;

/**
 * Filter for pulling internal HTML pages with 2xx response code from a crawl.
 */
public final class Internal2xxHtmlPagesFilter implements SeoElementCheck
{

	/**
	 * Determines if the page is an internal html page with a 2xx response code.
	 * 
	 * @return {@code true} if it matches the criteria
	 */
	@Override
	public final boolean matches(uk.co.mivotor.seospider.data.PageRecord page)
	{
		// A page matches only when all three hold: the internal flag, response class 2 (2xx), and
		// the HTML check.
		if (page.id1970062486() && uk.co.mivotor.seospider.data.DataChecks.id1986286646(page) == 2
				&& seo.spider.spider.ResponseChecks.isXmlContent(page))
		{
			return true;
		}
		return false;
	}

	/**
	 * Gets the name of the filter.
	 * 
	 * @return "Internal HTML pages with 2xx response"
	 */
	@Override
	public final String getName()
	{
		return name;
	}

	private static String name = "Internal HTML pages with 2xx response";
}

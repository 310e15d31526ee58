package seo.spider.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum SpiderMode implements uk.co.mivotor.utils.utils.id558649308 {
	/**
	 * Display names are looked up once when the enum loads, so a later change of locale does not
	 * reach them.
	 */
	SPIDER(uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.mode.spider"), "Spider"),
	LIST(uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.mode.list"), "List"),
	SERP(uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.mode.serp"), "SERP"),
	/**
	 * The property name "CrawlComparison" differs from the constant name; anything stored by
	 * property name depends on this string.
	 */
	CRAWL_DIFF(uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.mode.crawldiff"), "CrawlComparison"),
	API(uk.co.mivotor.seospider.w.id1986286646.id1986286646("menu.mode.apis"), "API");

	private final String mUserFacingName;
	private final String mPropertyName;

	/**
	 * Creates a new spider mode with a user facing name and a property name.
	 *
	 * @param userFacingName the user facing name
	 * @param propertyName   the property name
	 */
	SpiderMode(final String userFacingName, final String propertyName) {
		mUserFacingName = userFacingName;
		mPropertyName = propertyName;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String id1986286646() {
		return mUserFacingName;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String id142006137() {
		return mPropertyName;
	}

	public final String getPropertyName() {
		return mPropertyName;
	}

	public final seo.spider.results.id getResultsType() {
		// Only crawl comparison reads the diff results; every other mode shares the crawl results.
		if (this == CRAWL_DIFF) {
			return seo.spider.results.id.DIFF_CURRENT;
		}

		return seo.spider.results.id.CRAWL;
	}

	/**
	 * @return a list of all available spider modes.
	 */
	public static List<SpiderMode> getAll() {
		// Returns a new mutable list, so callers may reorder or filter it without touching the
		// enum.
		return new ArrayList<>(Arrays.asList(SpiderMode.values()));
	}

	/**
	 * @return this spider mode's property name.
	 */
	@Override
	public final String toString() {
		return id142006137();
	}
}

public enum SpiderMode
{
    /**
     * Each mode carries a fixed string value.
     */
    NORMAL( "seospider" ),
    DB( "dbseospider" );

    private final String value;

    SpiderMode( String value )
    {
        this.value = value;
    }

    public final String getValue()
    {
        return this.value;
    }
}

package seo.spider.results;

/**
 * An enum to determine which kind of crawl is currently being saved or expected
 */
public enum CrawlStorageType
{
    /**
     * A regular crawl
     */
    CRAWL(uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.crawlstoragetype.crawl")),

    /**
     * The current crawl in a crawl-diff
     */
    DIFF_CURRENT(uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.crawlstoragetype.current")),

    /**
     * The previous crawl in a crawl-diff
     */
    DIFF_PREVIOUS(uk.co.mivotor.seospider.w.id1986286646.id1986286646("crawldiff.crawlstoragetype.previous"));

    /**
     * The name that a user will see for this type
     */
    private String displayName;

    /**
     * Sets the display name
     *
     * @param displayName The name shown to the user
     */
    CrawlStorageType(final String displayName)
    {
        // The display name is resolved once, when the enum class initialises.
        this.displayName = displayName;
    }

    /**
     * Gets the name shown to the user
     *
     * @return The display name
     */
    public final String getDisplayName()
    {
        return displayName;
    }
}

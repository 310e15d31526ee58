package uk.co.mivotor.seospider.k;

import seo.spider.results.DiffType;
import seo.spider.results.CrawlContext;
import seo.spider.seoelements.CrawlDiffType;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.storage.db.DbStorage;

/**
 * Static helpers for pairing a URL's row in one side of a crawl comparison with its row on the
 * other side.
 */
public final class ParityStrategyUtils
{
    /** Looks up a string value from the crawl database's normal filter keys. */
    public static String lookupStringFilter(CrawlContext results, String filterKeyString)
    {
        // The cast assumes the CRAWL results are backed by this database type; another backing
        // type throws ClassCastException.
        DbStorage crawlDb = (DbStorage)
                results.id1986286646(DiffType.CRAWL).id945878610();
        return crawlDb.id1575318163().id1986286646(FilterKeyType.NORMAL).id142006137(filterKeyString);
    }

    /**
     * Resolves the counterpart of {@code other} in the diff-current results.
     * If {@code other} is already from diff-current, returns it directly.
     * Otherwise, looks up the matching element on the diff-current side.
     */
    public static AbstractLink toCurrent(CrawlContext results,
                                            AbstractLink other)
    {
        // Already on the current side, so no lookup is done and the same object is returned.
        if (other.getOwner().id406866189() == DiffType.DIFF_CURRENT) return other;
        return counterpart(results, other);
    }

    /**
     * Resolves the counterpart of {@code other} in the diff-previous results.
     * If {@code other} is already from diff-previous, returns it directly.
     * Otherwise, looks up the matching element on the diff-previous side.
     */
    public static AbstractLink toPrevious(CrawlContext results,
                                              AbstractLink other)
    {
        // Already on the previous side, so no lookup is done and the same object is returned.
        if (other.getOwner().id406866189() == DiffType.DIFF_PREVIOUS) return other;
        String prefixedAddress = lookupStringFilter(results, other.id945878610());
        if (prefixedAddress == null) return null;
        return results.id1986286646(DiffType.DIFF_PREVIOUS).id142006137(prefixedAddress);
    }

    /**
     * Maps a diff result side to the corresponding {@link id695894389}.
     */
    public static CrawlDiffType targetFor(DiffType side)
    {
        // Any side other than DIFF_PREVIOUS, including CRAWL, maps to CURRENT.
        return side == DiffType.DIFF_PREVIOUS ? CrawlDiffType.PREVIOUS : CrawlDiffType.CURRENT;
    }

    private static AbstractLink counterpart(CrawlContext results,
                                                       AbstractLink other)
    {
        // The element's key is translated into an address through the crawl database before
        // searching the other side.
        String prefixedAddress = lookupStringFilter(results, other.id945878610());
        // No mapped address means no counterpart, so callers of toCurrent and toPrevious must
        // handle null.
        if (prefixedAddress == null) return null;
        // Always looks on the opposite side; an element from a non-diff side is searched in
        // DIFF_CURRENT.
        DiffType side = other.getOwner().id406866189() == DiffType.DIFF_CURRENT
                ? DiffType.DIFF_PREVIOUS : DiffType.DIFF_CURRENT;
        return results.id1986286646(side)
                .id142006137(prefixedAddress);
    }
}

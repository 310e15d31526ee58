/*
 * Holds the per-sitemap limits, 50,000 urls and 50 MB, with the size converted to bytes once
 * through ByteSizeFormatter in decimal units.
 */
package seo.spider.sitemap;

import uk.co.mivotor.utils.utils.ByteSizeFormatter;
import uk.co.mivotor.utils.utils.DecimalSizeUnit;

public final class SiteMapConstants
{
    private static final long DEFAULT_MAX_FILE_SIZE =
        ByteSizeFormatter.toBytes(50.0, DecimalSizeUnit.MB);

    private static int maxUrlsPerSitemap = 50000;
    private static long maxFileSizeBytes = DEFAULT_MAX_FILE_SIZE;

    public static int getMaxUrlsPerSitemap()
    {
        return maxUrlsPerSitemap;
    }

    public static long getMaxFileSizeBytes()
    {
        return maxFileSizeBytes;
    }
}

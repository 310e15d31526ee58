/*
 * Maps each CrawlRetentionMode ordinal to a case number starting at 1: DAYS_30 to 1, DAYS_7 to 2
 * and CUSTOM to 3. Entries for any other constant stay 0.
 */
package seo.spider.config;

final class CrawlRetentionModeMap
{
    // Ordinal lookup table for switches over CrawlRetentionMode.
    static final int[] $SwitchMap$seo$spider$config$CrawlRetentionMode = new int[CrawlRetentionMode.values().length];

    static
    {
        // If a constant is missing at runtime, its entry stays 0 instead of failing class
        // initialisation.
        try
        {
            $SwitchMap$seo$spider$config$CrawlRetentionMode[CrawlRetentionMode.DAYS_30.ordinal()] = 1;
        }
        catch (final NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$seo$spider$config$CrawlRetentionMode[CrawlRetentionMode.DAYS_7.ordinal()] = 2;
        }
        catch (final NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$seo$spider$config$CrawlRetentionMode[CrawlRetentionMode.CUSTOM.ordinal()] = 3;
        }
        catch (final NoSuchFieldError e)
        {
        }
    }
}

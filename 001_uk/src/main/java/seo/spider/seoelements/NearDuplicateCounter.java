package seo.spider.seoelements;

import java.util.concurrent.atomic.AtomicLong;

import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * Class for counting the number of near duplicates
 */
final class NearDuplicateCounter
{
    // Log every 10 million records (~240MB)
    private static final long reportInterval = 10_000_000L;

    private final AtomicLong count = new AtomicLong(0L);

    /**
     * Increment the count and log if past interval
     */
    final void increment()
    {
        final long c = count.incrementAndGet();
        // Logs only on exact multiples, so at most once per interval even when called from several
        // threads.
        if (c % reportInterval == 0L)
        {
            final String formattedCount = NumberFormat.USER.format(c);
            // estimated size at 24 bytes per record
            final long bytes = c * 24L;
            final String size;
            if (bytes < 1024L)
            {
                size = bytes + " bytes";
            }
            else if (bytes < 1048576L)
            {
                size = String.format("%.2f KB", bytes / 1024.0);
            }
            else if (bytes < 1073741824L)
            {
                size = String.format("%.2f MB", bytes / 1048576.0);
            }
            else
            {
                size = String.format("%.2f GB", bytes / 1073741824.0);
            }
            PendingDirectives.LOGGER.info("Near duplicate records: {} ({})", formattedCount, size);
        }
    }
}

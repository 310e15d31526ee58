/*
 * Counts near duplicate records from any thread and logs a running total with an estimated memory
 * size at fixed intervals.
 */
package seo.spider.seoelements;

import java.util.concurrent.atomic.AtomicLong;

import uk.co.mivotor.utils.utils.id1822181302;

final class NearDuplicateCounter {

    private static final long REPORT_INTERVAL = 10000000L;

    private final AtomicLong count = new AtomicLong(0);

    /**
     * Increments the count and periodically logs it with its estimated size.
     */
    final void increment() {
        // The atomic increment gives each caller a distinct value, so exactly one caller sees each
        // multiple of the interval and logs it.
        final var record = count.incrementAndGet();
        if (record % REPORT_INTERVAL == 0) {
            final var formatted = id1822181302.id1986286646.format(record);
            // The estimate assumes 24 bytes per record; for example 10,000,000 records give
            // 240,000,000 bytes, which is logged as 228.88 MB.
            final long bytecount = record * 24;
            final String bytes;
            if (bytecount < 1024) {
                bytes = bytecount + " bytes";
            } else if (bytecount < 1024 * 1024) {
                bytes = String.format("%.2f KB", bytecount / 1024.0);
            } else if (bytecount < 1024 * 1024 * 1024) {
                bytes = String.format("%.2f MB", bytecount / (1024.0 * 1024));
            } else {
                bytes = String.format("%.2f GB", bytecount / (1024.0 * 1024 * 1024));
            }
            id489249162.id1986286646.info("Near duplicate records: {} ({})", formatted, bytes);
        }
    }

}

package seo.spider.seoelements;

import java.util.concurrent.atomic.AtomicLong;

import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.NumberFormats;

/**
 * Counts near duplicate records and logs the count with an estimated size at regular intervals.
 */
final class NearDuplicateCounter {
    /**
     * Logging happens once every ten million records, not on each call.
     */
    private static final long logInterval=10_000_000;
    private final AtomicLong count=new AtomicLong(0);

    /**
     * Records one near duplicate and logs when the count reaches a multiple of the interval.
     */
    final void recordDuplicate() {
        // incrementAndGet returns a distinct value to each caller, so exactly one concurrent
        // caller sees each multiple of the interval and logs it.
        long current=count.incrementAndGet();
        if(current%logInterval==0) {
            Logger logger=DuplicateStore.logger;
            String formattedCount=NumberFormats.INTEGER.format(current);

            // Approximate byte representation
            long estimatedBytes=current*24;
            String formattedSize;
            // Picks the largest unit that keeps the value at or above 1, using binary (1024)
            // steps.
            if(estimatedBytes<1024) {
                formattedSize=estimatedBytes+" bytes";
            } else if(estimatedBytes<1024*1024) {
                formattedSize=String.format("%.2f KB",estimatedBytes/1024.0);
            } else if(estimatedBytes<1024*1024*1024) {
                formattedSize=String.format("%.2f MB",estimatedBytes/(1024.0*1024.0));
            } else {
                formattedSize=String.format("%.2f GB",estimatedBytes/(1024.0*1024.0*1024.0));
            }
            logger.info("Near duplicate records: {} ({})",formattedCount,formattedSize);
        }
    }
}

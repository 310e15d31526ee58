/*
 * Gathers the cookies of a list of crawl records in the background and hands the combined list to
 * a consumer. Records without cookies are filtered out first. Each remaining record is mapped to
 * its cookie group by the supplied function, and that group's cookies are appended in record
 * order.
 */
package uk.co.mivotor.seospider.ui.c;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import uk.co.mivotor.seospider.data.b.Cookie;
import uk.co.mivotor.seospider.data.b.CookieGroup;
import uk.co.mivotor.seospider.data.UrlRecord;
import uk.co.mivotor.seospider.data.UrlRecords;
import uk.co.mivotor.utils.utils.BackgroundTask;

final class CookieSelectionTask extends BackgroundTask {
    
    private final Consumer<List<Cookie>> consumer;
    private final List<UrlRecord> urlRecords;
    private final Function<UrlRecord, CookieGroup> groupMapper;
    
    CookieSelectionTask(final Consumer<List<Cookie>> consumer, final List<UrlRecord> urlRecords,
            final Function<UrlRecord, CookieGroup> groupMapper) {
        this.consumer = consumer;
        this.urlRecords = urlRecords;
        this.groupMapper = groupMapper;
    }

    @Override
    public final void run() {
        final List<Cookie> hreflang = new ArrayList<>();

        // Get cookies info for each record, if present
        urlRecords.stream().filter(UrlRecords::hasCookies).forEach(rec -> {
            // Cancelling skips the records that remain. The consumer is then not called with
            // what was gathered.
            if (cancelled) {
                return;
            }
            hreflang.addAll(groupMapper.apply(rec).getCookies());
        });
        // The consumer runs in a later step scheduled by runLater, and the cancel flag is read
        // again there, so a cancel that arrives after the loop finishes still stops delivery.
        runLater(() -> {
            if (!cancelled) {
                consumer.accept(hreflang);
            }
        });
    }
}

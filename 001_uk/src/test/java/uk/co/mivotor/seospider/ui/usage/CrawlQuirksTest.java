/*
 * Saves a maximum in a fresh SQLite usage store, records a higher value for this session through
 * UsageEventService, and checks that the quirk text shows the higher one. Each test has its own
 * temporary data folder. UsageEventService is initialised through a static call, so every test
 * initialises it again with its own store before recording.
 */
package uk.co.mivotor.seospider.ui.usage;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import uk.co.mivotor.db.utils.a.SqliteUsageStore;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.usage.stats.UsageStat;
import uk.co.mivotor.utils.a.a.UsageEventService;

/**
 * The largest-size quirks show the highest size recorded, saved or from this session.
 */
class CrawlQuirksTest {

    @TempDir
    Path dataPath;

    @Test
    void largestCrawlSizeIsTheHighestRecorded() throws Exception {
        SqliteUsageStore database = new SqliteUsageStore(dataPath);
        UsageEventService.initialise(database);
        // The saved maximum of 3000 is below the session's 5000, so the quirk must show 5000.
        database.saveMaxima(Map.of(UsageStat.LARGEST_CRAWL_SIZE.key(), 3000L));
        UsageEventService.recordMax(UsageStat.LARGEST_CRAWL_SIZE, 5000L);

        List<String> quirks = CrawlQuirks.buildQuirks();

        // The largest-crawl quirk is read from position 4 of the built list, so this assertion
        // depends on the order of that list.
        assertEquals(Messages.translate("wrapped.quirk.largest_crawl.positive", 5000L), quirks.get(4));
    }

    @Test
    void largestImageIsTheHighestRecorded() throws Exception {
        SqliteUsageStore database = new SqliteUsageStore(dataPath);
        UsageEventService.initialise(database);
        // 3 MiB is saved and 5 MiB recorded, both as bytes.
        database.saveMaxima(Map.of(UsageStat.LARGEST_IMAGE_BYTES.key(), 3L * 1024 * 1024));
        UsageEventService.recordMax(UsageStat.LARGEST_IMAGE_BYTES, 5L * 1024 * 1024);

        List<String> quirks = CrawlQuirks.buildQuirks();

        // 5 * 1024 * 1024 bytes must appear as 5.0, formatted with %.1f; the largest-image quirk
        // is read from position 1.
        assertEquals(Messages.translate("wrapped.quirk.largest_image.positive", String.format("%.1f", 5.0)), quirks.get(1));
    }
}

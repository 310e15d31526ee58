/*
 * Builds a crawl session under a temporary home directory, adds one page to segment 3's CURRENT
 * results under the all-internal filter, sets the segment config's next segment id to 3, and
 * expects the stat's current count to be 1. The user.home system property is swapped for the run
 * and restored afterwards.
 */
package uk.co.mivotor.ui.crawloverview;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import seo.spider.config.ConfigStore;
import seo.spider.config.SystemLevelConfig;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.seoelements.CrawlDiffType;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.filters.InternalTabFilter;
import uk.co.mivotor.utils.D.LeaseStatus;
import uk.co.mivotor.utils.settings.proxy.ProxyConfigFile;
import uk.co.mivotor.utils.utils.AppDirs;

/**
 * The summary's internal URL row in a comparison reads the selected segment.
 */
class TotalInternalUrlsStatTest {

    @Test
    void currentCountIsTheSelectedSegments() throws Exception {
        // Saved so the finally block can put it back, because a system property is shared by every
        // test in the same JVM.
        String userHome = System.getProperty("user.home");
        Path home = Files.createTempDirectory("internal-urls-home");
        // This is set before AppDirs.getInstance() runs, so anything it reads from user.home at
        // that point is the temporary path.
        System.setProperty("user.home", home.toString());
        try {
            AppDirs dirs = AppDirs.getInstance();
            CrawlSessionResults results = new CrawlSessionResults(dirs,
                    new SystemLevelConfig(new ConfigStore(dirs), new ProxyConfigFile(dirs), new LeaseStatus("")));
            AmpResult page = new AmpResult("http://127.0.0.1/a", results.getSession(DiffType.CRAWL));
            // Segment 3 is the only place the page is stored. If the stat read any other segment
            // it would count 0 instead of 1.
            results.getFilterResult(3, CrawlDiffType.CURRENT, InternalTabFilter.all).addUrl(page);
            // This must match the segment id used on the previous line, or the assertion would see
            // 0.
            results.getSpiderConfig().getSegmentsConfig().setNextSegmentId(3);

            assertEquals(1, new TotalInternalUrlsStat(results).getCurrent());
        } finally {
            // This runs even when the assertion fails, so the property is always restored.
            System.setProperty("user.home", userHome);
        }
    }
}

/*
 * Checks the word count change column on a page of a crawl session set to rendering mode with word
 * count extraction on. The config is set before the page is made from the session.
 */
package uk.co.mivotor.seospider.columns;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import seo.spider.config.ConfigStore;
import seo.spider.config.CrawlerMode;
import seo.spider.config.SystemLevelConfig;
import seo.spider.results.CrawlSession;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.utils.D.LeaseStatus;
import uk.co.mivotor.utils.settings.proxy.ProxyConfigFile;
import uk.co.mivotor.utils.utils.AppDirs;

/**
 * The JavaScript word count change percentage of a rendered page.
 */
class WordCountChangePercentageColumnTest {

    @Test
    void renderedWordsAddedAreAShareOfTheRenderedCount() throws Exception {
        // The home directory is swapped for an empty temporary one while the session is built, and
        // finally restores it even if the assertion fails.
        String userHome = System.getProperty("user.home");
        Path home = Files.createTempDirectory("word-count-home");
        System.setProperty("user.home", home.toString());
        try {
            AppDirs dirs = AppDirs.getInstance();
            CrawlSessionResults results = new CrawlSessionResults(dirs,
                    new SystemLevelConfig(new ConfigStore(dirs), new ProxyConfigFile(dirs), new LeaseStatus("")));
            CrawlSession session = results.getSession(DiffType.CRAWL);
            session.getConfig().getCrawlConfig().setCrawlerMode(CrawlerMode.RENDER);
            session.getConfig().getCrawlConfig().setExtractWordCount(true);
            AmpResult page = new AmpResult("http://127.0.0.1/a", session);
            page.getPrimary().setWordCount(120);
            page.getSecondary().setWordCount(150);

            // The expected 20.0 is the 30 added words over the secondary count of 150; over the
            // primary 120 they would give 25.0.
            assertEquals(20.0, new WordCountChangePercentageColumn().extractValue(page));
        } finally {
            System.setProperty("user.home", userHome);
        }
    }
}

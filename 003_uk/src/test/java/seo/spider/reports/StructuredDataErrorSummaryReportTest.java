package seo.spider.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import seo.spider.config.ConfigStore;
import seo.spider.config.SpiderStructuredDataConfig;
import seo.spider.config.SystemLevelConfig;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.D.LeaseStatus;
import uk.co.mivotor.utils.savelocation.SaveLocation;
import uk.co.mivotor.utils.savelocation.SaveLocationType;
import uk.co.mivotor.utils.settings.proxy.ProxyConfigFile;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * The structured data error summary is refused, as its sibling structured data reports are, while
 * the crawl extracts no structured data.
 */
class StructuredDataErrorSummaryReportTest {

    @Test
    void refusedWhileStructuredDataExtractionIsOff(@TempDir Path home) {
        // user.home points at the temp dir so the config files go there. The finally block
        // restores it so later tests see the real value.
        String userHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
        try {
            AppDirs dirs = AppDirs.getInstance();
            CrawlSessionResults results = new CrawlSessionResults(dirs,
                    new SystemLevelConfig(new ConfigStore(dirs), new ProxyConfigFile(dirs), new LeaseStatus("")));
            SpiderStructuredDataConfig structuredData = results.getSpiderConfig().getStructuredDataConfig();
            // All three formats are switched off, because turning on any single one is enough to
            // allow the report, as the JSON-LD step below shows.
            structuredData.setExtractJsonLd(false);
            structuredData.setExtractMicrodata(false);
            structuredData.setExtractRdfa(false);
            StructuredDataErrorSummaryReport report = new StructuredDataErrorSummaryReport(
                    new SpiderReportContext(results, DiffType.CRAWL,
                            SaveLocation.builder(home.resolve("summary.csv").toFile(), SaveLocationType.FILE).build(),
                            null, false));

            ValidationResult refused = report.createFinalTask();
            assertTrue(refused.isInvalid());
            // Compares against the translated key, so the test does not depend on the message
            // wording.
            assertEquals(Messages.translate("report.structured_data.not_configured"), refused.getMessage());

            // The result flips after construction, so createFinalTask reads the config on every
            // call.
            structuredData.setExtractJsonLd(true);
            assertFalse(report.createFinalTask().isInvalid());
        } finally {
            System.setProperty("user.home", userHome);
        }
    }
}

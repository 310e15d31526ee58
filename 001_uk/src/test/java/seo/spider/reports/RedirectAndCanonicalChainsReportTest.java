/*
 * Builds a crawl session under a temporary home and makes a page at /a that redirects once to /b.
 * It runs RedirectAndCanonicalChainsReport.addChainRows on that page with a limit of 1, collecting
 * rows in a list through a stub ReportWriter. Exactly one row is expected, so a chain with as many
 * hops as the limit is still reported. user.home is swapped before the setup and restored in
 * finally.
 */
package seo.spider.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import seo.spider.config.ConfigStore;
import seo.spider.config.SystemLevelConfig;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.spider.TaskUpdate;
import uk.co.mivotor.seospider.dbupgrade.CancelReason;
import uk.co.mivotor.seospider.exports.FailureMessage;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.seospider.data.LinkPathInfo;
import uk.co.mivotor.utils.D.LeaseStatus;
import uk.co.mivotor.utils.savelocation.SaveLocation;
import uk.co.mivotor.utils.savelocation.SaveLocationType;
import uk.co.mivotor.utils.settings.proxy.ProxyConfigFile;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.Cancellable;

/**
 * The redirect and canonical chains report keeps the hop limit it is given.
 */
class RedirectAndCanonicalChainsReportTest {

    @Test
    void oneHopChainIsReportedWithAOneHopLimit() throws Exception {
        String userHome = System.getProperty("user.home");
        // createTempDirectory leaves the folder behind after the run; nothing here deletes it.
        Path home = Files.createTempDirectory("chains-home");
        System.setProperty("user.home", home.toString());
        try {
            AppDirs dirs = AppDirs.getInstance();
            CrawlSessionResults results = new CrawlSessionResults(dirs,
                    new SystemLevelConfig(new ConfigStore(dirs), new ProxyConfigFile(dirs), new LeaseStatus("")));
            // The report context targets a chains.csv path in the temporary home, and every
            // visitor callback does nothing, so progress, cancellation and failures are not
            // observed.
            SpiderReportContext context = new SpiderReportContext(results, DiffType.CRAWL,
                    SaveLocation.builder(home.resolve("chains.csv").toFile(), SaveLocationType.FILE).build(), new ReportVisitor() {
                @Override
                public void visit(Cancellable cancellable) {
                }

                @Override
                public void visit(CancelReason cancelReason) {
                }

                @Override
                public void visit(TaskUpdate taskUpdate) {
                }

                @Override
                public void visit(String item) {
                }

                @Override
                public void finish() {
                }

                @Override
                public void visit(FailureMessage failureMessage) {
                }
            }, false);
            // The page belongs to the CRAWL session of the results, and its single HTTP redirect
            // to /b makes a chain of one hop.
            AmpResult page = new AmpResult("http://127.0.0.1/a", results.getSession(DiffType.CRAWL));
            page.addHttpRedirect(LinkPathInfo.of("http://127.0.0.1/b"));
            List<List<?>> rows = new ArrayList<>();

            // With a limit of 1 and a chain of one hop, the chain must still give a row.
            new RedirectAndCanonicalChainsReport(context, 1).addChainRows(new uk.co.mivotor.utils.export.ReportWriter() {
                // Both writeRow and appendRow add to the same list, so the count covers rows
                // written either way.
                @Override
                public void writeRow(List<String> rowData) {
                    rows.add(rowData);
                }

                @Override
                public void appendRow(List<?> rowData) {
                    rows.add(rowData);
                }

                @Override
                public void writeBlankRow() {
                }

                @Override
                public void setSheetName(String sheetName) {
                }

                @Override
                public void discardOutput() {
                }

                @Override
                public void close() {
                }
            }, List.<AbstractLink>of(page));

            // Only rows passed to the writer count; blank rows are dropped by the stub.
            assertEquals(1, rows.size());
        } finally {
            System.setProperty("user.home", userHome);
        }
    }
}

/*
 * Expects two attachments, a domain and a spreadsheet address. The reader is built with a
 * completion listener that hides the window, and the window is shown after the read call returns.
 * The list-mode crawl starts only when the reader holds URLs; otherwise a ConfigException names
 * the spreadsheet.
 */
package uk.co.mivotor.seospider.cli.action;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import seo.spider.io.CompletionListener;
import seo.spider.spider.SpiderStartData;
import seo.spider.ui.SpiderMode;
import uk.co.mivotor.seospider.urllist2.GoogleSheetUrlListReader;
import uk.co.mivotor.seospider.cli.CrawlApp;
import uk.co.mivotor.utils.startup2.ConfigException;

/**
 * Reads URLs from a Google Sheet and starts a list crawl of them.
 */
public final class GoogleSheetCrawlCommand extends BaseCrawlTask {
    /**
     * Kept in a field so that the URLs read by readFromSheet can be checked and passed to the
     * spider afterwards.
     */
    private GoogleSheetUrlListReader sheetUrls;

    public GoogleSheetCrawlCommand(CrawlApp app) {
        super(app);
    }

    @Override
    protected final void runTask(List<String> attachments) throws ConfigException {
        // Index 0 is the domain and index 1 the spreadsheet; with fewer than two attachments, get
        // throws IndexOutOfBoundsException before any reading.
        String domain = attachments.get(0);
        String spreadsheetId = attachments.get(1);
        this.sheetUrls = new GoogleSheetUrlListReader((CompletionListener) this::loadSheetUrls, uiState.getConfigOverride());
        try {
            sheetUrls.readFromSheet(domain, new URI(spreadsheetId).toURL());
        } catch (URISyntaxException | MalformedURLException ignored) {
        }
        context.showWindow();

        if (sheetUrls.getUrls().isEmpty()) {
            throw new ConfigException("No urls found in Google Sheet at " + spreadsheetId);
        }
        // The same config override passed to the reader is passed to the spider, together with the
        // results store and the URLs read.
        spider.start(new SpiderStartData(SpiderMode.LIST, uiState.getConfigOverride(), uiState.getResultsStore(), sheetUrls.getUrls()));
    }

    @Override
    protected final String taskLabel(List<String> attachments) {
        // The label is the context version when that is non-empty, else the full spreadsheet
        // address as given, not shortened.
        String spreadsheet = attachments.get(1);
        return context.getVersion().isEmpty() ? spreadsheet : context.getVersion();
    }

    private void loadSheetUrls() {
        context.hideWindow();
    }
}

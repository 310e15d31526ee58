/*
 * Starts a list-mode crawl of the URLs read from the sitemap address in the first attachment. A
 * UrlListReader is built with the config override, the workspace temp directory and a completion
 * listener that hides the window. The window is shown after the read call returns, and an empty
 * item list ends in a ConfigException naming the sitemap.
 */
package uk.co.mivotor.seospider.cli.action;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import seo.spider.io.CompletionListener;
import seo.spider.spider.SpiderStartData;
import seo.spider.ui.SpiderMode;
import uk.co.mivotor.seospider.urllist2.UrlListReader;
import uk.co.mivotor.seospider.cli.CrawlApp;
import uk.co.mivotor.utils.startup2.ConfigException;

/**
 * Reads URLs from a sitemap URL and starts a list crawl of them.
 */
public final class SitemapCrawlCommand extends BaseCrawlTask {
    private UrlListReader sitemapLoader;

    public SitemapCrawlCommand(CrawlApp app) {
        super(app);
    }

    @Override
    protected final void runTask(List<String> attachments) throws ConfigException {
        String sitemap = attachments.get(0);
        this.sitemapLoader = new UrlListReader((CompletionListener) this::loadSitemapUrls, uiState.getConfigOverride(),
                uiState.getBootstrapConfig().workspace().getTempDir());
        try {
            // The single address is wrapped in a one-element list for readUrls. An address that
            // fails URI or URL parsing is raised as AssertionError, not as ConfigException.
            sitemapLoader.readUrls(List.of(new URI(sitemap).toURL()));
        } catch (URISyntaxException | MalformedURLException e) {
            throw new AssertionError(e.getLocalizedMessage());
        }
        context.showWindow();

        if (sitemapLoader.getItems().isEmpty()) {
            throw new ConfigException("No urls found in sitemap at " + sitemap);
        }
        // The crawl receives the reader's items, the same list checked for emptiness just above.
        spider.start(new SpiderStartData(SpiderMode.LIST, uiState.getConfigOverride(), uiState.getResultsStore(), sitemapLoader.getItems()));
    }

    @Override
    protected final String taskLabel(List<String> attachments) {
        String file = new File(attachments.get(0)).getName();
        return context.getVersion().isEmpty() ? file : context.getVersion();
    }

    private void loadSitemapUrls() {
        context.hideWindow();
    }
}

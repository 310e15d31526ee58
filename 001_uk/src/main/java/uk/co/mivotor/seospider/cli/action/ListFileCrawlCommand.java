/*
 * Reads URLs from the file named by the first attachment and runs them through a UrlListReader
 * built with the config override and the workspace temp directory. The reader's completion
 * listener hides the window, and the window is shown after readUrls returns. The crawl starts in
 * list mode with the reader's items, and an empty item list raises a ConfigException naming the
 * file.
 */
package uk.co.mivotor.seospider.cli.action;

import java.io.File;
import java.net.URL;
import java.util.List;

import seo.spider.io.CompletionListener;
import seo.spider.spider.SpiderStartData;
import seo.spider.ui.SpiderMode;
import uk.co.mivotor.seospider.urllist.UrlListFileReader;
import uk.co.mivotor.seospider.urllist2.UrlListReader;
import uk.co.mivotor.seospider.cli.CrawlApp;
import uk.co.mivotor.utils.startup2.ConfigException;

/**
 * Reads URLs from a list file and starts a list crawl of them.
 */
public final class ListFileCrawlCommand extends BaseCrawlTask {
    private UrlListReader urlLoader;

    public ListFileCrawlCommand(CrawlApp app) {
        super(app);
    }

    @Override
    protected final void runTask(List<String> attachments) throws ConfigException {
        String listFile = attachments.getFirst();
        // The file is parsed here first; the reader then receives the parsed URL list, not the
        // file.
        List<URL> urls = UrlListFileReader.readUrls(new File(listFile));
        this.urlLoader = new UrlListReader((CompletionListener) this::loadUrlList, uiState.getConfigOverride(),
                uiState.getBootstrapConfig().workspace().getTempDir());
        urlLoader.readUrls(urls);
        context.showWindow();

        // The check is on the reader's items, not on the URLs parsed from the file, so the crawl
        // needs at least one item to come out of the reader.
        if (urlLoader.getItems().isEmpty()) {
            throw new ConfigException("No urls found in list file " + listFile);
        }
        spider.start(new SpiderStartData(SpiderMode.LIST, uiState.getConfigOverride(), uiState.getResultsStore(), urlLoader.getItems()));
    }

    @Override
    protected final String taskLabel(List<String> attachments) {
        // Only the base name is used, e.g. /data/urls.txt gives urls.txt, unless the context
        // version is non-empty.
        String file = new File(attachments.getFirst()).getName();
        return context.getVersion().isEmpty() ? file : context.getVersion();
    }

    private void loadUrlList() {
        context.hideWindow();
    }
}

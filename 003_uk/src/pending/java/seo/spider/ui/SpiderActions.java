package seo.spider.ui;

import java.io.File;
import java.net.URL;
import java.util.List;

import seo.spider.io.SerpFileLine;
import seo.spider.io.UrlListItem;
import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Actions the UI requests from the spider; each key and message pair is passed through unchanged
 * by this interface.
 */
public interface SpiderActions {

    void loadConfigFromText(String name, String config, String key);

    void loadConfig(File config, String key, String message);

    void loadConfigFromUrl(URL config, String key, String message);

    void saveConfig(File configFile, String key, String message);

    void loadSitemap(String hostname, URL url, String key, String message);

    void exportFile(File dst);

    void startCrawlFromList(List<UrlListItem> urls);

    void startCrawlFromItems(List<SerpFileLine> urls);

    void importListFile(File file);

    void refreshView();

    void exportReport();

    void stopCrawl();

    void exportRows(List<AbstractLink> summaries);

    void deleteRows(List<AbstractLink> summaries);

    void exportRowsWithFormat(final List<AbstractLink> summaries, final ApiConnector connection);
}

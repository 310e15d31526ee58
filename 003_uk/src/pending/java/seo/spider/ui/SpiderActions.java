package seo.spider.ui;

import java.io.File;
import java.net.URL;
import java.util.List;

import seo.spider.io.SerpFileLine;
import seo.spider.io.UrlListItem;
import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Actions the UI requests from the spider: start a crawl from each kind of input, pause, resume,
 * clear, re-spider or remove URLs and request API data for them.
 */
public interface SpiderActions {

    void startSpiderFromUrl(String url, String username, String password);

    void startSpiderFromUrlListFile(File file, String username, String password);

    void startSpiderFromSitemapUrl(URL sitemapUrl, String username, String password);

    void startSpiderFromSitemapUrlListFile(File file, String username, String password);

    void startSpiderFromGoogleSheetUrl(String sheetName, URL sheetUrl, String username, String password);

    void startSpiderFromDragAndDropUrlListFile(File file);

    void startSpiderFromUrlList(List<UrlListItem> urls);

    void startSpiderFromSerpLines(List<SerpFileLine> lines);

    void startSpiderFromDragAndDropSerpFile(File file);

    void pauseSpider();

    void resumeSpider();

    void clearSpider();

    void respider(List<AbstractLink> urls);

    void remove(List<AbstractLink> urls);

    void priorityRequestApiDataForService(final List<AbstractLink> urls, final ApiConnector service);
}

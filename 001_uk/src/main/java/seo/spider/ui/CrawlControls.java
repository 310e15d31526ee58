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
public interface CrawlControls {

    /**
     * Every start method here takes a username and password along with its input, so credentials
     * travel with each request.
     */
    void setLabels(String url, String username, String password);

    void setFile(File file, String username, String password);

    void setUrl(URL sitemapUrl, String username, String password);

    void setSitemapFile(File file, String username, String password);

    void setSitemapUrl(String sheetName, URL sheetUrl, String username, String password);

    void openFile(File file);

    void setItems(List<UrlListItem> urls, String username, String password);

    void setUrlItems(List<SerpFileLine> lines);

    void saveFile(File file);

    void setReady();

    void setHidden();

    void setShown();

    void refreshLinks(List<AbstractLink> urls);

    void removeLinks(List<AbstractLink> urls);

    /**
     * This form names the URLs and the API connector. The no-argument form below takes neither.
     */
    void requestApiData(final List<AbstractLink> urls, final ApiConnector service);

    void requestApiData();
}

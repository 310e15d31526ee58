package seo.spider.spider.b.a;

import seo.spider.spider.chrome.CdpEventHandler;
import seo.spider.spider.chrome.CdpSession;
import seo.spider.spider.chrome.RequestLog;
import java.util.Optional;
import java.util.Set;

import seo.spider.spider.SitemapHints;

import uk.co.mivotor.cdt.protocol.types.network.ResourceType;
import uk.co.mivotor.seospider.data.AmpResult;
import uk.co.mivotor.utils.utils.AppDirs;

/**
 * Per-tab context shared by the browser states, FetchCommands and LoggingBrowserState.
 */
public interface TabContext {

    /**
     * Change the current state.
     * 
     * @param newState
     *            The new state.
     */
    void setState(CdpEventHandler newState);

    /**
     * @return The name of the current state.
     */
    String getStateName();

    /**
     * @return The page we are crawling.
     */
    AmpResult getPage();

    /**
     * Set the status of the tab.
     * 
     * @param status
     *            The new status.
     * @param message
     *            The error message.
     */
    void setStatus(TabStatus status, String message);

    /**
     * @return The configuration.
     */
    seo.spider.config.SpiderConfig getConfig();

    seo.spider.spider.CrawlResult id234677204();

    seo.spider.spider.SpiderImpl id1434253325();

    /**
     * @return The DevTools session used to send commands.
     */
    CdpSession getSession();

    Optional<uk.co.mivotor.seospider.data.LinkPathInfo> id1986286646(String url, ResourceType resourceType);

    seo.spider.spider.render.RenderUrlChecker sources();

    seo.spider.spider.render.UrlFetcher frontier();

    RequestLog renderer();

    Set<AmpResult> id896187477();

    AmpResult id1986286646(String url);

    seo.spider.spider.UrlRequester id945878610();

    SitemapHints id2017611188();

    uk.co.mivotor.seospider.chromeconsole.ConsoleData id995128248();

    /**
     * Schedule the timer for the current state.
     * 
     * @param time
     *            The timer delay.
     */
    void id1986286646(long time);

    void id284993349();

    void id142006137(String target);

    /**
     * NetworkState treats a paused document request as a manual load when this frame check is true
     * and the URL check below is false.
     */
    boolean id185793919(String frameId);

    boolean id406866189(String url);

    /**
     * @return The Chrome instance id.
     */
    String id1088717679();

    void id762949364();

    AppDirs id1042291041();

    boolean id2070281971();

    void id1575318163();

    /**
     * When this returns true, NetworkState.isAllowedByConfig passes whatever the crawl
     * configuration says.
     */
    boolean id1310657467();

    boolean id1248119542();

    void id1986286646(int value);

    void id406866189();
}

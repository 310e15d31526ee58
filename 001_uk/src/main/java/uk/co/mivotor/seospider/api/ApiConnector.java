/*
 * Contract that each API integration implements: its provider identity, connect and disconnect
 * with running state, settings panels and help link, intake of links and URLs for requests,
 * filters, settings validity, and startup and dispose. Defaults make a connector refreshable,
 * prompting, unrestricted and auto-starting, with no extra arguments.
 */
package uk.co.mivotor.seospider.api;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import seo.spider.ui.SpiderMode;
import uk.co.mivotor.seospider.api.outcome.ApiRequestUrl;
import uk.co.mivotor.seospider.api.execution.ExecutionMode;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.settings.SettingsSection;
import uk.co.mivotor.utils.startup2.StartupException;
import uk.co.mivotor.utils.theme.ThemeStyle;
import seo.spider.results.CrawlSessionResults;

public interface ApiConnector
{
    ApiProvider getProvider();
    
    void connect();
    
    void disconnect();
    
    default boolean isRefreshable()
    {
        return true;
    }
    
    boolean isConnected();
    
    void stop();
    
    boolean isAvailable();
    
    default boolean hasPrompts()
    {
        return true;
    }
    
    String getIconPath( ThemeStyle theme );
    
    /**
     * Builds the settings sections that the crawl configuration shows for this connector.
     */
    List<SettingsSection> createPanels( CrawlConfigContext context, CrawlSessionResults sessionData, ApiManager apiManager );
    
    Optional<String> getHelpUrl();
    
    void onShow();
    
    void onHide();
    
    void reload();
    
    void addUrl( ApiRequestUrl urlRequest );
    
    void addLink( AbstractLink link );
    
    void removeLink( AbstractLink link );
    
    /**
     * Both bulk forms take a spider id alongside the links.
     */
    void addLinks( String spiderId, List<AbstractLink> links );
    
    void addLinkMap( String spiderId, Map<String, AbstractLink> linkMap );
    
    void clearLinks();
    
    boolean isSettingsValid();
    
    void setApiKey( String apiKey );
    
    void refresh();
    
    ExecutionMode getSettingsPanel();
    
    void setFilters( List<String> filters );
    
    void removeFilters( List<String> filters );
    
    boolean isActive();
    
    void initialize() throws StartupException;
    
    void dispose();
    
    default boolean isRestricted()
    {
        return false;
    }
    
    /**
     * The crawl-mode listener calls this to decide which connectors go into the provider map for a
     * mode.
     */
    boolean isSupportedInMode( SpiderMode mode );
    
    /**
     * The default returns an empty immutable list; an override may throw StartupException, as the
     * signature allows.
     */
    default List<String> getExtraArgs( NonEmptyText key ) throws StartupException
    {
        return List.of();
    }
    
    default boolean isAutoStart()
    {
        return true;
    }
}

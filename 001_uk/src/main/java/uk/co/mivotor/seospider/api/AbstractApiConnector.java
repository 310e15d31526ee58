/*
 * Base for API connectors that keeps the provider, a name, the spider config and an on/off switch,
 * and tracks connection state in an atomic flag. Subclasses supply the rest of ApiConnector plus
 * setRunning. stop clears the flag and disables the switch. Every crawl mode counts as supported
 * unless a subclass overrides that.
 */
package uk.co.mivotor.seospider.api;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.ConfigStore;
import seo.spider.config.SpiderConfig;
import seo.spider.ui.SpiderMode;
import uk.co.mivotor.utils.theme.ThemeStyle;

public abstract class AbstractApiConnector implements ApiConnector
{
    private final static Logger log = LogManager.getLogger( AbstractApiConnector.class );
    
    private final ApiProvider request;
    private final String name;
    protected final SpiderConfig config;
    protected final ApiSwitch apiSwitch;
    protected final ConfigStore settings;
    
    /**
     * Atomic so isConnected can read it on any thread while stop or a subclass writes it; starts
     * false.
     */
    protected final AtomicBoolean connected = new AtomicBoolean( false );
    
    protected AbstractApiConnector( final ApiProvider request, final String name, final SpiderConfig config, final ApiSwitch apiSwitch )
    {
        super();
        
        this.request = request;
        this.name = name;
        this.config = config;
        this.apiSwitch = apiSwitch;
        // Settings are read once here, so config must be non-null when the connector is built.
        this.settings = this.config.getInternalUrlSettings();
    }
    
    @Override
    public final ApiProvider getProvider()
    {
        return request;
    }
    
    @Override
    public String getIconPath( final ThemeStyle theme )
    {
        // Returns the name given at construction whatever the theme.
        return name;
    }
    
    @Override
    public boolean isConnected()
    {
        return connected.get();
    }
    
    @Override
    public void stop()
    {
        log.info( "Disconnected from {}", request );
        
        connected.set( false );
        
        apiSwitch.disable();
    }
    
    @Override
    public boolean isSupportedInMode( final SpiderMode mode )
    {
        return true;
    }

    abstract public void setRunning( final boolean b );
}

package uk.co.mivotor.seospider.api;

import java.util.Objects;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.CrawlViewApi;
import seo.spider.ui.CrawlStatus2;
import uk.co.mivotor.utils.progress.Action;

/**
 * Keeps the provider-to-connector map of the {@code ApiManager} in line with the crawl mode of each
 * {@code CrawlEvent}; all other callbacks do nothing, except {@link #setCallback(Action)}, which runs the action.
 */
public final class ApiConfigSyncListener implements CrawlViewApi
{
    /**
     * Shares the manager's apis list and apiMap directly, so changes here are seen by every reader
     * of that map.
     */
    private ApiManager context;
    
    ApiConfigSyncListener( final ApiManager context )
    {
        super();
        this.context = Objects.requireNonNull( context );
    }
    
    @Override
    public void setDataSource( final CrawlStatus2 status )
    {
    // do nothing
    }
    
    @Override
    public void clear()
    {
    // do nothing
    }
    
    @Override
    public void refresh()
    {
    // do nothing
    }
    
    @Override
    public void setCallback( final Action action )
    {
        action.call();
    }
    
    @Override
    public void reset()
    {
    // do nothing
    }
    
    @Override
    public void export()
    {
    // do nothing
    }
    
    @Override
    public void setFilter( final CrawlEvent event )
    {
        // rebuild the provider-to-connector lookup map for the new crawl mode
        context.apiMap.clear();
        // If two connectors report the same provider, the later one in the list wins.
        for( final ApiConnector apiProducer : context.apis )
            if( apiProducer.isSupportedInMode( event.getMode() ) )
                context.apiMap.put( apiProducer.getProvider(), apiProducer );
    }
    
    @Override
    public void update()
    {
    // do nothing
    }
    
    @Override
    public void setSegment( final SegmentInfo event )
    {
    // do nothing
    }
}

package uk.co.mivotor.seospider.api;

import java.util.Collection;
import java.util.concurrent.Executor;

import seo.spider.spider.SpiderCallback;

/**
 * Forwards every ApiStateHandler call to the delegate through the executor, so the caller never
 * blocks. Order is kept only if the executor runs tasks in order.
 */
public final class AsyncApiCallbackDispatcher implements ApiStateHandler
{
    private final Executor executor;
    private final ApiStateHandler delegate;
    
    public AsyncApiCallbackDispatcher( final Executor executor,
                                       final ApiHandlerSource delegate )
    {
        super();
        this.executor = executor;
        this.delegate = delegate;
    }
    
    @Override
    public void onStateChanged( final ApiProvider request, final boolean isBusy )
    {
        executor.execute( () -> delegate.onStateChanged( request, isBusy ) );
    }
    
    @Override
    public void onStarted()
    {
        executor.execute( delegate::onStarted );
    }
    
    @Override
    public void onStopped()
    {
        executor.execute( delegate::onStopped );
    }
    
    @Override
    public void onStatusMessage( final ApiProvider request, final String event )
    {
        executor.execute( () -> delegate.onStatusMessage( request, event ) );
    }
    
    @Override
    public void onDataLoaded( final Collection<ApiConnector> links )
    {
        // The collection is passed on as given, so changing it after the call can affect what the
        // delegate sees.
        executor.execute( () -> delegate.onDataLoaded( links ) );
    }
    
    @Override
    public void onDataRemoved( final Collection<ApiConnector> links )
    {
        executor.execute( () -> delegate.onDataRemoved( links ) );
    }
    
    @Override
    public void onDataChanged( final Collection<ApiConnector> links )
    {
        executor.execute( () -> delegate.onDataChanged( links ) );
    }
    
    @Override
    public void registerResultListener( final ApiResultListener listener )
    {
        executor.execute( () -> delegate.registerResultListener( listener ) );
    }
    
    @Override
    public void registerSettingsListener( final SettingsListener listener )
    {
        executor.execute( () -> delegate.registerSettingsListener( listener ) );
    }
    
    @Override
    public void registerSpiderCallback( final SpiderCallback callback )
    {
        executor.execute( () -> delegate.registerSpiderCallback( callback ) );
    }
}

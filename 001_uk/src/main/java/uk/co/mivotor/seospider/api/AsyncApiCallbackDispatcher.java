/*
 * Wraps an ApiStateHandler so that every call becomes a task submitted to the given executor
 * rather than running on the caller's thread. Each method captures its arguments and returns at
 * once. Order and threading of the delegate calls then depend on the executor; a single-thread
 * executor keeps submission order.
 */
package uk.co.mivotor.seospider.api;

import java.util.Collection;
import java.util.concurrent.Executor;

import seo.spider.spider.SpiderCallback;

public final class AsyncApiCallbackDispatcher implements ApiStateHandler
{
    private final Executor executor;
    private final ApiStateHandler delegate;
    
    public AsyncApiCallbackDispatcher( final Executor executor,
                                       final ApiHandlerSource delegate )
    {
        super();
        this.executor = executor;
        // The delegate is declared as ApiHandlerSource but stored as ApiStateHandler, so that type
        // has to be an ApiStateHandler.
        this.delegate = delegate;
    }
    
    @Override
    public void onApiStateChanged( final ApiProvider request, final boolean isBusy )
    {
        executor.execute( () -> delegate.onApiStateChanged( request, isBusy ) );
    }
    
    @Override
    public void clearResults()
    {
        executor.execute( delegate::clearResults );
    }
    
    @Override
    public void flush()
    {
        executor.execute( delegate::flush );
    }
    
    @Override
    public void onProviderMessage( final ApiProvider request, final String event )
    {
        executor.execute( () -> delegate.onProviderMessage( request, event ) );
    }
    
    @Override
    public void addResults( final Collection<ApiConnector> links )
    {
        // The collection is captured by reference, so the delegate sees changes the caller makes
        // before the task runs.
        executor.execute( () -> delegate.addResults( links ) );
    }
    
    @Override
    public void removeResults( final Collection<ApiConnector> links )
    {
        executor.execute( () -> delegate.removeResults( links ) );
    }
    
    @Override
    public void updateResults( final Collection<ApiConnector> links )
    {
        executor.execute( () -> delegate.updateResults( links ) );
    }
    
    @Override
    public void addListener( final ApiResultListener listener )
    {
        // Registration is asynchronous too, so a listener can miss events submitted before its own
        // task runs.
        executor.execute( () -> delegate.addListener( listener ) );
    }
    
    @Override
    public void addSettingsListener( final SettingsListener listener )
    {
        executor.execute( () -> delegate.addSettingsListener( listener ) );
    }
    
    @Override
    public void addCallback( final SpiderCallback callback )
    {
        executor.execute( () -> delegate.addCallback( callback ) );
    }
}

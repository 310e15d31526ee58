/*
 * Turns the ApiCallback calls for one provider's request into calls on an ApiRequestHandler.
 * Progress, messages and errors are forwarded with this wrapper's provider, result lists go
 * through CompletionVisitor, and link batches go to a ResultBatchVisitor handed to the provider.
 * It also keeps a busy flag, logs each change of it, and tells the handler the run is complete on
 * every false flag call.
 */
package uk.co.mivotor.seospider.api;

import java.util.Collection;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.utils.Progress;

public final class ApiRequestWrapper implements ApiCallback
{
    private static final Logger log =
      LogManager.getLogger( ApiRequestWrapper.class );
    
    private final ApiRequestHandler handler;
    private final ApiProvider request;
    /**
     * Starts false and changes only in deliverFlag.
     */
    private boolean busy;
    
    public ApiRequestWrapper( final API request, final ApiRequestHandler callback )
    {
        super();
        
        this.request = request;
        this.handler = callback;
        this.busy = false;
    }
    
    @Override
    public void deliverResult( final ApiProvider r, final Progress data )
    {
        handler.onProgress( r, data );
    }
    
    @Override
    public void deliverList( final List<ApiResults> data )
    {
        publishResults( data );
    }
    
    @Override
    public void deliverListWithName( final List<ApiResults> data, final String name )
    {
        publishResults( data );
        
        // The name goes out as a message after the results are published.
        handler.onMessage( request, name );
    }
    
    @Override
    public void deliverData( final Collection<AbstractLink> data,
                             final ProgressReporter progress )
    {
        // The provider gets a ResultBatchVisitor that carries the handler, the progress reporter
        // and the links.
        request.setRunState(
          new ResultBatchVisitor( handler, progress, data ) );
    }
    
    @Override
    public void deliverMessage( final String error )
    {
        handler.onError( request, error );
    }
    
    @Override
    public void deliverFlag( final boolean complete )
    {
        // Logs only on a change, so repeated calls with the same value stay quiet; true then true
        // logs once.
        if( busy != complete )
        {
            final String state = complete ? "is busy" : "has finished";
            log.info( () -> "API: " + request + " " + state );
            busy = complete;
        }

        // onComplete fires on every false call, even when the flag was already false.
        if( !complete )
            handler.onComplete();
    }

    /**
     * This method and the two after it use the provider passed in, not this wrapper's own.
     */
    @Override
    public void deliverError( final ApiProvider request, final Progress status )
    {
        log.debug(
          "apiPreparePriorityRequestProgressUpdate: {}, progress:{}%",
          request.getName(),
          status.getProgressAsFloat() );
        
        handler.onPrepareProgress( request, status );
    }
    
    @Override
    public void deliverCompletion( final ApiProvider request )
    {
        log.info( "apiPreparePriorityRequestComplete: {}", request.getName() );
    
        handler.onPrepareComplete( request );
    }
    
    @Override
    public void deliverStatus( final ApiProvider request, final boolean running )
    {
        // The running flag is logged under the label "cancelled" and passed unchanged to
        // onApiStateChanged.
        log.info(
          "apiPriorityRequestComplete: {}, cancelled: {}",
          request.getName(),
          running );
    
        handler.onApiStateChanged( request, running );
    }
    
    /** Returns the request that owns this wrapper. */
    ApiProvider getRequest()
    {
        return request;
    }
    
    /** Returns whether a request is currently marked as busy. */
    boolean isBusy()
    {
        return busy;
    }
    
    private void publishResults( final List<ApiResults> data )
    {
        CompletionVisitor.attach( request, handler, data );
    }
}

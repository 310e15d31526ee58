package uk.co.mivotor.seospider.api;

import uk.co.mivotor.utils.utils.ProgressMessage;

/**
 * Receives per-provider progress, messages and errors for a request, plus the progress and
 * completion of its preparation phase.
 */
public interface ApiRequestCallback
{
    void onProgress( ApiProvider request, ProgressMessage progress );
    
    void onMessage( ApiProvider request, String message );
    
    void onError( ApiProvider request, String message );
    
    void onPrepareProgress( ApiProvider request, ProgressMessage progress );
    
    void onPrepareComplete( ApiProvider request );
}

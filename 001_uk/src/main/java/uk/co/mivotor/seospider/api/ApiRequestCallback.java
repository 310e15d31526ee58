/*
 * Callbacks for one provider's request: progress and messages during the run, errors, and progress
 * and completion of a preparation phase.
 */
package uk.co.mivotor.seospider.api;

import uk.co.mivotor.utils.utils.Progress;

public interface ApiRequestCallback
{
    void onProgress( ApiProvider request, Progress progress );
    
    void onMessage( ApiProvider request, String message );
    
    void onError( ApiProvider request, String message );
    
    void onPrepareProgress( ApiProvider request, Progress progress );
    
    void onPrepareComplete( ApiProvider request );
}

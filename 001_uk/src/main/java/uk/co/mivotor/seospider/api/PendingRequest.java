package uk.co.mivotor.seospider.api;

import uk.co.mivotor.utils.utils.Progress;

/** Pairs a progress message with an API state. */
record PendingRequest( Progress message, ApiState state )
{
    
}

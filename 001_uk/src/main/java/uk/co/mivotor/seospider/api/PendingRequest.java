package uk.co.mivotor.seospider.api;

import uk.co.mivotor.utils.utils.ProgressMessage;

/** Pairs a progress message with an API state. */
record PendingRequest( ProgressMessage message, ApiState state )
{
    
}

package uk.co.mivotor.utils.googledrive;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Optional;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Static helper that runs a Google API request and backs off on errors that may be temporary.
 */
final class GoogleRequestRetry {

  private static final Logger logger = LogManager.getLogger( GoogleRequestRetry.class );
	
	private GoogleRequestRetry() {
		// hide constructor
	}


	
	private final static Set<Integer> retryableStatusCodes = Set.of( 403, 429, 500, 502, 503, 504 );
	
	/*
	 * executes the request and retries when errors occur. Returns the response when it succeeds.
	 * For unrecoverable errors such as authentication errors, rethrows the GoogleJsonResponseException
	 * Handles 403, 429, 500, 502, 503, 504, and socket timeouts/errors by 'backing off'
	 */
	static <T> Optional<T> executeWithRetry( AbstractGoogleClientRequest<T> request ) throws IOException {

		T response = null;
		// Up to 8 attempts, as counted by RetryPolicy.
		RetryPolicy policy = new RetryPolicy( 8 );
		// An interrupt stops retrying, and the method then returns whatever response it has, which
		// may be empty.
		while( !policy.isExhausted() && !Thread.currentThread().isInterrupted() ) {
			try {
				policy.beginAttempt();
				logger.debug( policy );
				// The loop keeps going only while the policy allows, and a success ends it.
				response = request.execute();
				policy.reset();
				break;
			}
			catch( GoogleJsonResponseException e ) {
				// 403 is retried along with rate limits and server errors, while other client
				// errors such as 401 are rethrown at once.
				if( retryableStatusCodes.contains( e.getStatusCode() ) ) {
					waitOrRethrow( policy, e );
				}
				else {
					throw e;
				}
			}
			catch( SocketTimeoutException | SocketException e ) {
				waitOrRethrow( policy, e );
			}
		}
		return Optional.ofNullable( response );
	}
	
	

	private static void waitOrRethrow( RetryPolicy policy, IOException e ) {
		
		try {
			if( policy.canRetry() ) {
				policy.backOff();
			}
			else {
				// Once retries run out, the last error is rethrown.
				throw e;
			}
		}
		catch( Throwable t ) {
			// This rethrows the checked IOException, or an InterruptedException from the back-off,
			// without declaring it.
			throw sneakyThrow( t );
		}
	}


	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException sneakyThrow( Throwable t ) throws T {
		// The unchecked cast lets any Throwable pass as an unchecked one, and the call never
		// returns normally.
		throw (T)t;
	}

}

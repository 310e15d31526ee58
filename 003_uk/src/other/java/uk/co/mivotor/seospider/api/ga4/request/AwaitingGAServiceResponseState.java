/*
 * Handles the phase after a report page request has been sent. A response is logged, processed,
 * passed to the session and used to update quota; then either another page is requested or the
 * finish path runs. A failure asks for the page again until the retry limit is passed, and then
 * runs the request-failed path. A disconnection moves the context to NotAuthorisedState, a retry
 * signal moves it to PausedAwaitingResponseState, and isBusy reports true throughout.
 */
package uk.co.mivotor.seospider.api.ga4.request;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.api.ga4.service.ReportResponse;
import uk.co.mivotor.utils.utils.NumberFormats;

/** State for when a report request has been sent to the GA Data API and its response is awaited.
 *  Failed requests are retried up to MAX_RETRIES times.
 */
public class AwaitingGAServiceResponseState extends RequestMgrState
{
	private static final Logger log = LogManager.getLogger(AwaitingGAServiceResponseState.class);
	private static final int MAX_RETRIES = 5;
	/**
	 * Counts consecutive failures; a successful response sets it back to zero, so the limit
	 * applies to each run of failures rather than to the whole session.
	 */
	private int retryCount = 0;
	private final GA4RequestSession session;

	public AwaitingGAServiceResponseState(final RequestMgrContext context, final GA4RequestSession session)
	{
		super("GA4RequestMgrAwaitingGAServiceResponseState", context);
		this.session = session;
	}

	@Override
	public final void onDisconnected()
	{
		log.warn("GA4 disconnected while awaiting response");
		this.context.setState(new NotAuthorisedState(this.context));
	}

	@Override
	public final void onRetry()
	{
		this.context.setState(new PausedAwaitingResponseState(this.context, this.session));
	}

	@Override
	public final boolean isBusy()
	{
		return true;
	}

	@Override
	public final void onResponse(final ReportResponse response)
	{
		// Reset retry count
		this.retryCount = 0;
		log.info(() -> "Number of rows read: %s, Items Per Page: %s, Total Results: %s"
					.formatted(NumberFormats.integerFormat.format(response.size()),
							   NumberFormats.integerFormat.format(response.getRows()),
							   NumberFormats.integerFormat.format(response.getRowCount())));
		// isFinished is checked only after these three calls, so the decision about another page
		// uses the session as updated by this response.
		processResponse(this.session, response);
		this.session.handleResponse(response);
		this.session.updateQuota(response);
		// Keep requesting until all pages have been read
		if (!this.session.isFinished())
		{
			requestNextPage(this.session);
			return;
		}
		log.info("Finished all requests");
		onAllRequestsFinished(this.session);
	}

	@Override
	public final void onFailure(final String message)
	{
		this.retryCount++;
		log.warn("GA4 Service failure, reason: {}", message);
		// The count is incremented before this check, so with MAX_RETRIES at 5, failures one to
		// five each retry and the sixth in a row gives up.
		if (this.retryCount <= MAX_RETRIES)
		{
			log.warn(() -> "GA4 Service retry attempt %d/%d"
				.formatted(this.retryCount, MAX_RETRIES));
			// A retry goes through requestNextPage with the same session, just as a successful
			// response does.
			requestNextPage(this.session);
		}
		else
		{
			log.warn(() -> "GA4 Service failure, no more retries");
			onRequestFailed(this.session, message);
		}
	}

}

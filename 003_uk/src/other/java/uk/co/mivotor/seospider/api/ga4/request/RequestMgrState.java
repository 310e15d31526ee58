/*
 * Base of the GA4 request manager's states, each one an object holding the shared context. Every
 * event method defaults to logging a warning and doing nothing, so a subclass overrides only the
 * events that are valid in its state. The protected helpers carry the common path: send passes a
 * session to the sender with the relay as callback, and handleResponse checks each row and parses
 * it into the session's per-address results. finishSession and finishWithError deliver those
 * results to the listener and return to the authorised state.
 */
package uk.co.mivotor.seospider.api.ga4.request;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderGA4Config;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.ApiRunType;
import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.api.ga4.GA4Utils;
import uk.co.mivotor.seospider.api.ga4.admin.AdminClient;
import uk.co.mivotor.seospider.api.ga4.client.ReportResponse;
import uk.co.mivotor.seospider.api.ga4.data.ReportRow;
import uk.co.mivotor.seospider.api.ga4.report.ReportRequest;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.seospider.api.ga4.metric_items.GA4MetricItem;
import uk.co.mivotor.seospider.api.ga4.metric_items.MetricItemFactory;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.seospider.api.ga4.requests.AuthorisedState;

public abstract class RequestMgrState {
	private static final Logger log = LogManager.getLogger(RequestMgrState.class);
	private final String name;
	/**
	 * Each state passes this same context on to the next state it creates, so every state shares
	 * one owner.
	 */
	protected RequestMgrContext context;

	protected RequestMgrState(final String name, final RequestMgrContext context) {
		this.name = name;
		this.context = context;
	}

	public final String getName() {
		return name;
	}

	public void authorize(final AdminClient client) {
		log.warn(() -> "Invalid event: authorize in state: " + name);
	}

	public void deAuthorize() {
		log.warn(() -> "Invalid event: deAuthorize in state: " + name);
	}

	public void startRequest(final GA4AccountConfig accountConfig, final ReportRequest request, final SpiderGA4Config config, final String propertyName, final ApiCallback listener) {
		log.warn(() -> "Invalid event: startRequestingGaData in state: " + name);
	}

	public void pause() {
		log.warn(() -> "Invalid event: pauseGetData in state: " + name);
	}

	public void clear() {
		log.warn(() -> "Invalid event: clearGaData in state: " + name);
	}

	public boolean isBusy() {
		return false;
	}

	public void onResponse(final ReportResponse response) {
		log.warn(() -> "Invalid event: handleGaServiceSuccessResponse in state: " + name);
	}

	public void onFailure(final String errorMessage) {
		log.warn(() -> "Invalid event: handleGaServiceFailureResponse in state: " + name);
	}

	protected final void send(final GA4RequestSession session) {
		// The relay is given as the callback, so the reply arrives there first and can be dropped
		// if it has been marked as ignored.
		context.getSender().send(session, context.getRelay());
	}

	protected final void handleResponse(final GA4RequestSession session, final ReportResponse response) {
		// A row whose number of metric values differs from the session's column headers is logged
		// and skipped. parseRow pairs values with headers by position, so a mismatched row would
		// pair values with the wrong headers or run past the header list.
		for (final ReportRow row : response.getRows()) {
			final List<GA4ColumnHeader> metricColumnHeaders = session.getColumnHeaders();
			final List<String> metricValues = row.getMetricValues();
			final int rowSize = metricValues.size();
			final int metricColumnHeadersSize = metricColumnHeaders.size();
			if (rowSize == metricColumnHeadersSize) {
				parseRow(session, row);
			}
			else {
				final var message = "mismatch found in GA4 response, row size=" + rowSize + " metricColumnHeaders.size():"
						+ metricColumnHeadersSize;
				log.warn("{}\nrow: {}\nmetricColumnHeaders: {}", message, row, metricColumnHeaders);
			}
		}
	}

	/**
	 * Backfill signals go out before the result list, and the state then returns to authorised so
	 * a new run can begin.
	 */
	protected final void finishSession(final GA4RequestSession session) {
		applyBackfill(session);
		session.getListener().deliverList(session.getResultList());
		context.setState(new AuthorisedState(context, session.getReportRequest()));
	}

	protected final void finishWithError(final GA4RequestSession session, final String errorMessage) {
		applyBackfill(session);
		// Same path as finishSession, but the listener receives the error message together with
		// whatever results were gathered before the failure.
		session.getListener().deliverListWithName(session.getResultList(), errorMessage);
		context.setState(new AuthorisedState(context, session.getReportRequest()));
	}

	private void applyBackfill(final GA4RequestSession session) {
		// Only BACKFILL runs send these extra signals. Progress 1.0 marks the run as complete and
		// is followed by completion and a false status; other run types get only the result list.
		if (context.getRunType() == ApiRunType.BACKFILL) {
			session.getListener().deliverResult(API.API_GA4, new Progress(1.0, ""));
			session.getListener().deliverCompletion(API.API_GA4);
			session.getListener().deliverStatus(API.API_GA4, false);
		}
	}

	/**
	 * Builds one metrics object per row. Each value is parsed by an item made from its header and
	 * kept only for headers with a metric index. The row's dimension values then give the address
	 * key under which it is merged into the session's results.
	 */
	private void parseRow(final GA4RequestSession session, final ReportRow row) {
		final List<GA4ColumnHeader> metricColumnHeaders = session.getColumnHeaders();
		final ApiMetrics result = new ApiMetrics(context.getStringPool());
		for (int i = 0; i < row.getMetricValues().size(); i++) {
			final GA4ColumnHeader header = metricColumnHeaders.get(i);
			final GA4MetricItem metricItem = MetricItemFactory.create(header);
			// Assertions run only when enabled. Otherwise a null item would fail at setValue with
			// a NullPointerException.
			assert (metricItem != null);
			final String name = header.getName();
			final String s = row.getMetricValues().get(i);
			try {
				metricItem.setValue(s);
			}
			catch (final NumberFormatException ex) {
				final String f = "Failed to parse %s as type %s".formatted(name, metricItem.getClass().getSimpleName());
				log.fatal(f);
				throw new RuntimeException(f, ex);
			}
			final int metricIndex = header.getMetricIndex(); // each column is in metricIndex and name, not all column are
																												// metrics in name only columns
			if (metricIndex != -1) {
				result.put(name, metricItem);
			}
		}
		final var dimension = session.getDimensions();
		// The dimension joins the row's dimension values into one address, and extractDomain
		// reduces it to the key. Rows that give the same key end up in one stored entry.
		final String host = dimension.combineValues(row.getDimensionValues());
		final String normal = GA4Utils.extractDomain(host);
		// The first row for a key seeds the stored results with this row's metrics. Later rows for
		// the same key are combined into the stored metrics by mergeMetrics.
		final ApiResults storedResults = session.getResults().computeIfAbsent(normal, k -> new ApiResults(normal, result));
		final ApiMetrics storedResult = storedResults.getMetrics();
		GA4Utils.mergeMetrics(storedResult, result);
	}
}

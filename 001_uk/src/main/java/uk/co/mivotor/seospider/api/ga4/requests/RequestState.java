/*
 * Base of the GA4 request manager's states, where each event is a method. The default for every
 * event except isAwaitingGaResponse logs and throws IllegalStateException, so a state accepts only
 * the events it overrides. The class also holds the steps the states share. These are sending a
 * GaRequest through the context's data handler with the response ignorer as callback, checking and
 * storing response rows into the request's results, and three ways of ending a request. Each
 * ending delivers to the request's callback and then moves to the next state.
 */
package uk.co.mivotor.seospider.api.ga4.requests;

import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderGA4Config;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.FetchMode;
import uk.co.mivotor.seospider.api.ga4.GA4AccountConfig;
import uk.co.mivotor.seospider.api.ga4.GA4Utils;
import uk.co.mivotor.seospider.api.ga4.admin.AdminClient;
import uk.co.mivotor.seospider.api.ga4.data.report.ReportRow;
import uk.co.mivotor.seospider.api.ga4.client.ReportResponse;
import uk.co.mivotor.seospider.api.ga4.service.GA4AccountService;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeader;
import uk.co.mivotor.seospider.api.ga4.metric_items.MetricItemFactory;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.utils.utils.Progress;

public abstract class RequestState {

  private static final Logger LOG = LogManager.getLogger(RequestState.class);

  private final String name;
  /**
   * Not final, but set only here; states hand the same context to every state they create.
   */
  protected RequestMgrContext context;


  protected RequestState(String name, RequestMgrContext context) {
    this.name = name;
    this.context = context;
  }

  public final String getName() {
    return name;
  }

  public void onAuthorised(AdminClient authorisation) {
    reportUnexpectedMessage("authorized");
  }

  public void deAuthorise() {
    reportUnexpectedMessage("deAuthorize");
  }

  public void startRequestingGaData(GA4AccountConfig gaConfig, GA4AccountService accountService,
      SpiderGA4Config requestConfig, String crawlId, ApiCallback progressListener) {
    reportUnexpectedMessage("startRequestingGaData");
  }

  public void pauseRequestingGaData() {
    reportUnexpectedMessage("pauseRequestingGaData");
  }

  public void clearGaData() {
    reportUnexpectedMessage("clearGaData");
  }

  public boolean isAwaitingGaResponse() {
    // Returns false instead of throwing, so this can be asked in any state.
    return false;
  }

  public void onSuccess(ReportResponse report) {
    reportUnexpectedMessage("handleGaServiceSuccessResponse");
  }

  public void onError(String errorMessage) {
    reportUnexpectedMessage("handleGaServiceFailureResponse");
  }

  protected final void sendRequest(GaRequest gaRequest) {
    // Answers always come back through the IgnoringResponseHandler, so an answer can be dropped
    // after the state that sent it has moved on.
    this.context.getDataHandler().sendRequest(gaRequest, context.getResponseIgnorer());
  }

  /**
   * Rows are checked one at a time: a bad row is logged and skipped, and the rest are still
   * stored. Example: with 2 dimensions and 3 metric headers, a row with 1 dimension value or 4
   * metric values is skipped, while one with 3 dimension values and 3 metrics is stored.
   */
  protected final void processResponseRows(GaRequest gaRequest, ReportResponse report) {
    for (var row : report.getRows()) {
      List<GA4ColumnHeader> metricColumnHeaders = gaRequest.getColumnHeaders();
      int rowSize = row.getMetricValues().size();
      int expectedDimensionsCount = gaRequest.getDimensions().getApiNames().size();
      if (row.getDimensionValues().size() < expectedDimensionsCount) {
        LOG.warn("GA4 row has {} dimension values, needs {}\nrow: {}",
            row.getDimensionValues().size(), expectedDimensionsCount, row);
      } else if (rowSize == metricColumnHeaders.size()) {
        storeRowValues(gaRequest, row);
      } else {
        String message = "mismatch found in GA4 response, row size=" + rowSize
            + " metricColumnHeaders.size():" + metricColumnHeaders.size();
        LOG.warn("{}\nrow: {}\nmetricColumnHeaders: {}", message, row, metricColumnHeaders);
      }
    }
  }

  protected final void finishWithEmptyRows(GaRequest gaRequest) {
    // In every ending, the backfill signals go out before the list is delivered.
    applyBackfillDefaults(gaRequest);
    gaRequest.getCallback().deliverList(Collections.emptyList());
    // Used on deauthorisation, so the manager needs a new authorisation before the next start.
    context.transitionTo(new NotAuthorisedState(context));
  }

  protected final void finishWithRequestData(GaRequest gaRequest) {
    applyBackfillDefaults(gaRequest);
    gaRequest.getCallback().deliverList(gaRequest.getCollectedRows());
    // Keeps the authorisation, so the next startRequestingGaData can begin at once.
    context.transitionTo(new AuthorisedState(context, gaRequest.getAuthorisation()));
  }

  protected final void finishWithFailure(GaRequest gaRequest, String errorMessage) {
    applyBackfillDefaults(gaRequest);
    // The partial results are still delivered, with the error message passed along with them.
    gaRequest.getCallback().deliverListWithName(gaRequest.getCollectedRows(), errorMessage);
    context.transitionTo(new AuthorisedState(context, gaRequest.getAuthorisation()));
  }

  private void applyBackfillDefaults(GaRequest gaRequest) {
    // Only in backfill mode: reports progress 1.0 through deliverError, then completion, then
    // status false, in that order.
    if (context.getRequestMode() == FetchMode.BACKFILL) {
      gaRequest.getCallback().deliverError(API.API_GA4, new Progress(1.0, ""));
      gaRequest.getCallback().deliverCompletion(API.API_GA4);
      gaRequest.getCallback().deliverStatus(API.API_GA4, false);
    }
  }

  private void storeRowValues(GaRequest gaRequest, ReportRow row) {
    var metricColumnHeaders = gaRequest.getColumnHeaders();
    var metrics = new ApiMetrics(this.context.getStorage());
    // Values map to headers by position; processResponseRows has already checked that the counts
    // match, so get(i) stays in range.
    for (int i = 0; i < row.getMetricValues().size(); i++) {
      var metricColumn = metricColumnHeaders.get(i);
      var metricItem = MetricItemFactory.create(metricColumn);
      assert metricItem != null;

      var metricName = metricColumn.getGaName();
      var metricValue = row.getMetricValues().get(i);
      try {
        metricItem.setValue(metricValue);
      } catch (NumberFormatException e) {
        String message = "Failed to parse %s as type %s".formatted(metricName,
            metricItem.getClass().getSimpleName());
        LOG.fatal(message);
        throw new RuntimeException(message, e);
      }
      // Columns with a table index of -1 are still parsed, and so can still raise the parse error,
      // but they are not stored.
      if (metricColumn.getTableIndex() != -1) {
        metrics.put(metricName, metricItem);
      }
    }

    // Rows are keyed by the URL built from the selected dimensions, with a doubled host collapsed.
    // Several GA4 rows that map to the same key are merged into one result rather than overwriting it.
    String gaUriKey = GA4Utils.extractDomain(
        gaRequest.getDimensions().combineValues(row.getDimensionValues()));
    // The first row for a key creates the results entry from its own metrics.
    var dataRow = gaRequest.getResults()
        .computeIfAbsent(gaUriKey, k -> new ApiResults(gaUriKey, metrics));
    var rowMetrics = dataRow.getMetrics();
    GA4Utils.mergeMetrics(rowMetrics, metrics);
  }

  private void reportUnexpectedMessage(String message) {
    String unexpectedMessage = "UNEXPECTED_MESSAGE " + message + " in state: " + name;
    // Logged at fatal level before throwing, so the state name is recorded even if a caller
    // swallows the exception.
    LOG.fatal(() -> unexpectedMessage);
    throw new IllegalStateException(unexpectedMessage);
  }
}

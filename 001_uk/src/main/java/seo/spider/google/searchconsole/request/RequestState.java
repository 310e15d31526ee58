/*
 * Base of the request state machine: each state receives events through these methods and moves
 * the machine on by calling StateContext.setState. Every event handler defaults to logging a fatal
 * message and throwing IllegalStateException, so a subclass must override each event it accepts;
 * isPaused defaults to false. The protected helpers send a request through the context's sender
 * with the shared response filter. They also finish a request by giving the listener rows, an
 * empty list or an error before switching state.
 */
package seo.spider.google.searchconsole.request;

import com.google.api.services.searchconsole.v1.SearchConsole;
import com.google.api.services.searchconsole.v1.model.ApiDataRow;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderGSCConfig;
import seo.spider.google.searchconsole.GSCAccountConfig;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.FetchMode;
import uk.co.mivotor.utils.utils.Progress;

public abstract class RequestState
{
  private static final Logger logger = LogManager.getLogger(RequestState.class);

  private final String stateName;
  /**
   * Protected so subclasses can switch state and reach the sender, the response filter and the
   * fetch mode.
   */
  protected StateContext context;

  protected RequestState(final String stateName, final StateContext context)
  {
    this.stateName = stateName;
    this.context = context;
  }

  public final String getStateName()
  {
    return stateName;
  }

  public void authorize(final SearchConsole searchConsole) { failUnexpected("authorized"); }
  public void deAuthorize() { failUnexpected("deAuthorize"); }
  public void startRequesting(final GSCAccountConfig gscAccountConfig, final SpiderGSCConfig gscUserConfig, final ApiCallback listener)
  {
    failUnexpected("startRequestingGscData");
  }
  public void pauseRequesting() { failUnexpected("pauseRequestingGscData"); }
  public void clearData() { failUnexpected("clearGscData"); }
  public boolean isPaused() { return false; }
  public void handleSuccessResponse(final List<ApiDataRow> rows) { failUnexpected("handleGscServiceSuccessResponse"); }
  public void handleFailureResponse(final String failureMessage) { failUnexpected("handleGscServiceFailureResponse"); }

  protected final void sendRequest(final GscRequestContext requestContext)
  {
    // Replies go to the context's IgnoringResponseHandler rather than straight to a state, so
    // replies marked as ignored never reach the state machine.
    context.getRequestSender().sendRequest(requestContext.getRequest(), context.getResponseFilter());
  }

  protected final void processRows(final GscRequestContext requestContext)
  {
    logger.info(() -> "Got GSC data with " + NumberFormat.getInstance().format(requestContext.getTotalResults()) + " rows");
    // Backfill notices go out before the progress and rows, and the state switches only after the
    // listener has the full result.
    applyBackfill(requestContext);
    requestContext.getListener().deliverResult(API.API_GSC, new Progress(1.0, "GSC"));
    requestContext.getListener().deliverList(requestContext.getResults());
    context.setState(new AuthorisedState(context, requestContext.getSearchConsole()));
  }

  protected final void processEmptyResponse(final GscRequestContext requestContext)
  {
    applyBackfill(requestContext);
    requestContext.getListener().deliverList(Collections.emptyList());
    context.setState(new GscNotAuthorisedState(context));
  }

  protected final void processErrorResponse(final GscRequestContext requestContext, final String message)
  {
    final AuthorisedState nextState = new AuthorisedState(context, requestContext.getSearchConsole());
    applyBackfill(requestContext);
    requestContext.getListener().deliverListWithName(Collections.emptyList(), message);
    context.setState(nextState);
  }

  private void applyBackfill(final GscRequestContext requestContext)
  {
    // Only in BACKFILL mode does the listener get a finished error progress, a completion and a
    // false status for GSC; in any other mode nothing extra is sent.
    if (context.getScanMode() == FetchMode.BACKFILL)
    {
      requestContext.getListener().deliverError(API.API_GSC, new Progress(1.0, ""));
      requestContext.getListener().deliverCompletion(API.API_GSC);
      requestContext.getListener().deliverStatus(API.API_GSC, false);
    }
  }

  private void failUnexpected(final String methodName)
  {
    final String message="UNEXPECTED_MESSAGE "+methodName+" in state: "+stateName;
    logger.fatal(()-> message);
    throw new IllegalStateException(message);
  }
}

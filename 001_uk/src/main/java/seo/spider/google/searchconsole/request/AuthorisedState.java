/*
 * Idle state after authorisation, holding the SearchConsole client until a request starts.
 * startRequesting builds a GscRequestContext from the account and user configs, sends it, and then
 * moves the shared StateContext to a GscAwaitingResponseState that holds the same context.
 * deAuthorize moves to a GscNotAuthorisedState. Pause and clear calls are accepted with no effect,
 * since no request is running and no data is held.
 */
package seo.spider.google.searchconsole.request;

import com.google.api.services.searchconsole.v1.SearchConsole;
import com.google.api.services.searchconsole.v1.model.ApiDataRow;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderGSCConfig;
import seo.spider.google.searchconsole.GSCAccountConfig;

import uk.co.mivotor.seospider.api.ApiCallback;

public final class AuthorisedState extends RequestState
{
  private static final Logger logger = LogManager.getLogger(AuthorisedState.class);

  private final SearchConsole searchConsole;

  public AuthorisedState(final StateContext context, final SearchConsole searchConsole)
  {
    super("GSCRequestMgrAuthorisedState", context);
    this.searchConsole = searchConsole;
  }

  @Override
  public final void deAuthorize()
  {
    context.setState(new GscNotAuthorisedState(context));
  }

  @Override
  public final void startRequesting(final GSCAccountConfig gscAccountConfig, final SpiderGSCConfig gscUserConfig, final ApiCallback listener)
  {
    final GscRequestContext requestContext = new GscRequestContext(searchConsole, gscUserConfig, gscAccountConfig, listener);
    sendRequest(requestContext);
    context.setState(new GscAwaitingResponseState(context, requestContext));
  }

  @Override
  public final void pauseRequesting()
  {
    // Do nothing - we are already in an idle state
  }

  @Override
  public final void clearData()
  {
    // Do nothing - GSC data already cleared
  }

  @Override
  public final void handleSuccessResponse(final List<ApiDataRow> rows)
  {
    // Service replies that arrive here are logged at warn, not thrown as the base class does, so a
    // stray reply leaves the state unchanged.
    logger.warn("Ignoring GSC Service Success Response received while not requesting data");
  }

  @Override
  public final void handleFailureResponse(final String failureMessage)
  {
    logger.warn("Ignoring GSC Service Failure Response received while not requesting data: {}", failureMessage);
  }
}

/*
 * State entered after a failed service response, keeping the failed request context and its error
 * message. Restarting with a changed config sends a fresh request and waits for its reply. With an
 * unchanged config it replays the stored error, which delivers an empty named list and returns to
 * the authorised state. Clearing data also returns to the authorised state. Deauthorising delivers
 * an empty list and drops to the not-authorised state, and isPaused reports true.
 */
package seo.spider.google.searchconsole.request;

import seo.spider.config.SpiderGSCConfig;
import seo.spider.google.searchconsole.GSCAccountConfig;

import uk.co.mivotor.seospider.api.ApiCallback;

public final class PausedState extends RequestState
{
  private final GscRequestContext consoleHandle;
  private final String errorMessage;

  public PausedState(final StateContext context, final GscRequestContext consoleHandle, final String errorMessage)
  {
    super("GSCRequestMgrServiceResponseFailedPausedState", context);
    this.consoleHandle = consoleHandle;
    this.errorMessage = errorMessage;
  }

  @Override
  public final void deAuthorize()
  {
    processEmptyResponse(consoleHandle);
  }

  @Override
  public final void startRequesting(final GSCAccountConfig gscAccountConfig, final SpiderGSCConfig gscUserConfig, final ApiCallback listener)
  {
    if (consoleHandle.isConfigChanged(gscAccountConfig, gscUserConfig))
    {
      final GscRequestContext nextRequest = new GscRequestContext(consoleHandle.getSearchConsole(), gscUserConfig, gscAccountConfig, listener);
      // The request built from the new config goes out, and the awaiting state is given that same
      // request.
      sendRequest(nextRequest);
      context.setState(new GscAwaitingResponseState(context, nextRequest));
    }
    else processErrorResponse(consoleHandle, errorMessage);
  }

  @Override
  public final void clearData()
  {
    context.setState(new AuthorisedState(context, consoleHandle.getSearchConsole()));
  }

  @Override
  public final boolean isPaused()
  {
    return true;
  }
}

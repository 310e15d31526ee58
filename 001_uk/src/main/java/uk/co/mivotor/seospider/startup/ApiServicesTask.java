/*
 * Startup step that builds an ApiManager from the context's workspace, config override and results
 * store, and stores it on the context. It then applies the spider config's options. When the
 * licence is active and the config is not encoded, it tries each connector that is both auto-start
 * and active. Failed connections are gathered per provider into a warning whose action passes each
 * one to the subclass's showConnectError. A StartupException from applying options makes the step
 * fatal instead. Progress text for each connection attempt goes to the status sink, and the
 * results store and config override it reads are the ones SpiderResultsBaseTask sets on the same
 * context.
 */
package uk.co.mivotor.seospider.startup;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.SpiderContext;

import uk.co.mivotor.seospider.NameEncoder;
import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.startup2.StartupException;
import uk.co.mivotor.utils.startup.StartupStep;
import uk.co.mivotor.utils.startup.StepResult;

abstract class ApiServicesTask implements StartupStep {

  private static final Logger log = LogManager.getLogger(ApiServicesTask.class);

  private final SpiderContext uiContext;
  private final Consumer<String> statusSink;

  protected ApiServicesTask(
          final SpiderContext uiContext, final Consumer<String> statusSink) {
    this.uiContext = uiContext;
    this.statusSink = statusSink;
  }

  /* Methods overridden from StartupStep */
  @Override
  public StepResult check() {
    var result = StepResult.success();

    var apiManager = new ApiManager(
        uiContext.getBootstrapConfig().workspace(),
        uiContext.getConfigOverride(),
        uiContext.getResultsStore());
    // Set before any connection attempt, so the context holds the manager even when applyOptions
    // or a later connection fails.
    uiContext.setApiConfig(apiManager);

    try {
      apiManager.applyOptions(uiContext.getSpiderConfig(), this::showConnecting);

      // Connections are only tried when the licence is active and the spider config is not
      // encoded by NameEncoder.
      if (uiContext.getUserPrefs().isActive()
          && !NameEncoder.isEncoded(uiContext.getSpiderConfig())) {
        var responses = connectAll(apiManager);
        // An empty map means every tried connection succeeded or none was tried, and the result
        // stays success.
        if (!responses.isEmpty()) {
          // The warning carries a deferred action: error handling happens only when that action
          // runs, once per failed provider, in attempt order.
          result = StepResult.warn(() -> responses.forEach(
              this::showConnectError));
        }
      }
    } catch (final StartupException e) {
      result = StepResult.fatal("ApiServices Startup Checker Error",
          e.getLocalizedMessage());
    }

    return result;
  }

  @Override
  public String getProgressMessage() {
    return "API Services";
  }

  protected abstract void showConnectError(
          final ApiProvider provider, final StartupException exception);

  /**
   * A failure is logged and recorded but does not stop the loop. The LinkedHashMap keeps failures
   * in connection order, and a second failure for the same provider replaces the first.
   */
  private Map<ApiProvider, StartupException> connectAll(final ApiManager apis) {
    final Map<ApiProvider, StartupException> exceptions = new LinkedHashMap<>();
    for (final ApiConnector connector : apis.getApis()) {
      if (!connector.isAutoStart() || !connector.isActive()) {
        continue;
      }
      try {
        apis.runApi(connector, this::showConnecting);
      } catch (final StartupException e) {
        log.warn(() -> "Failed to connect to " + connector.getProvider() + " " + e, e);
        exceptions.put(connector.getProvider(), e);
      }
    }
    return exceptions;
  }

  /**
   * Serves as the progress callback for both applyOptions and runApi, turning each provider's name
   * into the translated splash.connectingapi text.
   */
  private void showConnecting(final ApiProvider apiProvider) {
    statusSink.accept(Messages.translate("splash.connectingapi", apiProvider.getName()));
  }
}

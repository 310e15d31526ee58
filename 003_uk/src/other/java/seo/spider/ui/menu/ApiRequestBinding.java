/*
 * Wraps a tab's crawl state holder and an API manager into one JavaFX boolean binding, so a menu
 * item can follow crawl state and API connections through a single observable.
 */
package seo.spider.ui.menu;

import java.util.concurrent.Callable;

import javafx.beans.Observable;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;

import seo.spider.ui.CrawlState;
import seo.spider.ui.TabStateHolder;

import uk.co.mivotor.seospider.api.ApiManager;

public final class ApiRequestBinding {
  private final TabStateHolder crawlController;
  private final ApiManager apiConfig;

  /**
   * Private, so instances exist only inside create, which captures one in the lambda.
   */
  private ApiRequestBinding(TabStateHolder crawlController, ApiManager apiConfig) {
    this.crawlController = crawlController;
    this.apiConfig = apiConfig;
  }

  // True while a paused or finished crawl is open and an API is connected.
  public static BooleanBinding create(TabStateHolder tabStateHolder, ApiManager apiConfig) {
    ApiRequestBinding menuBinding = new ApiRequestBinding(tabStateHolder, apiConfig);

    Callable binding;
    // The only dependencies are the state property and the connection state, so a change in
    // isEnabled alone causes no recomputation until one of those two fires.
    return Bindings.createBooleanBinding(binding = () -> (
            menuBinding.crawlController.getState() == CrawlState.PAUSED ||
                    menuBinding.crawlController.getState() == CrawlState.CRAWL_COMPLETE) &&
            menuBinding.apiConfig.hasConnectedApis() &&
            menuBinding.crawlController.isEnabled(),
        new Observable[]{menuBinding.crawlController.stateProperty(), menuBinding.apiConfig.getConnectionState()});
  }
}

/*
 * ApiServicesTask bound to a window, reporting each failed API connection with a blocking alert
 * dialog owned by that window.
 */
package uk.co.mivotor.seospider.startup;

import java.util.function.Consumer;

import javafx.stage.Window;

import seo.spider.ui.SpiderContext;

import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs2;
import uk.co.mivotor.utils.startup2.StartupException;

/**
 * Shows an error dialog for each API that failed to connect.
 */
public final class ConnectApiTask extends ApiServicesTask {

  private final Window window;

  public ConnectApiTask(
          final Window window, final SpiderContext uiContext,
          final Consumer<String> statusSink) {
    super(uiContext, statusSink);
    this.window = window;
  }


  @Override
  protected final void showConnectError(ApiProvider provider, final StartupException exception) {
    // The title is the translated connect-failed text and the body is the exception's localized
    // message. showAndWait blocks, so several failures give one dialog after another.
    AlertDialogs2.showAndWait(window, Messages.translate("api.error.connectfailed"),
            exception.getLocalizedMessage());
  }
}

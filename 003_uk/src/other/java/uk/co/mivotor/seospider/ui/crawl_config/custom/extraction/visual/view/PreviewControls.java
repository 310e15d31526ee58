/*
 * Builds the address bar and a three-way display-mode toggle shown above the preview, and shows
 * the invalid-URL alert. Pressing Enter in the bar and changing the toggle both call the
 * controller stored by update. update must therefore run before the user can act on either, or the
 * controller is still null. update also binds the bar to the fetcher's URL and source-fetched
 * properties, and makes the progress indicator's focus follow the bar's focus.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.view;

import javafx.application.Platform;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.control.ControlsEventHandler;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.control.PreviewController;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.model.DisplayMode;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.session.ExtractionController;
import uk.co.mivotor.utils.ui.controls.AddressBar;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.ui.dialogs.alerts.Dialogs;
import uk.co.mivotor.utils.ui.layout.WindowUtils;

public final class PreviewControls implements UrlErrorAlert {

  private final AddressBar urlField;
  private PreviewController controller;

  public PreviewControls(final SpiderConfig settings) {
    final var urlHistory = settings.getAppearance().getThemeConfig().getUrlHistory();
    urlField = new AddressBar(urlHistory);
    // The controller field is read when the action fires, not when the handler is created, so it
    // may be assigned later by update.
    urlField.setOnAction(event -> {
      controller.loadUrl(urlField.getText());
    });

    // Focus is requested on a later UI pulse, after the constructor returns and the field can be
    // placed in a scene.
    Platform.runLater(urlField::requestFocus);
  }

  public Pane createControls() {
    final var box = new VBox();
    HBox.setHgrow(box, Priority.ALWAYS);
    box.setSpacing(5);

    final var test = Controls.radioButton(Messages.get("configuration.custom.extraction.visual.display.webpage"));
    test.setId("configuration_visual_custom_extraction_complete_page_toggle");
    final var html = Controls.radioButton(Messages.get("configuration.custom.extraction.visual.display.rendered"));
    html.setId("configuration_visual_custom_extraction_rendered_html_toggle");
    final var source = Controls.radioButton(Messages.get("configuration.custom.extraction.visual.display.source"));
    source.setId("configuration_visual_custom_extraction_source_html_toggle");

    final var toggleGroup = new ToggleGroup();
    toggleGroup.getToggles().addAll(test, html, source);
    // The first toggle is selected before the listener is added, so this initial COMPLETE choice
    // does not reach the controller.
    toggleGroup.selectToggle(test);
    toggleGroup.selectedToggleProperty()
        .addListener((observable, oldValue, newValue) -> {
          // Each radio button maps to one DisplayMode, in the same order as they are added:
          // complete page, rendered HTML, source HTML.
          if (newValue.equals(test)) {
            controller.setDisplayMode(DisplayMode.COMPLETE);
            return;
          }
          if (newValue.equals(html)) {
            controller.setDisplayMode(DisplayMode.RENDERED_HTML);
            return;
          }
          if (newValue.equals(source)) {
            controller.setDisplayMode(DisplayMode.SOURCE_HTML);
          }
        });

    final var buttonsBox = new HBox();
    buttonsBox.setSpacing(5);
    buttonsBox.getChildren().addAll(test, html, source);

    box.getChildren().addAll(urlField, buttonsBox);
    return box;
  }

  public void update(final ControlsEventHandler controller,
      final ExtractionController extractionController) {
    this.controller = controller;
    this.urlField.bindProperties(extractionController.getFetcher().getStage().getUrlProperty(),
        extractionController.getFetcher().sourceFetchedProperty());
    // The binding is one-way, so the progress focus can no longer be set directly.
    extractionController.getProgress().focusProperty().bind(urlField.focusedProperty());
  }

  @Override
  public void showInvalidUrlAlert() {
    // The alert is parented to whichever window currently holds the address bar.
    Dialogs.showAlert(WindowUtils.getWindow(urlField),
        Messages.get("configuration.custom.extraction.visual.url.invalid.title"),
        Messages.get("configuration.custom.extraction.visual.url.invalid.message"));
  }

}

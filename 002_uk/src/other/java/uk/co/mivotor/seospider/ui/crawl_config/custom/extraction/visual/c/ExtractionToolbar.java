/*
 * Builds the URL entry and the view-mode toggles of the visual extraction window, and passes user
 * input to a VisualExtractionPresenter. The constructor creates the URL field, createPane lays it
 * out above three mutually exclusive toggles, and bind supplies the presenter and ties the field
 * to the view model. Both the Enter action and the toggle listener call the presenter, so bind
 * must run before the user can act.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.c;

import static javafx.scene.layout.Priority.ALWAYS;
import static uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.b.ViewMode.COMPLETE;
import static uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.b.ViewMode.RENDERED_HTML;
import static uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.b.ViewMode.SOURCE_HTML;
import static uk.co.mivotor.seospider.i18n.Messages.translate;
import static uk.co.mivotor.utils.V.a.ToggleButtons.createToggleButton;
import static uk.co.mivotor.utils.V.c.b.Alerts.showAlert;
import static uk.co.mivotor.utils.V.g.NodeUtils.getWindow;

import javafx.application.Platform;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import seo.spider.config.SpiderConfig;
import seo.spider.ui.UrlFieldSettings;

import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.presenter.VisualExtractionPresenter;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.b.ExtractionViewModel;
import uk.co.mivotor.utils.V.a.UrlTextField;

public final class ExtractionToolbar implements ExtractionToolbarView {

  private final UrlTextField urlField;

  private VisualExtractionPresenter controller;

  public ExtractionToolbar(SpiderConfig spiderConfig) {
    UrlFieldSettings urlSettings = spiderConfig.getExtractionConfig().getVisualSettings().getUrlFieldSettings();

    // URL text field
    urlField = new UrlTextField(urlSettings);
    // Pressing Enter passes the field text unchanged to the presenter.
    urlField.setOnAction(actionEvent -> controller.setUrl(urlField.getText()));

    // Give focus to URL text field
    Platform.runLater(urlField::requestFocus);
  }

  /**
   * Each call builds fresh toggles but reuses the single urlField, and adding it to a new VBox
   * removes it from any earlier pane.
   */
  public final Pane createPane() {
    VBox toolbar = new VBox();
    HBox.setHgrow(toolbar, ALWAYS);
    toolbar.setSpacing(5);

    ToggleButton completePage = createToggleButton(
        translate("configuration.custom.extraction.visual.display.webpage")
    );
    completePage.setId("configuration_visual_custom_extraction_complete_page_toggle");
    ToggleButton rendered = createToggleButton(
        translate("configuration.custom.extraction.visual.display.rendered")
    );
    rendered.setId("configuration_visual_custom_extraction_rendered_html_toggle");
    ToggleButton source = createToggleButton(
        translate("configuration.custom.extraction.visual.display.source")
    );
    source.setId("configuration_visual_custom_extraction_source_html_toggle");

    ToggleGroup group = new ToggleGroup();
    group.getToggles().addAll(completePage, rendered, source);
    // The default is selected before the listener below is attached, so the presenter is not told
    // about it.
    group.selectToggle(completePage);
    // Clicking the selected toggle in a plain ToggleGroup deselects it and passes null here, so
    // equals is called on the buttons, not on newToggle.
    group.selectedToggleProperty().addListener((obs, old, newToggle) -> {
      // When newToggle is null no branch matches and setViewMode is not called.
      if (completePage.equals(newToggle)) {
        controller.setViewMode(COMPLETE);
      } else if (rendered.equals(newToggle)) {
        controller.setViewMode(RENDERED_HTML);
      } else if (source.equals(newToggle)) {
        controller.setViewMode(SOURCE_HTML);
      }
    });

    HBox toggleHBox = new HBox();
    toggleHBox.setSpacing(5);
    toggleHBox.getChildren().addAll(completePage, rendered, source);

    toolbar.getChildren().addAll(urlField, toggleHBox);

    return toolbar;
  }

  public final void bind(VisualExtractionPresenter controller, ExtractionViewModel viewModel) {
    this.controller = controller;

    urlField.configure(
        viewModel.getOptions().getDisplay().getUrl(),
        viewModel.getOptions().getUrlHandler()
    );
    // The view model's focused property now follows the field's focus, and setting it directly
    // throws while it is bound.
    viewModel.getFocusState().getFocused().bind(urlField.focusedProperty());
  }

  @Override
  public final void showUrlError() {
    // The alert is owned by the window that holds the URL field.
    Window window = getWindow(urlField);
    showAlert(
        window,
        translate("configuration.custom.extraction.visual.url.invalid.title"),
        translate("configuration.custom.extraction.visual.url.invalid.message")
    );
  }
}

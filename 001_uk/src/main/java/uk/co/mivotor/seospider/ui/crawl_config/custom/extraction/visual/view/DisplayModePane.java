/*
 * Builds the URL entry and display-mode controls for the visual extraction window. These are an
 * AddressBar backed by the stored URL history and a row of three toggle buttons for the complete
 * page, rendered HTML and source HTML. Pressing enter in the bar and switching toggles both
 * forward to the callbacks given to bind, so bind must be called before the user can act on these
 * controls. bind also ties the bar to the fetcher's load state and URL and feeds the bar's focus
 * state into the model. The pane also serves as the InvalidUrlNotifier, reporting a bad URL with
 * an alert dialog.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.view;

import javafx.application.Platform;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.session.ExtractionStage;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.model.ExtractionModel;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.presenter.ExtractionCallbackImpl;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.presenter.ExtractionCallbacks;
import uk.co.mivotor.utils.store.StringHistory;
import uk.co.mivotor.utils.bg.controls.AddressBar;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs;
import uk.co.mivotor.utils.bg.fx.FxThreads;

public final class DisplayModePane implements InvalidUrlNotifier {

    private final AddressBar urlField;
    /**
     * Set only in bind; both the address bar action and the toggle listener read it when they
     * fire.
     */
    private ExtractionCallbacks resultsView;

    // ----------------------------------------------------------------------------
    //  Init
    // ----------------------------------------------------------------------------

    public DisplayModePane(final SpiderConfig config) {

        // The history comes from the display config held by SpiderConfig, not from this pane.
        final StringHistory stringHistory = config.getExcludeConfig().getDisplayConfig().getUrlHistory();
        final AddressBar urlField = new AddressBar(stringHistory);
        urlField.setOnAction(event -> resultsView.setUrl(urlField.getText()));
        // Queued to run later on the FX thread, after the constructor returns, so the focus
        // request comes once the bar can be placed in a scene.
        Platform.runLater(urlField::requestFocus);

        this.urlField = urlField;
    }

    // ----------------------------------------------------------------------------
    //  Build View
    // ----------------------------------------------------------------------------

    public final Pane createContent() {
        final var vBox = new VBox();
        // Takes effect only when the returned box is a child of an HBox, where it lets the box
        // take the spare width.
        HBox.setHgrow(vBox, Priority.ALWAYS);

        vBox.setSpacing(5.0);
        vBox.getChildren().addAll(urlField, createRadioButtons());

        return vBox;
    }

    // ----------------------------------------------------------------------------
    //  Build Fields
    // ----------------------------------------------------------------------------

    private HBox createRadioButtons() {
        final ToggleButton radioComplete = ControlFactory.toggleButton(Messages.translate("configuration.custom.extraction.visual.display.webpage"));
        radioComplete.setId("configuration_visual_custom_extraction_complete_page_toggle");
        final ToggleButton radioRendered = ControlFactory.toggleButton(Messages.translate("configuration.custom.extraction.visual.display.rendered"));
        radioRendered.setId("configuration_visual_custom_extraction_rendered_html_toggle");
        final ToggleButton radioSource = ControlFactory.toggleButton(Messages.translate("configuration.custom.extraction.visual.display.source"));
        radioSource.setId("configuration_visual_custom_extraction_source_html_toggle");

        final var displayModeGroup = new ToggleGroup();
        displayModeGroup.getToggles().addAll(radioComplete, radioRendered, radioSource);
        // The complete page toggle starts selected without a callback, because the listener is
        // added only afterwards.
        displayModeGroup.selectToggle(radioComplete);

        // Maps the newly selected toggle to an ExtractionStage by comparing it with the three
        // buttons created above.
        displayModeGroup.selectedToggleProperty().addListener((o, oldValue, newValue) -> {
            if (newValue.equals(radioComplete)) {
                resultsView.setMode(ExtractionStage.COMPLETE);
            } else if (newValue.equals(radioRendered)) {
                resultsView.setMode(ExtractionStage.RENDERED_HTML);
            } else if (newValue.equals(radioSource)) {
                resultsView.setMode(ExtractionStage.SOURCE_HTML);
            }
        });

        final var hBox = new HBox();
        hBox.setSpacing(5.0);
        hBox.getChildren().addAll(radioComplete, radioRendered, radioSource);

        return hBox;
    }

    // ----------------------------------------------------------------------------
    //  Controller Bindings
    // ----------------------------------------------------------------------------

    public final void bind(final ExtractionCallbackImpl resultsView, final ExtractionModel model) {
        this.resultsView = resultsView;

        // Both arguments come from the model's fetcher, so the bar shows the fetcher's current
        // load state and URL.
        urlField.bindLoadState(model.getFetcher().getRules().loadStateProperty(), model.getFetcher().urlProperty());
        // This is a one-way binding: the model's urlFocused property follows the bar's focus, and
        // setting it directly afterwards throws because it is bound.
        model.urlFocusedProperty().bind(urlField.focusedProperty());
    }

    // ----------------------------------------------------------------------------
    //  Error Handlers
    // ----------------------------------------------------------------------------

    @Override
    public final void showInvalidUrlError() {
        AlertDialogs.showAndWait(FxThreads.findOwnerWindow(urlField),
                Messages.translate("configuration.custom.extraction.visual.url.invalid.title"),
                Messages.translate("configuration.custom.extraction.visual.url.invalid.message"));
    }

}

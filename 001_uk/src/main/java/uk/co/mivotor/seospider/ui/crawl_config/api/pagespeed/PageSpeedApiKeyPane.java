/*
 * Builds the PageSpeed account section, where the user picks a data source and then either enters
 * an API key or sets how many local requests may be outstanding. The dropdown's value is mirrored
 * into sourceProperty, which gates the connect button and auto-connect checkbox and decides which
 * row is shown. Key edits and spinner changes are written straight into the shared
 * PageSpeedSettings, and connecting hands the source and key to fetchData, reporting back on the
 * FX thread.
 */
package uk.co.mivotor.seospider.ui.crawl_config.api.pagespeed;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.util.Arrays;

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.controlsfx.control.textfield.CustomTextField;

import uk.co.mivotor.seospider.api.pagespeed.PageSpeedSettings;
import uk.co.mivotor.seospider.api.pagespeed.PageSpeedSource;
import uk.co.mivotor.seospider.ui.crawl_config.api.AbstractApiAccountPane;
import uk.co.mivotor.utils.settings.controls.IntegerSpinner;
import uk.co.mivotor.utils.settings.controls.IntegerSpinnerBuilder;
import uk.co.mivotor.utils.settings.controls.NumberSpinner;
import uk.co.mivotor.utils.options.OptionsBuilder;
import uk.co.mivotor.utils.bg.controls.ClearableTextField;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.ui.components.DropDown;

public final class PageSpeedApiKeyPane extends AbstractApiAccountPane {
    private static final String ACCOUNT_NOTE = translate("configuration.psi.account.note", "https://developers.google.com/speed/docs/insights/v5/get-started#key");
    private static final String LOCAL_NOTE = translate("configuration.psi.local.note");

    private final ClearableTextField keyField;
    private final PageSpeedSettings settings;
    /**
     * Stays null until buildContent binds it to the dropdown, which is why onConnecting falls back
     * to the settings' data source.
     */
    private final ObjectProperty<PageSpeedSource> sourceProperty;

    public PageSpeedApiKeyPane(final PageSpeedSettings settings) {
        super(ACCOUNT_NOTE, settings);
        this.settings = settings;
        this.keyField = new ClearableTextField();
        this.keyField.setFieldId("api_key_text_field");

        this.sourceProperty = new SimpleObjectProperty<PageSpeedSource>();

        final CustomTextField textField = keyField.getField();
        // The field starts from getApiKey, while every later edit is saved through setSecretKey by
        // the listener below.
        textField.setText(settings.getApiKey());

        textField.setPromptText(translate("api.account.secretkey"));
        HBox.setHgrow(textField, Priority.ALWAYS);
        textField.textProperty().addListener((obs, oldVal, newVal) -> setApiKey(newVal));
        // Both controls are disabled only when the key is empty and the source is REMOTE; with an
        // empty key and a LOCAL source, or no source yet, they stay enabled.
        connectButton.disableProperty().bind(keyField.getField().textProperty().isEmpty().and(sourceProperty.isEqualTo(PageSpeedSource.REMOTE)));
        autoConnectCheckBox.disableProperty().bind(keyField.getField().textProperty().isEmpty().and(sourceProperty.isEqualTo(PageSpeedSource.REMOTE)));

        sourceProperty.addListener((obs, oldVal, newVal) -> {
            // store the entered key when the source becomes remote
            if (newVal == PageSpeedSource.REMOTE) {
                setApiKey(textField.getText());
            }
        });
    }

    @Override
    protected Node buildContent() {
        final GridPane gridPane = ControlFactory.gridPane(ControlFactory.leftAlignedColumn(), ControlFactory.growingColumn());
        HBox.setHgrow(gridPane, Priority.ALWAYS);
        // Allows 1 to 20 outstanding requests, starts from the stored local concurrency and writes
        // each new value back to settings.
        final IntegerSpinner maxRequestsSpinner = new IntegerSpinnerBuilder()
                .setElementId("pagespeed_max_outstanding_request_spinner")
                .setKey(translate("configuration.psi.lighthouse.max_outstanding_requests"))
                .setInitial(settings.getLocalConcurrency())
                .setMin(1)
                .setMax(20)
                .setDescription(translate("configuration.psi.lighthouse.max_outstanding_requests.tooltip"))
                .setListener((obs, oldVal, newVal) -> {
                    statusLog.track("Set Max outstanding requests: " + newVal);
                    settings.setLocalConcurrency(newVal);
                }).build();

        final Label apiKeyLabel = new Label(translate("api.account.secretkey"));
        // A previously used source wins over the configured default; for example, a last source of
        // LOCAL opens the dropdown on LOCAL even when the data source is REMOTE.
        final PageSpeedSource startingSource = settings.getLastSource().orElse(settings.getDataSource());
        final Label sourceLabel = new Label(translate("configuration.psi.lighthouse.source"));
        final DropDown<PageSpeedSource> sourceDropDown = new OptionsBuilder<>(Arrays.asList(PageSpeedSource.values()), PageSpeedSource::getLocalizedName, startingSource, () -> {})
                .withTitle("pagespeed_source_drop_down")
                .withSelectionListener(newSource -> {
                    statusLog.track("Data source: " + newSource);
                    settings.setDataSource(newSource);
                    updateSourceRows(newSource, maxRequestsSpinner, apiKeyLabel, gridPane);
                    updateNote(newSource);
                })
                .build();

        // If the dropdown starts on REMOTE, binding changes the value from null and fires the
        // source listener, so the current key is saved once here.
        sourceProperty.bind(sourceDropDown.valueProperty());
        //initial setup of note
        updateNote(sourceDropDown.getSelectedItem());

        gridPane.add(sourceLabel,0,0);
        gridPane.add(sourceDropDown.getNode(), 1, 0);
        // Row 1 is filled here for the starting source, before any selection is made.
        updateSourceRows(sourceDropDown.getSelectedItem(), maxRequestsSpinner, apiKeyLabel, gridPane);

        addToGrid(gridPane, 2, settings);
        return gridPane;
    }

    private void updateNote(final PageSpeedSource source) {
        // REMOTE shows the account note with its key link; LOCAL, or any other value, shows the
        // local note.
        showInfo(source == PageSpeedSource.REMOTE ? ACCOUNT_NOTE : LOCAL_NOTE);
    }

    private void setApiKey(final String key) {
        // Every text change lands here, so settings hold the key exactly as typed, including an
        // empty string after clearing.
        settings.setSecretKey(key);
        // if the key is deleted from textbox, also disable auto-connect
        if(key.isBlank()) {
            autoConnectCheckBox.setSelected(false);
        }
    }

    // row 1 holds either the local request spinner or the remote API key field
    private void updateSourceRows(final PageSpeedSource source, final NumberSpinner<Integer> maxRequestsSpinner, final Label apiKeyLabel, final GridPane gridPane) {
        // All four nodes are removed first because a GridPane rejects a node that is already its
        // child, and only the pair for the current source should remain.
        gridPane.getChildren().remove(maxRequestsSpinner.getLabel());
        gridPane.getChildren().remove(maxRequestsSpinner.getSpinner());
        gridPane.getChildren().remove(apiKeyLabel);
        gridPane.getChildren().remove(keyField.getField());
        if(source == PageSpeedSource.LOCAL) {
            gridPane.add(maxRequestsSpinner.getLabel(), 0, 1);
            gridPane.add(maxRequestsSpinner.getSpinner(), 1, 1);
        } else {
            gridPane.add(apiKeyLabel, 0, 1);
            gridPane.add(keyField.getField(), 1, 1);
        }
    }

    @Override
    protected void onDisconnected() {
        // Disconnecting only stops the settings' work; nothing in this pane is reset.
        settings.stop();
    }

    @Override
    protected void onConnecting() {
        // The connection uses the source shown in the dropdown, or the default source before the
        // dropdown exists. The callback can arrive off the FX thread, so the UI work is posted with Platform.runLater.
        final PageSpeedSource source = sourceProperty.get() != null ? sourceProperty.get() : settings.getDataSource();
        // The key is read from the field at connect time; a valid result clears the error by
        // passing null and refreshes the state, otherwise the result's message is shown.
        settings.fetchData(source, keyField.getField().getText(), result -> Platform.runLater(() -> {
            showConnectError(result.isValid() ? null : result.getMessage());
            if (result.isValid()) {
                updateState();
            }
        }));
    }
}

/*
 * Settings pane for a Moz account, with an access-token field and an account-type drop-down. Each
 * token edit is written straight into `api`. A blank token unticks the inherited auto-connect box,
 * and the connect and auto-connect controls stay disabled while the field is empty. Connecting
 * fetches the account in the background, then on the JavaFX thread shows the error or refreshes
 * state and request counts. Disconnecting stops `api`.
 */
package uk.co.mivotor.seospider.ui.crawl_config.api.moz;

import java.util.Arrays;

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.controlsfx.control.textfield.CustomTextField;

import uk.co.mivotor.seospider.api.moz.ServiceKeys;
import uk.co.mivotor.seospider.api.moz2.MozAccountType;
import uk.co.mivotor.seospider.ui.crawl_config.api.AbstractApiAccountPane;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.controls.ClearableTextField;
import uk.co.mivotor.utils.bg.controls.ControlFactory;

public final class MozAccountConfig extends AbstractApiAccountPane {

    private static final String ACCOUNT_NOTE = uk.co.mivotor.seospider.i18n.Messages.translate("configuration.moz.account.note",
            "https://moz.com/products/mozscape/access", "https://moz.com/products/api/pricing");

    private final ServiceKeys api;
    private final ObjectProperty<MozAccountType> accessLevel;
    private final ClearableTextField apiKeyField;

    public MozAccountConfig(ServiceKeys api, ObjectProperty<MozAccountType> accessLevel) {
        super(ACCOUNT_NOTE, api);
        this.api = api;
        this.accessLevel = accessLevel;
        apiKeyField = new ClearableTextField();
        apiKeyField.setFieldId("api_key_text_field");
        CustomTextField textField = apiKeyField.getField();
        // The stored token is set before the listener is attached, so this first fill is not
        // written back to `api`.
        textField.setText(api.getAccessToken());
        HBox.setHgrow(textField, Priority.ALWAYS);
        // Every edit, including clearing the field, replaces the stored token. `isBlank` also
        // treats whitespace-only text as blank, while the bindings below use `isEmpty`, so
        // whitespace alone unticks auto connect but leaves both controls enabled.
        textField.textProperty().addListener((observable, oldValue, newValue) -> {
            this.api.setAccessToken(newValue);
            if (apiKeyField.getField().getText().isBlank()) {
                autoConnectCheckBox.setSelected(false);
            }
        });
        connectButton.disableProperty().bind(textField.textProperty().isEmpty());
        autoConnectCheckBox.disableProperty().bind(textField.textProperty().isEmpty());
        // If the inherited state already reports a connection when the pane is built, the counts
        // are shown at once rather than waiting for a new connect.
        if (isConnected()) {
            loadAccountCounts();
        }
    }

    /**
     * Formats three numbers from `api.getAccountInfo()` into one translated line: URLs requested,
     * successful requests and failed requests, in that order.
     */
    private void loadAccountCounts() {
        setInfoText(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.moz.account.counts",
                api.getAccountInfo().getUrlsRequested(), api.getAccountInfo().getSuccessfulRequests(),
                api.getAccountInfo().getFailedRequests()));
    }

    @Override
    protected final Node buildContent() {
        var grid = ControlFactory.gridPane(ControlFactory.leftAlignedColumn(), ControlFactory.growingColumn());
        HBox.setHgrow(grid, Priority.ALWAYS);

        final var apiKeyText = new Label(uk.co.mivotor.seospider.i18n.Messages.translate("mozscape.account.accesstoken"));
        final var accessLevelText = new Label(uk.co.mivotor.seospider.i18n.Messages.translate("mozscape.account.type"));

        grid.add(apiKeyText, 0, 0);
        grid.add(apiKeyField.getField(), 1, 0);
        
        grid.add(accessLevelText, 0, 1);

        // Offers every `MozAccountType` in declaration order, labelled by its localized name, with
        // the access level stored in `api` preselected.
        var accountTypeDropDown = new DropDown<>(Arrays.asList(MozAccountType.values()), MozAccountType::getLocalizedName);
        accountTypeDropDown.setId("moz_access_level_drop_down");
        accountTypeDropDown.setSelectedItem(api.getAccessLevel());

        // Logs the choice, stores it in `api`, then sets the shared property so the Moz metric
        // page sees the new level.
        accountTypeDropDown.valueProperty().addListener((observable, oldValue, newValue) -> {
            uk.co.mivotor.utils.logging.UserEventLogger.logUserClick("Moz Access Level " + newValue);

            MozAccountType account = newValue;
            api.setAccessLevel(account);

            // Notify Moz metric page of update
            accessLevel.set(account);
        });

        var accessLevelHBox = new HBox(10);
        accessLevelHBox.getChildren().add(accountTypeDropDown.getNode());
        accessLevelHBox.setAlignment(Pos.BASELINE_LEFT);

        grid.add(accessLevelHBox, 1, 1);
        
        // Inherited rows start at row 2, below the token row (0) and the account-type row (1).
        addToGrid(grid, 2, api);

        return grid;
    }

    @Override
    protected final void onConnecting() {
        // The result is handled inside `Platform.runLater`, so UI updates run on the JavaFX
        // thread. A valid result passes `null` to `showConnectError` and then refreshes state and
        // counts; an invalid one passes the result's message.
        api.fetchAccount(apiKeyField.getField().getText(), (result) -> {
            Platform.runLater(() -> {
                super.showConnectError(result.isValid() ? null : result.getMessage());
                
                if (result.isValid()) {
                    super.updateState();
                    loadAccountCounts();
                }
            });
        });
    }

    @Override
    protected final void onDisconnected() {
        api.stop();
    }

}

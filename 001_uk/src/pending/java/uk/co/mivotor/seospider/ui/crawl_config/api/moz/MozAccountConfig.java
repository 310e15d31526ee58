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

import uk.co.mivotor.seospider.api.e.id;
import uk.co.mivotor.seospider.api.e.id1986286646;
import uk.co.mivotor.seospider.ui.crawl_config.c.id234677204;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.controls.ClearableTextField;
import uk.co.mivotor.utils.bg.controls.ControlFactory;

/**
 * Account panel for the Moz API: edits the stored access key, connects and disconnects, and
 * publishes the chosen access level through the shared property.
 */
public final class MozAccountConfig extends id234677204 {

    private static final String ACCOUNT_NOTE = uk.co.mivotor.seospider.i18n.Messages.translate("configuration.moz.account.note",
            "https://moz.com/products/mozscape/access", "https://moz.com/products/api/pricing");

    private final id api;
    private final ObjectProperty<id1986286646> accessLevel;
    private final ClearableTextField apiKeyField;

    public MozAccountConfig(id api, ObjectProperty<id1986286646> accessLevel) {
        super(ACCOUNT_NOTE, api);
        this.api = api;
        this.accessLevel = accessLevel;
        apiKeyField = new ClearableTextField();
        apiKeyField.setFieldId("api_key_text_field");
        CustomTextField textField = apiKeyField.getField();
        textField.setText(api.id1042291041());
        HBox.setHgrow(textField, Priority.ALWAYS);
        // Every edit is written straight to the API object, so the stored key always follows the
        // field; blanking it also clears the toggle below.
        textField.textProperty().addListener((observable, oldValue, newValue) -> {
            this.api.id142006137(newValue);
            if (apiKeyField.getField().getText().isBlank()) {
                id142006137_2.setSelected(false);
            }
        });
        // Both controls stay disabled while the key field is empty, so neither can act without a
        // key.
        id1986286646_2.disableProperty().bind(textField.textProperty().isEmpty());
        id142006137_2.disableProperty().bind(textField.textProperty().isEmpty());
        // Counts are only fetched when the base check passes at construction; otherwise they
        // appear after a successful connect.
        if (id1434253325() == true) {
            loadAccountCounts();
        }
    }

    /**
     * Shows three account figures read from the API object through one localized message.
     */
    private void loadAccountCounts() {
        id142006137(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.moz.account.counts",
                api.id1310657467().id995128248(), api.id1310657467().id284993349(),
                api.id1310657467().id945878610()));
    }

    @Override
    protected final Node id1986286646() {
        var grid = ControlFactory.tooltip(ControlFactory.leftAlignedColumn(), ControlFactory.growingColumn());
        HBox.setHgrow(grid, Priority.ALWAYS);

        final var apiKeyText = new Label(uk.co.mivotor.seospider.i18n.Messages.translate("mozscape.account.accesstoken"));
        final var accessLevelText = new Label(uk.co.mivotor.seospider.i18n.Messages.translate("mozscape.account.type"));

        grid.add(apiKeyText, 0, 0);
        grid.add(apiKeyField.getField(), 1, 0);
        
        grid.add(accessLevelText, 0, 1);

        var accountTypeDropDown = new DropDown<>(Arrays.asList(id1986286646.values()), id1986286646::id1986286646);
        accountTypeDropDown.id1986286646("moz_access_level_drop_down");
        accountTypeDropDown.id1986286646(api.id1575318163());

        // The drop-down hands back an untyped value, so it is cast to the access level before
        // being stored.
        accountTypeDropDown.id().addListener((observable, oldValue, newValue) -> {
            uk.co.mivotor.utils.logging.UserEventLogger.logUserClick("Moz Access Level " + newValue);

            id1986286646 account = (id1986286646) newValue;
            api.id1986286646(account);

            // Notify Moz metric page of update
            accessLevel.set(account);
        });

        var accessLevelHBox = new HBox(10);
        accessLevelHBox.getChildren().add(accountTypeDropDown.id1986286646());
        accessLevelHBox.setAlignment(Pos.BASELINE_LEFT);

        grid.add(accessLevelHBox, 1, 1);
        
        id1986286646(grid, 2, api);

        return grid;
    }

    @Override
    protected final void id142006137() {
        // The connect callback may arrive off the JavaFX thread, so all UI updates are moved onto
        // it with runLater.
        api.id1986286646(apiKeyField.getField().getText(), (result) -> {
            Platform.runLater(() -> {
                // On success the error slot is set to null, which clears any earlier message.
                super.id406866189(result.id185793919() ? null : result.id());
                
                // Counts are only reloaded after a successful connect, so stale figures from a
                // failed attempt are never shown.
                if (result.id185793919()) {
                    super.id234677204();
                    loadAccountCounts();
                }
            });
        });
    }

    @Override
    protected final void id185793919() {
        api.id896187477();
    }

}

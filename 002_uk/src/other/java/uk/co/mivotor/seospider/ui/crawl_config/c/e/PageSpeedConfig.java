/*
 * Settings pane for PageSpeed, where a source drop-down with `REMOTE` and `LOCAL` values decides
 * what row 1 of the grid holds. `LOCAL` shows a concurrent request limit control; any other value
 * shows the key field. `sourceProperty` stays null until `id1986286646()` builds the grid and
 * binds it to the drop-down, and both the disable bindings and the connect call read it. Key edits
 * go through `onKeyChanged`, and switching back to `REMOTE` sends the current key again.
 */
package uk.co.mivotor.seospider.ui.crawl_config.c.e;

import java.util.Arrays;

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

import org.controlsfx.control.textfield.CustomTextField;

import uk.co.mivotor.seospider.api.pagespeed.id;
import uk.co.mivotor.seospider.ui.crawl_config.c.id234677204;
import uk.co.mivotor.utils.V.a.id475717657;
import uk.co.mivotor.utils.V.a.id762949364;
import uk.co.mivotor.utils.e.b.a.id1434253325;

public final class PageSpeedConfig extends id234677204 {

    private static final String ACCOUNT_NOTE = uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.psi.account.note",
            "https://developers.google.com/speed/docs/insights/v5/get-started#key");
    private static final String LOCAL_NOTE = uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.psi.local.note");

    private final id api;
    private final id475717657 apiKeyField;
    private final ObjectProperty<uk.co.mivotor.seospider.api.pagespeed.id142006137> sourceProperty;

    public PageSpeedConfig(id api) {
        super(ACCOUNT_NOTE, api);
        this.api = api;
        apiKeyField = new id475717657();
        apiKeyField.id1986286646("api_key_text_field");
        // Until the drop-down is bound, the value is null, so `isEqualTo(REMOTE)` is false and
        // neither inherited control is disabled.
        sourceProperty = new SimpleObjectProperty<>();

        CustomTextField textField = apiKeyField.id1986286646();
        // The stored key is filled in before the listener is attached, so this first fill does not
        // reach `onKeyChanged`.
        textField.setText(api.id1042291041());
        textField.setPromptText(uk.co.mivotor.seospider.w.id1986286646.id1986286646("api.account.secretkey"));
        HBox.setHgrow(textField, Priority.ALWAYS);
        textField.textProperty().addListener((observable, oldValue, newValue) -> onKeyChanged(newValue));

        // Both controls are disabled only when the key is empty and the source is `REMOTE`. Under
        // `LOCAL` they stay enabled with an empty key.
        id1986286646_2.disableProperty().bind(textField.textProperty().isEmpty()
                .and(sourceProperty.isEqualTo(uk.co.mivotor.seospider.api.pagespeed.id142006137.REMOTE)));
        id142006137_2.disableProperty().bind(textField.textProperty().isEmpty()
                .and(sourceProperty.isEqualTo(uk.co.mivotor.seospider.api.pagespeed.id142006137.REMOTE)));

        // Re-apply the current key when switching back to the remote source
        sourceProperty.addListener((observable, oldValue, newValue) -> {
            // This also fires when the binding in the grid builder first moves the value from null
            // to `REMOTE`, so the key is sent once more at that point.
            if (newValue == uk.co.mivotor.seospider.api.pagespeed.id142006137.REMOTE) {
                onKeyChanged(textField.getText());
            }
        });
    }

    @Override
    protected final Node id1986286646() {
        var grid = id762949364.id1986286646(id762949364.id142006137(), id762949364.id185793919());
        HBox.setHgrow(grid, Priority.ALWAYS);

        // Concurrent request limit, shown only for the local source
        var maxOutstandingRequests = new id1434253325()
                .id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.psi.lighthouse.max_outstanding_requests"))
                .id1986286646(api.id1248119542())
                .id142006137(1)
                .id185793919(20)
                .id185793919(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.psi.lighthouse.max_outstanding_requests.tooltip"))
                .id1986286646((ChangeListener<Integer>) (observable, oldValue, newValue)
                        -> api.id1986286646(newValue.intValue()))
                .id142006137();

        final var apiKeyText = new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("api.account.secretkey"));
        // `api.id1575318163()` returns an `Optional`. When it is empty, the value of
        // `api.id1310657467()` is preselected instead.
        final var source = api.id1575318163()
                .orElse(api.id1310657467());
        var sourceText = new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.psi.lighthouse.source"));

        // Lists every source value with its label function. On each choice it logs the source,
        // stores it in `api`, rebuilds row 1 and swaps the note.
        final var sourceDropDown = new uk.co.mivotor.utils.e.b.a.a.id1986286646<uk.co.mivotor.seospider.api.pagespeed.id142006137>(Arrays.asList(
                uk.co.mivotor.seospider.api.pagespeed.id142006137.values()),
                uk.co.mivotor.seospider.api.pagespeed.id142006137::id1986286646, source, () -> {})
                .id1986286646("pagespeed_source_drop_down")
                .id1986286646(e -> {
                    uk.co.mivotor.utils.F.id234677204.id142006137("Page Speed data source " + e);
                    api.id1986286646(e);
                    updateLayout(e, maxOutstandingRequests, apiKeyText, grid);
                    updateNote(e);
                })
                .id142006137();

        sourceProperty.bind(sourceDropDown.id());

        // The note and row 1 are set here for the initial selection, so the grid is filled before
        // any change happens.
        updateNote(sourceDropDown.id406866189());

        grid.add(sourceText, 0, 0);
        grid.add(sourceDropDown.id1986286646(), 1, 0);
        updateLayout(sourceDropDown.id406866189(), maxOutstandingRequests, apiKeyText, grid);

        // Inherited rows start at row 2, below the source row (0) and the swapped row (1).
        id1986286646(grid, 2, api);

        return grid;
    }

    private void updateNote(uk.co.mivotor.seospider.api.pagespeed.id142006137 source) {
        id185793919((source == uk.co.mivotor.seospider.api.pagespeed.id142006137.REMOTE) ? ACCOUNT_NOTE : LOCAL_NOTE);
    }

    private void updateLayout(uk.co.mivotor.seospider.api.pagespeed.id142006137 source,
            uk.co.mivotor.utils.e.b.a.id1986286646<Integer> maxOutstandingRequests, Label apiKeyText,
            GridPane grid) {
        // All four nodes are removed first because JavaFX rejects a node added twice to the same
        // children list. Removing a node that is absent does nothing. For example, going from
        // `REMOTE` to `LOCAL` removes the key label and field, then places the two limit nodes at
        // row 1.
        grid.getChildren().remove(maxOutstandingRequests.id185793919());
        grid.getChildren().remove(maxOutstandingRequests.id142006137());
        grid.getChildren().remove(apiKeyText);
        grid.getChildren().remove(apiKeyField.id1986286646());
        // Any source other than `LOCAL`, null included, gets the key row.
        if (source == uk.co.mivotor.seospider.api.pagespeed.id142006137.LOCAL) {
            grid.add(maxOutstandingRequests.id185793919(), 0, 1);
            grid.add(maxOutstandingRequests.id142006137(), 1, 1);
        } else {
            grid.add(apiKeyText, 0, 1);
            grid.add(apiKeyField.id1986286646(), 1, 1);
        }
    }

    @Override
    protected final void id185793919() {
        api.id896187477();
    }

    /**
     * `sourceProperty.get()` is null until the grid has been built, and that null is passed to
     * `api` unchanged.
     */
    @Override
    protected final void id142006137() {
        // Connects using the source chosen in the drop-down together with the current field text;
        // success clears the error and calls the inherited success step on the JavaFX thread.
        api.id1986286646(sourceProperty.get(),
                apiKeyField.id1986286646().getText(),
                result -> {
                    Platform.runLater(() -> {
                        super.id406866189(result.id185793919() ? null : result.id());
                        if (result.id185793919()) {
                            id234677204();
                        }
                    });
                });
    }

    /**
     * Every change is forwarded, an empty key included. Whitespace-only text counts as blank here
     * and unticks the second inherited control, even though the disable bindings test only for
     * empty text.
     */
    private void onKeyChanged(String key) {
        api.id142006137(key);
        if (key.isBlank()) {
            id142006137_2.setSelected(false);
        }
    }

}

package uk.co.mivotor.seospider.ui.crawl_config.auth;

import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.ListView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.AuthDataList;
import seo.spider.config.StandardsAuthData;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.custom.CustomItemCell;

import uk.co.mivotor.utils.duplicates.DuplicateTracker;
import uk.co.mivotor.utils.V.table.EmptySelectionModel;
import uk.co.mivotor.utils.ui.nodes.text.PlaceholderFactory;
import uk.co.mivotor.utils.functions.VoidCallback;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.ButtonRowBuilder;

/**
 * A list view that displays authentication data - URL, username and password
 * Additionally, this keeps track of validation status for each row
 */
public final class AuthStandardsPane {
    /** The list view containing the authentication data */
    private final ListView<AuthStandardRow> authList;

    /** The list of standards auth data */
    final AuthDataList authStandards;

    /** Callback for when the data is changed within the list view */
    final VoidCallback onChange;

    /**
     * Create the standard authentication list view
     *
     * @param context the configuration context
     * @param listener the callback for when the list view is changed
     */
    @SuppressWarnings("unchecked")
    public AuthStandardsPane(ConfigContext context, VoidCallback listener) {
        // The pane edits this list in place; every add, delete and field edit writes straight
        // through to the settings object rather than to a copy.
        authStandards = context.getConfig().getSettings().getAuthConfig().getBasicAuthConfig();
        onChange = listener;

        /* Create the list view */
        var list = new ListView<AuthStandardRow>();
        // Lets the list take the spare height when placed in a VBox; a BorderPane parent ignores
        // this.
        VBox.setVgrow(list, Priority.ALWAYS);

        list.setCellFactory((listView) -> new CustomItemCell<>());

        /* No selection should be required, so give it a trivial implementation */
        list.setSelectionModel(new EmptySelectionModel<>());
        // Each row is a two-line grid, so a fixed height of 70 keeps every cell the same size and
        // avoids per-cell measuring.
        list.setFixedCellSize(70);

        list.setPlaceholder(PlaceholderFactory.create(Messages.get("authentication.placeholder.nodata"),
                TextAlignment.CENTER, "placeholder_text"));
        list.setId("standards_auth_list_view");
        list.getStyleClass().add("thin-border");

        // Any structural change to the items, including the clear and re-add in refresh, fires the
        // change callback, so one refresh can call it several times.
        list.getItems().addListener((InvalidationListener) (o) -> onChange.call());

        authList = list;

        /* Track duplicate URLs */
        rowBinder = new DuplicateTracker<>(authList::getItems,
                (item, flag) -> setRowDuplicate((AuthStandardRow) item, (boolean) flag),
                AuthStandardRow::getUrl);
    }

    /** The duplicate tracker */
    final DuplicateTracker<String, AuthStandardRow> rowBinder;

    /**
     * Build the user interface for the standard authentication list view
     *
     * @return the UI component containing the authentication list
     */
    final Node buildView() {
        var borderPane = new BorderPane();
        borderPane.setCenter(authList);

        /* Buttons for adding/deleting items */
        borderPane.setBottom(new ButtonRowBuilder()
                .addLeft(new ButtonBuilder()
                        .withText(uk.co.mivotor.utils.messages.Messages.get("button.delete_all"))
                        .withGlyph(FontAwesome.Glyph.TRASH)
                        .withAction(this::deleteAll)
                        .withStyleId("standards_auth_delete_all_button")
                        .asDanger()
                        .build())
                .addRight(new ButtonBuilder()
                        .withText(uk.co.mivotor.utils.messages.Messages.get("button.add"))
                        .withGlyph(FontAwesome.Glyph.PLUS)
                        .withAction(this::addStandard)
                        .withStyleId("standards_auth_add_button")
                        .build())
                .withPadding(new Insets(5))
                .withEmbedded()
                .withBorders()
                .build());

        // Fills the list from the stored entries before the view is returned, so the first display
        // already holds rows and duplicate flags.
        refresh();
        return borderPane;
    }

    /** Refresh the list of authentication items */
    final void refresh() {
        List<StandardsAuthData> data = authStandards.getEntries();

        // Rows hold their list index for component ids, so the whole list is rebuilt rather than
        // patched; after a delete the later rows get new indices.
        authList.getItems().clear();

        for (int i = 0; i < data.size(); i++) {
            var cell = new AuthStandardRow(this, i, data.get(i));
            authList.getItems().add(cell);
        }

        /* Refresh duplicates on overall list refresh */
        rowBinder.updateItems(authList.getItems());
    }

    /** Add a new standard auth entry */
    private void addStandard() {
        // Blank URL, username and password; the new row shows as invalid until a URL is typed.
        authStandards.addEntry(new StandardsAuthData("", "", ""));
        refresh();
    }

    /** Remove all listed auth standard entries */
    private void deleteAll() {
        // Empties the stored entries too, not only the view; an empty list then shows the
        // placeholder.
        authStandards.clearEntries();
        refresh();
    }

    /**
     * Look for duplicate cells within the list
     *
     * @param item of type {@link AuthStandardRow} - the item to check
     * @param duplicate indicates if this item is a duplicate within the list
     */
    private void setRowDuplicate(AuthStandardRow item, boolean duplicate) {
        // Validation reads this flag, so it must be set before updateValidation runs.
        item.duplicate = duplicate;
        item.updateValidation();
    }
}

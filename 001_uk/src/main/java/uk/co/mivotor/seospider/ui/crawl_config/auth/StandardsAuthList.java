/*
 * Lists one StandardsAuthenticationPane row per AuthCredentials rule in the exclude config's auth
 * rules. Add and delete-all change the rules and then call refresh, which rebuilds every row from
 * the rules and re-feeds the username index. Any change to the row list calls onChanged, which the
 * owning section supplies as its reset. Rows receive this object, so its package-level fields are
 * reachable from them.
 */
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

import seo.spider.config.AuthCredentials;
import seo.spider.config.SpiderRuleList;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.custom.CustomListCell;
import uk.co.mivotor.utils.settings.PropertyBinder;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.store.KeyIndex;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.bg.selection.EmptySelectionModel;

public final class StandardsAuthList {
    /**
     * Indexes the rows by username and reports a flag per row through setSelected, which stores it
     * in the row's duplicate property. refresh re-feeds it after rebuilding the rows.
     */
    final KeyIndex<String, StandardsAuthenticationPane> listBinding;
    /**
     * Auth rules from the exclude config; each rule becomes one row, in list order.
     */
    final SpiderRuleList authSettings;
    final Action onChanged;
    /**
     * The owning StandardAuthPane, handed to every row as its PropertyBinder.
     */
    private final PropertyBinder persistableState;

    private final ListView<StandardsAuthenticationPane> listView;

    public StandardsAuthList(final CrawlConfigContext parentPane,
                             final Action action,
                             final StandardAuthPane authPane) {
        authSettings = parentPane.getConfig().getExcludeConfig().getAuthConfig().getRules();
        persistableState = authPane;
        onChanged = action;
        listView = new ListView<>();
        VBox.setVgrow(listView, Priority.ALWAYS);
        listView.setCellFactory(view -> new CustomListCell<>());
        listView.setSelectionModel(new EmptySelectionModel<>());
        listView.setFixedCellSize(70.0);
        listView.setPlaceholder(Placeholders.createTextBox(Messages.translate("authentication.placeholder.nodata"),
                TextAlignment.CENTER, "placeholder_text"));
        listView.setId("standards_auth_list_view");
        listView.getStyleClass().add("thin-border");
        // Fires on every item change. A refresh of three rules calls onChanged once for clearing a
        // non-empty list and once per added row.
        listView.getItems().addListener((InvalidationListener) o -> onChanged.call());

        listBinding = new KeyIndex<>(listView::getItems,
                (pane, state) -> setSelected(pane, state),
                StandardsAuthenticationPane::getUsername);
    }

    final Node buildContent() {
        final var mainBox = new BorderPane();
        mainBox.setCenter(listView);
        final var buttonRow = new ButtonRowBuilder();
        buttonRow.addLeft(new ButtonBuilder()
                        .text(UiStrings.translate("button.delete_all"))
                        .graphic(FontAwesome.Glyph.TRASH)
                        .eventHandler(this::deleteAll)
                        .id("standards_auth_delete_all_button")
                        .isDangerous()
                        .build())
                .addRight(new ButtonBuilder()
                        .text(UiStrings.translate("button.add")).graphic(FontAwesome.Glyph.PLUS)
                        .eventHandler(this::addEntry)
                        .id("standards_auth_add_button")
                        .build())
                .setPadding(new Insets(5.0))
                .setEmbedded()
                .setBordered();
        mainBox.setBottom(buttonRow.build());
        // Fills the rows from the current rules when the content is first built.
        refresh();
        return mainBox;
    }

    final void refresh() {
        final List<AuthCredentials> credentials = authSettings.getItems();
        // Old rows release their URL fields before they are discarded, so only the new rows remain
        // registered.
        listView.getItems().forEach(StandardsAuthenticationPane::unregisterUrlField);
        listView.getItems().clear();
        for (int i = 0; i < credentials.size(); i++) {
            // The row index equals the rule's position; for example, the third rule becomes row 2.
            final var credential = new StandardsAuthenticationPane(this, i, credentials.get(i), persistableState);
            listView.getItems().add(credential);
        }
        listBinding.replaceAll(listView.getItems());
    }

    private void addEntry() {
        // A blank rule with three empty strings is stored first, and refresh then builds its row.
        final AuthCredentials authCredentials = new AuthCredentials("", "", "");
        authSettings.add(authCredentials);
        refresh();
    }

    private void deleteAll() {
        // Clears the stored rules; refresh then leaves the view empty, which shows the
        // placeholder.
        authSettings.clear();
        refresh();
    }

    private void setSelected(final StandardsAuthenticationPane pane, boolean selected) {
        pane.duplicate.set(selected);
    }
}

/*
 * Shows and edits the sites used for forms-based authentication, taken as the distinct URIs of the
 * websites in the crawl config's exclude-auth settings. The add button asks for a URL, then
 * validates it and builds credentials through an AuthCredentialsDialog. The remove button deletes
 * the selected URI from both the view and the settings. Every change to the view's items calls
 * reset(). A label shows the user agent, which is reread from the persistable state each time the
 * section is activated.
 */
package uk.co.mivotor.seospider.ui.crawl_config.auth;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.Bindings;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.SelectionMode;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.CrawlConfigData;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.links.ConfigLinks;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.Titled;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions.ReadOnlyConditions;
import uk.co.mivotor.utils.settings.ConfigEntry;
import uk.co.mivotor.utils.settings.controls.ControlFactory;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.functional.Callback;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.bg.controls.AlertType;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.bg.controls.InfoBox;
import uk.co.mivotor.utils.dialog.input.InputDialogBuilder;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;

public final class FormsAuthPane extends ConfigSection {
    /**
     * Crawl config whose exclude config holds the website auth settings this pane reads and
     * writes.
     */
    private final SpiderConfig authSettings;
    private final SpiderConfigPersistableState crawlConfig;
    /**
     * Observable copy of the configured user agent. The label binds to it and the add dialog reads
     * it when opened, so onActivate refreshes it.
     */
    private final SimpleStringProperty userAgent;
    /**
     * Main window, used only for its title, which pre-fills the URL prompt.
     */
    private final Titled callback;
    /**
     * Entries returned by getEntries; replaced with a fresh default list each time the content is
     * built.
     */
    private List<ConfigEntry> sites;

    public FormsAuthPane(final CrawlConfigContext parentPane, final MainWindowController mainWindow) {
        super(parentPane, "configuration.auth.forms.title",  "configuration.auth.forms.intro");
        sites = ReadOnlyConditions.defaultConditions(parentPane);
        authSettings = parentPane.getConfig();
        crawlConfig = parentPane.getPersistableState();
        callback = mainWindow;
        userAgent = new SimpleStringProperty(crawlConfig.getUserAgentConfig().getUserAgent());
    }

    @Override
    protected Collection<ConfigEntry> getEntries(final CrawlConfigContext parentPane) {
        return sites;
    }

    @Override
    protected Node buildContent() {
        final var mainPane = new VBox(10.0);

        final ObservableList<String> siteList = FXCollections.observableArrayList();
        populateSites(siteList);

        final ListView<String> listView = new ListView<>(siteList);
        listView.setId("forms_auth_list_of_sites");
        listView.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
        listView.setPlaceholder(Placeholders.createTextBox(Messages.translate("authentication.placeholder.nodata"),
                TextAlignment.CENTER, "placeholder_text"));

        // getItems() returns siteList itself, so bindToList clears the entries just added and
        // fills them again before it attaches the reset listener.
        bindToList(listView.getItems());

        sites = ReadOnlyConditions.defaultConditions(parentPane);

        listView.getStyleClass().add("auth-site-list");

        final ObservableList<String> itemsList = listView.getItems();
        final Callback addAction = () -> {
            final var mainWindow = FxThreads.findOwnerWindow(listView);
            // try-with-resources closes the dialog whether or not credentials are produced.
            try (final var dialog = new AuthCredentialsDialog(mainWindow, authSettings, userAgent.get())) {
                // Starts as the main window title, so the first prompt is pre-filled with it;
                // after an empty entry the next prompt is pre-filled with empty text.
                Optional<String> result = Optional.of(callback.getTitle());
                // keep asking the user until a non-empty URL is entered or the dialog is cancelled.
                while ((result = InputDialogBuilder.createTextInput(mainWindow,
                                Messages.translate("configuration.auth.forms.popup.title"),
                                Messages.translate("configuration.auth.forms.popup.prompt"),
                                result.orElse("")).showAndWait()).isPresent()
                        && result.get().isEmpty());

                // A cancelled prompt leaves result empty, and a URL that validateUrl rejects or a
                // failed credential build yields an empty Optional. Each of these ends as null, so
                // nothing is stored.
                final var authCredentials = result.flatMap(dialog::validateUrl)
                        .flatMap(url -> dialog.buildCredentials())
                        .orElse(null);
                if (authCredentials != null) {
                    // The settings are updated before the view. Adding to itemsList fires the
                    // invalidation listener and so calls reset().
                    authSettings.getExcludeConfig().getAuthConfig().getSettings().addWebsite(authCredentials);
                    itemsList.add(authCredentials.getUri());
                }
            }
        };

        final Button addButton = new ButtonBuilder()
                .text(UiStrings.translate("button.add"))
                .graphic(FontAwesome.Glyph.PLUS)
                .eventHandler(addAction)
                .build();
        JavaFxIds.setIdFromUserFacingString(addButton);
        final var removeButton = ButtonBuilder.createDeleteButton(() -> {
            // The selected index is -1 when nothing is selected, which makes the click a no-op.
            final int idx = listView.getSelectionModel().getSelectedIndex();
            if (idx != -1) {
                // The URI is read before removal because afterwards the index refers to the next
                // item. Removing it from the view also triggers reset().
                final String url = itemsList.get(idx);
                itemsList.remove(idx);
                authSettings.getExcludeConfig().getAuthConfig().getSettings().removeWebsite(url);
            }
        });

        removeButton.setDisable(itemsList.isEmpty());
        JavaFxIds.setIdFromUserFacingString(removeButton);

        // The disabled state depends only on whether the list is empty, and it is re-evaluated
        // whenever the selected item changes.
        listView.getSelectionModel().selectedItemProperty().addListener(o -> removeButton.setDisable(itemsList.isEmpty()));

        final var buttons = new ButtonRowBuilder()
                .addLeft(removeButton)
                .addRight(addButton)
                .setPadding(new Insets(5.0))
                .setEmbedded()
                .setBordered()
                .build();

        final BorderPane tableView = new BorderPane();
        tableView.setCenter(listView);
        tableView.setBottom(buttons);

        final Node listBox = ControlFactory.titledBorder(Messages.translate("authentication.listview.title"), tableView);
        VBox.setVgrow(listBox, Priority.ALWAYS);

        final Label userAgentLabel = new Label();
        // Recomputed whenever userAgent changes. For a user agent of X, the text is the translated
        // label, a colon, a space and X.
        userAgentLabel.textProperty().bind(Bindings.createStringBinding(
                () -> String.format("%s: %s",
                        Messages.translate("configuration.auth.forms.user-agent"), userAgent.get()),
                userAgent));

        mainPane.getChildren().addAll(
                InfoBox.infoBox(AlertType.WARNING,
                        TextFlows.newTextFlow(Messages.translate("authentication.forms.description", ConfigLinks.exclude))),
                InfoBox.infoBox(AlertType.INFO,
                        TextFlows.newTextFlow(Messages.translate("authentication.forms.preamble"))),
                listBox,
                userAgentLabel
        );
        return mainPane;
    }

    @Override
    public Optional<String> getDescription2() {
        return Optional.of(ConfigLinks.authentication);
    }

    @Override
    protected void onActivate() {
        // Rereads the user agent, so the label and the next add dialog reflect changes made to the
        // persistable state since construction.
        userAgent.set(crawlConfig.getUserAgentConfig().getUserAgent());
    }

    /**
     * The listener is added only after the refill, so the initial clear and fill do not call
     * reset(); every later add, remove or clear does.
     */
    private void bindToList(final ObservableList<String> itemsList) {
        itemsList.clear();
        populateSites(itemsList);
        itemsList.addListener((InvalidationListener) observable -> reset());
    }
    /**
     * Appends, without clearing, one entry per distinct URI in stream order; two websites sharing
     * a URI give a single row.
     */
    private void populateSites(final ObservableList<String> itemsList) {
        authSettings.getExcludeConfig().getAuthConfig().getSettings().getWebsites().stream()
                .map(CrawlConfigData::getUri)
                .distinct()
                .forEach(itemsList::add);
    }
}

/*
 * Index page that lists every configured API with its status and a configure button, and is the
 * parent of one ApiConfigEntry per API. The entries are made once in the constructor. onOpen
 * builds the list, and onShown refills it from the current APIs, pairing each row with the entry
 * at the same position. Change, validity, error-count, reset and button handling are delegated to
 * the entries and combined: changed by OR, valid by AND, errors by sum.
 */
package uk.co.mivotor.seospider.ui.crawl_config.api;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.binding.IntegerExpression;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ListView;
import javafx.scene.control.Separator;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;

import seo.spider.config.SpiderConfig;
import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.utils.bg.fx.controls.BindingAggregates;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.settings.SettingsSection;
import uk.co.mivotor.utils.theme.Theme;

public final class ApiIndexPane implements SettingsSection {
    /**
     * Built once, in the order getApis returns, which onShown relies on to pair rows with entries.
     */
    private final List<SettingsSection> sections;
    /**
     * Called with the chosen entry when a row's configure button is pressed.
     */
    private final Consumer<SettingsSection> onSelect;
    private final ApiManager apiList;
    private final SpiderConfig config;
    /**
     * Set by onOpen; createContent fails until then.
     */
    private Region content = null;
    private ListView<ApiListItem> listView;

    public ApiIndexPane(final Consumer<SettingsSection> onSelect, final ApiManager apiList, final CrawlConfigContext parentUi, final CrawlSessionResults crawlResults, final SpiderConfig config) {
        this.onSelect = onSelect;
        this.apiList = apiList;
        this.config = config;
        sections = this.apiList.getApis().stream()
                .map(api -> new ApiConfigEntry(parentUi, api, api.getProvider().getName(), crawlResults, this.apiList))
                .map(SettingsSection.class::cast).toList();
    }

    @Override
    public final Node getIcon() {
        return IconFonts.iconOf(Icon.GLOBE);
    }

    @Override
    public final Optional<String> getDescription2() {
        return Optional.empty();
    }

    /**
     * Builds the intro text, a separator and an empty API list; onShown fills the list later.
     */
    @Override
    public final void onOpen() {
        final VBox container = new VBox(10);
        final TextFlow textFlow;
        (textFlow = TextFlows.newTextFlow(Messages.translate("configuration.apis.intro"))).setId("config-summary");
        container.getChildren().add(textFlow);
        container.getChildren().add(new Separator());
        listView = new ListView<>();
        listView.setCellFactory(view -> new ItemListCell());
        // Items are not meant to stay selected; each selection is cleared right away
        listView.getSelectionModel().selectedIndexProperty().addListener((ChangeListener) (observable, oldValue, newValue) -> Platform.runLater(() -> listView.getSelectionModel().clearSelection()));
        // Height is sized to the API count, e.g. three APIs give 186 pixels, and the list is kept
        // from growing.
        listView.setPrefHeight(62.0D * apiList.getApis().size());
        container.getChildren().add(listView);
        VBox.setVgrow(listView, Priority.NEVER);
        content = container;
    }

    @Override
    public final Node createContent() {
        // Throws NullPointerException if onOpen has not run yet.
        return Objects.requireNonNull(content, "You must call buildUi first");
    }

    /**
     * Clears and refills the rows so each shows the connector's current state and the icon for the
     * current theme.
     */
    @Override
    public final void onShown() {
        final Theme theme = this.config.getExcludeConfig().getDisplayConfig().getTheme();
        listView.getItems().clear();
        int i = 0;
        for (final ApiConnector api : apiList.getApis()) {
            // Copies the counter into an effectively final value for the callback, so the row at
            // index 2 opens sections.get(2).
            final int index = i++;
            listView.getItems().add(new ApiListItem(api, theme, () -> onSelect.accept(sections.get(index))));
        }
    }

    @Override
    public final BooleanExpression validityProperty() {
        return new SimpleBooleanProperty(false);
    }

    @Override
    public final BooleanExpression changedProperty() {
        // ORs every entry's changed flag; with no APIs, orElseThrow throws NoSuchElementException,
        // as it does in isValidFor and validProperty.
        return sections.stream().map(item -> item.changedProperty()).reduce(BooleanExpression::or).orElseThrow();
    }

    @Override
    public final void reset() {
        sections.forEach(item -> item.reset());
    }

    @Override
    public final boolean isValidFor(final ButtonType buttonType) {
        // True only when every entry accepts the button type.
        return sections.stream().map(item -> item.isValidFor(buttonType)).reduce(Boolean::logicalAnd).orElseThrow();
    }

    @Override
    public final void onButton(final ButtonType buttonType) {
        // Forwards the button to each entry.
        sections.forEach(item ->  item.onButton(buttonType));
    }

    @Override
    public final String getLocalizedName() {
        return Messages.translate("menu.configuration.apiaccess");
    }

    @Override
    public final String getDevName() {
        return "APIConfigIndexUI";
    }

    @Override
    public final List<SettingsSection> getSubSections() {
        return sections;
    }

    @Override
    public final boolean matches2(final String query) {
        // The index page itself never matches a search query.
        return false;
    }

    @Override
    public final BooleanExpression validProperty() {
        // Valid only while every entry is valid.
        return sections.stream().map(item -> item.validProperty()).reduce(BooleanExpression::and).orElseThrow();
    }

    @Override
    public final IntegerExpression errorCountProperty() {
        // Live total of all entries' error counts.
        return BindingAggregates.sumBinding(sections.stream().map(item -> item.errorCountProperty()).toList());
    }
}

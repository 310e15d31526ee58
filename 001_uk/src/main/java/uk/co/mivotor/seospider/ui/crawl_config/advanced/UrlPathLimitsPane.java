/*
 * Config section that lists URL path limit definitions as rows in a list view, with add and
 * delete-all buttons that change the persisted limits config and then rebuild the rows.
 * refreshRows moves config into the UI: it disposes the old rows, creates rows for definitions not
 * yet shown, and feeds both the list and the pattern-keyed rowIndex. While a crawl is active or
 * paused, rows for existing definitions are created with a true flag and an info note is shown.
 * Two bindings disable the buttons, and every change to the list invalidates both and rebuilds the
 * controls.
 */
package uk.co.mivotor.seospider.ui.crawl_config.advanced;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.ListChangeListener;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ListView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SpiderUrlPathLimitsConfig;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.ui.CrawlStatus;
import seo.spider.ui.ResultsState;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.stats.PatternLimits;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.custom.CustomListCell;
import uk.co.mivotor.utils.bg.controls.AlertType;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.bg.controls.InfoBox;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.settings.ConfigEntry;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.settings.PropertyBinder;
import uk.co.mivotor.utils.store.KeyIndex;

public final class UrlPathLimitsPane extends ConfigSection {

    static final Logger logger = LogManager.getLogger(UrlPathLimitsPane.class);
    final PatternLimits configSettings;
    private final ResultsState crawlState;
    /**
     * Package-private so that LimitsValidBinding can read its items when it computes.
     */
    final ListView<UrlPathLimitRow> limitsList = new ListView<>();
    private final MaxLimitBinding maxBinding = new MaxLimitBinding(this);
    /**
     * Created in a field initializer with this; LimitsValidBinding only stores the pane here and
     * reads limitsList and the crawl state later, when it computes.
     */
    private final LimitsValidBinding validBinding = new LimitsValidBinding(this);
    /**
     * Incremented once per updateRow call, so observers can react to any duplicate-flag update.
     */
    final IntegerProperty changeCount = new SimpleIntegerProperty(0);
    /**
     * Rows created in buildContent during a crawl; refreshRows puts them first and numbers new
     * rows from this list's size.
     */
    private final List<UrlPathLimitRow> rows = new ArrayList<>();
    final KeyIndex<String, UrlPathLimitRow> rowIndex;
    final SpiderUrlPathLimitsConfig limitsConfig;

    final PropertyBinder glyphs;

    /**
     * Last non-negative selected index, or -1 after delete-all, used to restore the selection when
     * the items are replaced.
     */
    private int selectedRow = -1;

    public UrlPathLimitsPane(CrawlConfigContext scanConfig, CrawlSessionResults results, ResultsTab glyphs) {
        super(scanConfig, "configuration.custom.url_path_limits.window_title");

        // A fixed cell height of 40 with a preferred height of 170 shows about four rows before
        // the list scrolls.
        limitsList.setFixedCellSize(40);
        limitsList.setCellFactory(view -> new CustomListCell<>());
        limitsList.setPrefHeight(170);
        limitsList.setId("configuration_page_group_limits_list_view");

        limitsList.setPlaceholder(Placeholders.createTextBox(
                Messages.translate("configuration.custom.url_path_limits.placeholder"),
                TextAlignment.CENTER,
                "placeholder_text"
        ));

        limitsConfig = scanConfig.getPersistableState().getUrlPathLimitsConfig();
        configSettings = results.getSession(DiffType.CRAWL).getStats().getPatternLimits();
        crawlState = scanConfig.getPresets();

        this.glyphs = glyphs;
        // rowIndex looks up rows by pattern over the live list items and is given updateRow as its
        // callback.
        this.rowIndex = new KeyIndex<>(this.limitsList::getItems, this::updateRow, UrlPathLimitRow::getPattern);
    }

    static void refresh(UrlPathLimitsPane pane) {
        pane.buildControls();
    }

    @Override
    protected final Node buildContent() {
        if (isCrawling()) {
            // rows for the limits already in use stay fixed while a crawl runs
            for (int i = 0; i < limitsConfig.getDefinitionCount(); i++) {
                // Rows built here get true as their third argument, whereas refreshRows passes
                // isEnabled.
                UrlPathLimitRow row = new UrlPathLimitRow(this, i, true);
                rows.add(row);
            }
        }

        refreshRows();

        BorderPane pane = new BorderPane();

        VBox border = new VBox(10);
        border.setPadding(new Insets(10, 0, 10, 0));

        if (isCrawling()) {
            Node disabledInfo = InfoBox.infoBox(
                    AlertType.INFO,
                    Messages.translate("configuration.custom.url_path_limits.note")
            );
            border.getChildren().add(disabledInfo);
        }

        border.getChildren().add(TextFlows.newTextFlow(
                Messages.translate("configuration.custom.url_path_limits.help")
        ));

        pane.setTop(border);

        Button add = new ButtonBuilder()
                .text(UiStrings.translate("button.add")).graphic(FontAwesome.Glyph.PLUS)
                .eventHandler(() -> {
                    // The definition is added first so that refreshRows sees the larger count and
                    // appends one row for it.
                    limitsConfig.addDefinition();
                    refreshRows();
                })
                .id("configuration_custom_link_positions_add").build();

        // Disabled while maxBinding is true; it is recomputed only after the list listener
        // invalidates it.
        add.disableProperty().bind(maxBinding);

        Button deleteAll = new ButtonBuilder()
                .text(UiStrings.translate("button.delete_all")).graphic(FontAwesome.Glyph.TRASH)
                .eventHandler(() -> {
                    // Reset so that a remembered index is not reselected when rows are added again
                    // later.
                    selectedRow = -1;
                    limitsConfig.clearDefinitions();
                    refreshRows();
                })
                .isDangerous()
                .id("configuration_custom_link_positions_delete_all").build();

        deleteAll.disableProperty().bind(validBinding);

        // The list property turns each content change of the items into a change event, so both
        // bindings are invalidated and the controls rebuilt after every add, clear or setAll.
        new SimpleListProperty<>(limitsList.getItems()).addListener((observable, oldList, newList) -> {
            maxBinding.invalidate();
            validBinding.invalidate();
            buildControls();
        });

        limitsList.getSelectionModel()
                .selectedIndexProperty()
                .addListener((ChangeListener) (observable, oldValue, newValue) -> {
                    // Negative indexes, such as when the selection clears as the items are
                    // replaced, are ignored so that the last real selection survives.
                    if (((Number) newValue).intValue() >= 0) {
                        selectedRow = ((Number) newValue).intValue();
                    }
                });

        // restore the last selected row after the items are replaced
        limitsList.getItems().addListener((ListChangeListener) x -> {
            // Example: with selectedRow 2, three new items reselect row 2, while two items (last
            // index 1) leave nothing selected.
            if (selectedRow >= 0 && selectedRow <= limitsList.getItems().size() - 1) {
                limitsList.getSelectionModel().select(selectedRow);
            }
        });

        HBox buttonRow = new ButtonRowBuilder()
                .addLeft(deleteAll).addRight(add)
                .setPadding(new Insets(5))
                .setEmbedded()
                .setBordered()
                .build();

        getNodes().add(buttonRow);

        VBox vBox = new VBox(limitsList, buttonRow);
        limitsList.getStyleClass().add("thin-border");
        VBox.setVgrow(limitsList, Priority.ALWAYS);

        pane.setCenter(vBox);

        return pane;
    }

    final boolean isCrawling() {
        // Active and paused both count, so a paused crawl still shows the note and disables
        // delete-all.
        return crawlState.getStatus() == CrawlStatus.ACTIVE || crawlState.getStatus() == CrawlStatus.PAUSED;
    }

    final void refreshRows() {
        // Old rows are disposed before the list is refilled from rows and newly built rows.
        limitsList.getItems().forEach(UrlPathLimitRow::dispose);
        // Rows are enabled when at least one entry of parentPane is met, the inverse of
        // hasNoneDisabled.
        boolean isEnabled = !hasNoneDisabled();

        List<UrlPathLimitRow> rows1 = new ArrayList<>(rows);

        // Example: with 3 definitions and 3 rows from a crawl, nothing is added; with no such
        // rows, rows 0 to 2 are created with isEnabled.
        for (int i = rows.size(); i < limitsConfig.getDefinitionCount(); i++) {
            UrlPathLimitRow row = new UrlPathLimitRow(this, i, isEnabled);
            rows1.add(row);
        }

        // The list is filled first, which fires its listeners, and then rowIndex is rebuilt from
        // the same rows.
        limitsList.getItems().setAll(rows1);
        rowIndex.replaceAll(rows1);
    }

    /**
     * Marks whether the row's pattern is shared with another row and bumps changeCount, so anything
     * observing the count sees an edit.
     */
    private void updateRow(UrlPathLimitRow value, boolean override) {
        value.getLimitsInfo().setDuplicate(override);
        changeCount.set(changeCount.get() + 1);
    }

    final boolean hasNoneDisabled() {
        // True when no entry from getEntries(parentPane) reports isMet, which includes the case of
        // no entries, and then refreshRows creates rows disabled.
        return getEntries(parentPane).stream().noneMatch(ConfigEntry::isMet);
    }

}

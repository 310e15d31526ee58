package uk.co.mivotor.seospider.ui.crawl_config.urlrewriting;

import java.util.List;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.text.TextAlignment;

import org.controlsfx.glyphfont.FontAwesome.Glyph;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderURLRegexRule;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.custom.CustomItem;
import uk.co.mivotor.seospider.ui.crawl_config.custom.CustomListCell;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.bg.controls.ReorderableListView;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.MoveDirection;

/**
 * Config panel that edits an ordered list of URL rewrite regex rules, shown as one editable
 * {@link RegexRuleRow} per rule.
 */
public final class RegexRulesPane extends ConfigSection {

    /**
     * Wraps the list passed in, so every add, clear or move here changes that list too. The
     * listener added in buildContent marks each such change as an edit.
     */
    final ObservableList<SpiderURLRegexRule> rules;

    /**
     * Holds one RegexRuleRow per rule, at the same index as its rule.
     */
    final ReorderableListView<CustomItem> rowList;

    /** Set whenever a rule is added, removed, moved or edited. */
    final BooleanProperty dirty;
    /**
     * Null shows no header above the list.
     */
    private final String description;

    public RegexRulesPane(
            final CrawlConfigContext context,
            final List<SpiderURLRegexRule> rules,
            final String description,
            final BooleanProperty dirty
    ) {
        super(context, "configuration.url_rewriting.regex_replace.title");
        final ReorderableListView<CustomItem> listView = new ReorderableListView<>();
        listView.setFixedCellSize(40.0);
        listView.setCellFactory(param -> new CustomListCell<>());
        listView.setId("url_rewriting_regex_listview");
        listView.setPlaceholder(
                Placeholders.createTextBox(Messages.translate("configuration.url_rewriting.rules.placeholder"),
                        TextAlignment.CENTER, "placeholder_text"));
        this.rowList = listView;
        // Edits to the list go through to the list passed in, so the list order is the order the
        // rules are stored in.
        this.rules = FXCollections.observableList(rules);
        this.description = description;
        this.dirty = dirty;
    }

    @Override
    protected Node buildContent() {
        final BorderPane layout = new BorderPane();
        final ObservableList<CustomItem> rows = rowList.getItems();
        // The content is built again when the crawl status changes, so the rows of an earlier
        // build are released first.
        rows.forEach(row -> ((RegexRuleRow) row).detach());
        rows.clear();
        // Each row wraps an existing rule object; updateValidity is handed in so a row can update
        // the rules' status after an edit.
        rules.forEach(rule -> rows.add(new RegexRuleRow(this, rule, this::updateValidity)));
        // The list view sits in its own pane so the optional description label can go above it.
        final BorderPane listPane = new BorderPane(rowList);
        if (description != null) {
            final Label headerLabel = new Label(description);
            headerLabel.setWrapText(true);
            headerLabel.setPadding(new Insets(0d, 0d, 10d, 0d));
            listPane.setTop(headerLabel);
        }
        layout.setCenter(listPane);

        final Button moveUpBtn = new ButtonBuilder().text(UiStrings.translate("button.moveup"))
                .graphic(Glyph.ARROW_UP).eventHandler(() -> {
                    // Moving only reorders the rows, so the rules are rebuilt from the rows to
                    // carry the new order into the list.
                    rowList.moveSelected(MoveDirection.UP);
                    saveRules();
                    updateValidity();
                }).id("url_rewriting_regex_move_up").build();

        final Button moveDownBtn = new ButtonBuilder().text(UiStrings.translate("button.movedown"))
                .graphic(Glyph.ARROW_DOWN).eventHandler(() -> {
                    rowList.moveSelected(MoveDirection.DOWN);
                    saveRules();
                    updateValidity();
                }).id("url_rewriting_regex_move_down").build();

        // The move buttons are enabled only while the selection can still move in that direction.
        moveUpBtn.disableProperty().bind(rowList.canMoveUpProperty().not());
        moveDownBtn.disableProperty().bind(rowList.canMoveDownProperty().not());
        final Button addBtn = new ButtonBuilder().text(UiStrings.translate("button.add"))
                .graphic(Glyph.PLUS).eventHandler(() -> {
                    // The new rule is appended first so that getLast returns it when the row is
                    // built; the row and the rule sit at the same index.
                    rules.add(new SpiderURLRegexRule());
                    rows.add(new RegexRuleRow(this, rules.getLast(), this::updateValidity));
                    // Scrolls so the new row, always last, is on screen.
                    rowList.scrollTo(rows.size() - 1);
                }).id("url_rewriting_regex_add").build();

        // Registered only after the initial rows are built, so filling the list view does not mark
        // the configuration as modified.
        rules.addListener((ListChangeListener<SpiderURLRegexRule>) c -> {
            // saveRules clears and refills the list, so it fires this listener too.
            dirty.setValue(true);
            updateValidity();
        });

        final Button deleteAllBtn = new ButtonBuilder().text(UiStrings.translate("button.delete_all"))
                .graphic(Glyph.TRASH).eventHandler(() -> {
                    // Each row's validation binding is released before the rows go; saveRules then
                    // rebuilds the rules from the now empty row list and so empties them too.
                    rows.forEach(row -> ((RegexRuleRow) row).detach());
                    rows.clear();
                    saveRules();
                }).id("url_rewriting_regex_delete_all").isDangerous().build();

        // Delete all is disabled while there are no rows.
        deleteAllBtn.disableProperty().bind(Bindings.isEmpty(rows));
        final HBox buttonRow =
                new ButtonRowBuilder().addLeft(deleteAllBtn).addRight(moveUpBtn, moveDownBtn, addBtn)
                        .setPadding(new Insets(5d)).setEmbedded().setBordered().build();
        // Added to the searchable nodes as well as laid out, so the settings search finds the
        // button text.
        getNodes().add(buttonRow);
        layout.setBottom(buttonRow);
        return layout;
    }

    /** The rows add their controls here, so the settings search finds their text. */
    final java.util.Collection<Node> getRowNodes() {
        return getNodes();
    }

    /** Checks every rule's find expression again, so each row's status shows the current result. */
    final void updateValidity() {
        rules.forEach(SpiderURLRegexRule::validationProperty);
    }

    /** Called on every edit of a row's fields. */
    final void refreshView() {
        updateValidity();
    }

    // Rebuilds the rule list from the rows currently shown, in their displayed order
    void saveRules() {
        final ObservableList<CustomItem> liveRows = rowList.getItems();
        // Every rule is replaced by a new object, so after a save the list no longer holds the
        // rule objects the rows were built with. Each row writes its current fields into its new
        // rule through applyTo.
        rules.clear();
        for (final CustomItem liveRow : liveRows) {
            rules.add(new SpiderURLRegexRule());
            ((RegexRuleRow) liveRow).applyTo(rules.getLast());
        }
        // Set on every save, whether or not any row changed.
        dirty.setValue(true);
    }

    @Override
    protected void onDeactivate() {
        // Leaving the panel writes the rows' current values into the rules.
        saveRules();
    }

    @Override
    protected void applyState(final SpiderConfigPersistableState state) {
        // The state argument is not read; the rules are taken from the rows.
        saveRules();
    }
}

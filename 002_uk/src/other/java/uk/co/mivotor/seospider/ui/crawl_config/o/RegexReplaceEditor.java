/*
 * Builds an editable two-column table of regex and replacement rules, with add and delete buttons
 * beneath it. The table is backed by an observable list that wraps the caller's list, so adds,
 * removes and edits write straight into that list. Adding goes through an input dialog. Deleting
 * removes the selected row and moves the selection to a neighbouring row. Cell edits go through
 * applyEdit, which rolls back a value rejected with PatternSyntaxException. Every list change and
 * every committed edit sets the shared changedProperty to true and calls id1310657467. The content
 * method must run before deleteRule, because it is the only place the table field is assigned.
 */
package uk.co.mivotor.seospider.ui.crawl_config.o;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Supplier;
import java.util.regex.PatternSyntaxException;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.beans.property.SimpleListProperty;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.SelectionModel;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextFlow;
import javafx.stage.Window;
import javafx.util.Pair;

import seo.spider.config.SpiderURLRegexRule;

import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;

public final class RegexReplaceEditor extends uk.co.mivotor.seospider.ui.crawl_config.ConfigSection {

    private final String introText;
    private final ObservableList<SpiderURLRegexRule> rules;
    private final BooleanProperty changedProperty;
    private final ReadOnlyBooleanProperty emptyProperty;
    private final Supplier<Window> windowSupplier;
    private TableView<SpiderURLRegexRule> table;

    public RegexReplaceEditor(final uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext context,
                              final Supplier<Window> windowSupplier,
                              final List<SpiderURLRegexRule> rules,
                              final String introText,
                              final BooleanProperty changedProperty) {
        super(context, "configuration.url_rewriting.regex_replace.title");
        this.windowSupplier = windowSupplier;
        // FXCollections.observableList is backed by the given list, so the caller sees every
        // change made through the table without copying back.
        this.rules = FXCollections.observableList(rules);
        // Tracks whether the rule list is empty; it is bound below so the delete button is
        // disabled while there is nothing to remove.
        this.emptyProperty = new SimpleListProperty<>(this.rules).emptyProperty();
        this.introText = introText;
        this.changedProperty = changedProperty;
    }

    /**
     * Creates the content.
     *
     * @return the content.
     */
    @Override
    protected final Node id1491090013() {
        final BorderPane borderPane = new BorderPane();
        // Regex rules table
        table = new TableView<>(rules);
        table.setFixedCellSize(20);
        table.setPrefHeight(200);
        table.setId("url_rewriting_regex_table");
        table.getStyleClass().add("striped-table");
        table.setEditable(true);
        table.setColumnResizePolicy(TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN);
        table.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
        // Placeholder for empty table
        final String placeholder = uk.co.mivotor.seospider.i18n.Messages.translate("tableview.placeholder.nodata");
        table.setPlaceholder(uk.co.mivotor.utils.bg.fx.controls.Placeholders.id1986286646(placeholder, TextAlignment.CENTER, "placeholder_text"));
        table.getStyleClass().add("thin-border");
        // Regex rule column
        final TableColumn<SpiderURLRegexRule, String> columnRegex = new TableColumn<>(
                uk.co.mivotor.seospider.i18n.Messages.translate("configuration.url_rewriting.regex_replace.regex"));
        // The read-only wrapper is a fresh value per call, so typed text never flows back through
        // the property; edits reach the rule only through the onEditCommit handlers below.
        columnRegex.setCellValueFactory(features -> new ReadOnlyStringWrapper(features.getValue().id1986286646()));
        columnRegex.setCellFactory(TextFieldTableCell.forTableColumn());
        columnRegex.setOnEditCommit(event -> onRegexEdited(event));
        // Replace rule column
        final TableColumn<SpiderURLRegexRule, String> columnReplace = new TableColumn<>(
                uk.co.mivotor.seospider.i18n.Messages.translate("configuration.url_rewriting.regex_replace.replace"));
        columnReplace.setCellValueFactory(features -> new ReadOnlyStringWrapper(features.getValue().id142006137()));
        columnReplace.setCellFactory(TextFieldTableCell.forTableColumn());
        columnReplace.setOnEditCommit(event -> onReplaceEdited(event));
        // Add columns
        table.getColumns().addAll(Arrays.asList(columnRegex, columnReplace));
        id1702790497().add(table);

        final BorderPane tablePane = new BorderPane(table);
        if (introText != null) {
            final Label introLabel = new Label(introText);
            introLabel.setWrapText(true);
            introLabel.setPadding(new Insets(0, 0, 10, 0));
            tablePane.setTop(introLabel);
        }
        borderPane.setCenter(tablePane);

        // buttons
        final Button addButton = ButtonBuilder.id185793919(this::addRule);
        addButton.setId("url_rewriting_regex_add");
        final Button deleteButton = ButtonBuilder.id142006137(this::deleteRule);
        deleteButton.setId("url_rewriting_regex_delete");

        // handle if list of rules changed
        rules.addListener((ListChangeListener<SpiderURLRegexRule>) c -> {
            changedProperty.setValue(true);
            id1310657467();
        });
        // disable delete button if table is empty
        deleteButton.disableProperty().bind(emptyProperty);

        // layout all buttons side by side
        final HBox buttonsBar = new ButtonRowBuilder()
                .id142006137(deleteButton, addButton)
                .id1986286646(new Insets(5))
                .id1986286646()
                .id142006137()
                .id185793919();

        id1702790497().add(buttonsBar);
        borderPane.setBottom(buttonsBar);

        return borderPane;
    }

    /**
     * Allows user to add a rule.
     */
    private void addRule() {

        // intro label
        final String infoMessage = uk.co.mivotor.seospider.i18n.Messages.translate(
                "configuration.url_rewriting.regex_replace.popup.intro", seo.spider.links.ConfigLinks.id945878610);
        final TextFlow introFlow = TextFlows.newTextFlow(infoMessage);
        // text input
        final TextField ruleField = new TextField();
        ruleField.setPromptText(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.url_rewriting.regex_replace.regex.prompt"));
        final TextField replaceField = new TextField();
        replaceField.setPromptText(uk.co.mivotor.seospider.i18n.Messages.translate("configuration.url_rewriting.regex_replace.replace.prompt"));
        final HBox fields = new HBox(10, ruleField, replaceField);

        fields.setPrefWidth(612);
        HBox.setHgrow(ruleField, Priority.ALWAYS);
        HBox.setHgrow(replaceField, Priority.ALWAYS);
        final VBox vBox = new VBox(10, introFlow, fields);

        // Deferred to a later event-loop turn, so the focus request runs after the dialog holding
        // the field has been shown, not while it is still being built.
        Platform.runLater(ruleField::requestFocus);

        // The result supplier reads both fields only when the dialog produces a value, pairing
        // regex text as key with replacement text as value.
        final Optional<Pair<String, String>> res = new uk.co.mivotor.utils.dialog.input.InputDialogBuilder<Pair<String, String>>(
                windowSupplier.get(),
                uk.co.mivotor.seospider.i18n.Messages.translate("configuration.url_rewriting.regex_replace.popup.title"),
                vBox
        ).id1986286646(() -> new Pair<>(ruleField.getText(), replaceField.getText()))
                .id142006137();

        // The rule constructor can throw PatternSyntaxException for an invalid pattern; the rule
        // is then not added and the list stays unchanged, so the change listener does not fire.
        try {
            res.ifPresent(strings -> rules.add(new SpiderURLRegexRule(strings.getKey(), strings.getValue())));

        } catch (PatternSyntaxException e) {
            showRegexError();
        }
    }

    /**
     * Deletes selected item from table & select next item.
     */
    private void deleteRule() {

        final SelectionModel<SpiderURLRegexRule> selectionModel = table.getSelectionModel();
        // The index is -1 when no row is selected, and nothing is removed in that case.
        final int itemIndex = selectionModel.getSelectedIndex();
        // Only remove selected
        if (itemIndex != -1) {
            rules.remove(itemIndex);
            // If next item exist, select it
            if (itemIndex < rules.size()) {
                selectionModel.select(itemIndex);
            } else {
                // Backward item
                final int prevIndex = itemIndex - 1;
                if (prevIndex != -1) {
                    selectionModel.select(prevIndex);
                }
            }
        }
    }

    /**
     * Handle edit of 'regex' column.
     *
     * @param event rule edit event.
     */
    private void onRegexEdited(final TableColumn.CellEditEvent<SpiderURLRegexRule, String> event) {
        // The rule setter is passed as a BiConsumer so both columns share the same
        // validate-and-roll-back logic.
        applyEdit(event, SpiderURLRegexRule::id1986286646);
    }

    /**
     * Handle edit of 'replace' column.
     *
     * @param event rule edit event.
     */
    private void onReplaceEdited(final TableColumn.CellEditEvent<SpiderURLRegexRule, String> event) {
        applyEdit(event, SpiderURLRegexRule::id142006137);
    }

    /**
     * Takes a string edit action for either 'regex' or 'replace' column and applies it.
     *
     * @param event     rule edit event.
     * @param strEditor edit action.
     */
    private void applyEdit(final TableColumn.CellEditEvent<SpiderURLRegexRule, String> event,
                           final BiConsumer<SpiderURLRegexRule, String> strEditor) {
        // The row index is applied to the table's items, which is the rules list itself, so the
        // rule that is changed is the list element.
        final SpiderURLRegexRule regex = event.getTableView().getItems().get(event.getTablePosition().getRow());
        final String oldValue = event.getOldValue();
        // The setter can throw PatternSyntaxException for an invalid pattern. The old value is
        // then written back and the table refreshed, so the cell stops showing the rejected text.
        try {
            strEditor.accept(regex, event.getNewValue());
        } catch (PatternSyntaxException e) {
            showRegexError();
            // roll back to previous value
            strEditor.accept(regex, oldValue);
            event.getTableView().refresh();
        }
        // This runs after a rollback too, so changedProperty becomes true even when the committed
        // text was rejected.
        id1310657467();
        changedProperty.setValue(true);
    }

    /**
     * Shows an error dialog when an invalid regex pattern is registered.
     */
    private void showRegexError() {
        uk.co.mivotor.utils.ui.dialog.alert.AlertDialogs.id1986286646(windowSupplier.get(),
                uk.co.mivotor.seospider.i18n.Messages.translate("configuration.url_rewriting.regex_replace.error.title"),
                uk.co.mivotor.seospider.i18n.Messages.translate("configuration.url_rewriting.regex_replace.error.message")
        );
    }
}

/*
 * Builds one dropdown row per log column. Its entries are import rules made from the candidate
 * tuples for that column: a do-not-import option comes first when tuples exist, and a lone
 * not-found option is used when none do. A validation indicator and a label sit in a separate box,
 * filled only for visible columns, and are refreshed after a selection change, a new sample line
 * or a new filter string. update and filter both hand the rebuilt entry list back to the dropdown
 * and then re-check the current selection.
 */
package uk.co.mivotor.ui.javafx.h.a;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

import uk.co.mivotor.analyser.g.d.LogColumn;
import uk.co.mivotor.analyser.g.e.LineTokens;
import uk.co.mivotor.analyser.g.f.Row;
import uk.co.mivotor.utils.W.b.ValidationIndicator;
import uk.co.mivotor.utils.W.b.RadioDropdown;

final class LogLineFilterRow {

    private final RadioDropdown<ImportRule> selector;

    private final HBox box = new HBox(5);

    private final ValidationIndicator toggle = ValidationIndicator.create();
    private final Label label = new Label("");

    /**
     * Hidden columns still get a working selector, but their box stays empty.
     */
    LogLineFilterRow(uk.co.mivotor.analyser.g.LogFileParser analysis, LogColumn logDef, Row fields) {
        this.selector = createSelector(analysis, logDef, fields);
        box.setAlignment(Pos.CENTER_LEFT);

        if (logDef.visible()) {
            box.getChildren().addAll(toggle.getNode(), label);
        }
    }

    final Node node() {
        return selector.getNode();
    }

    final Node getBox() {
        return box;
    }

    final void onSelect(Consumer<ImportRule> listener) {
        // The label is refreshed before the outside listener runs, so the listener sees the
        // indicator already matching the new choice.
        selector.setOnChange(formatName -> {
            updateLabel(formatName);
            listener.accept(formatName);
        });
    }

    final ImportRule selected() {
        return selector.getSelected();
    }

    final void reset() {
        selector.selectFirst();
    }

    final void update(LineTokens item) {
        // Each rule receives the new line so that its validation reflects that line. The same
        // entries are then passed back to the dropdown.
        selector.getItemValues().forEach(name -> name.setKind(item));
        setEntries(new ArrayList<>(selector.getItemValues()));
        refreshLabel();
    }

    final void filter(String filterString) {
        final ArrayList<ImportRule> entries = new ArrayList<>(selector.getItemValues());
        // Replaces every rule's value setter so that it passes the filter string to its component
        // format as extra info.
        entries.forEach(formatName -> formatName.setValueSetter(
                componentFormat -> componentFormat.extraInfo(filterString)
        ));
        setEntries(entries);
        refreshLabel();
    }

    final void selectFirstMatch() {
        final List<ImportRule> entries = selector.getItemValues();
        // Picks the first rule that reports itself required, or else entry 0. From buildEntries
        // that is the do-not-import or not-found option, and the list is never empty because
        // buildEntries always adds one of them.
        selector.selectItem(
                entries.stream()
                        .filter(ImportRule::isRequired)
                        .findFirst()
                        .orElse(entries.get(0))
        );
    }

    private void setEntries(List<ImportRule> entries) {
        selector.setItems(entries);
        selector.setPrefWidthDefault(400);
    }

    private void refreshLabel() {
        updateLabel(selected());
    }

    private void updateLabel(ImportRule name) {
        // An error shows only when the field is visible and its validation fails. Any other case
        // hides and resets the indicator and clears the label.
        if (name.getField().visible() && name.validate().isFailure()) {
            toggle.setVisible(true);
            toggle.showError(name.validate().message());
            label.setText(name.validate().message());
        } else {
            toggle.setVisible(false);
            toggle.reset();
            label.setText("");
        }
    }

    private static RadioDropdown<ImportRule> createSelector(
            uk.co.mivotor.analyser.g.LogFileParser analysis, LogColumn logDef, Row fields
    ) {
        final List<ImportRule> name = buildEntries(
                analysis, logDef, fields
        );

        final RadioDropdown<ImportRule> selector = new RadioDropdown<>(
                name,
                formatName -> String.format("%s%s", prefix(formatName), formatName),
                ImportRule::tooltip
        );
        selector.setTooltipWidth(-1);
        selector.setId(uk.co.mivotor.utils.W.ComponentIds.toIdentifier(logDef.label()));
        selector.setPrefWidthDefault(400);

        // Only the empty case in buildEntries yields one entry, the not-found option, because any
        // tuple also brings a leading do-not-import option, giving at least two entries.
        final boolean singleMatch = name.size() == 1;
        if (singleMatch) {
            selector.setDisabled(true);
        }
        return selector;
    }

    private static List<ImportRule> buildEntries(
            uk.co.mivotor.analyser.g.LogFileParser analysis,
            LogColumn logDef,
            Row fields) {

        final List<DropdownEntry> name = LogLineTuples.tuples(logDef, fields).stream()
                .map(componentTuple -> new DropdownEntry(
                        analysis, logDef, componentTuple
                ))
                .collect(Collectors.toCollection(ArrayList::new));

        // Copied into a list of the base type so the option entries can be added beside the tuple
        // entries.
        final ArrayList<ImportRule> entries = new ArrayList<>(name);
        if (entries.isEmpty()) {
            entries.add(new FieldNotFoundOption(logDef));
        } else {
            entries.add(0, new DoNotImportOption(logDef, name));
        }
        return entries;
    }

    /**
     * Joins the column names of the rule's mapped field indices, sorted as text, with colons and
     * wraps them as "(...) ". A rule with no mappings gets no prefix, because the joined string is
     * then blank.
     */
    private static String prefix(ImportRule name) {
        final String formats = name.mappings.stream()
                .map(fc -> uk.co.mivotor.a.ColumnNames.toColumnName(fc.fieldIdx()))
                .sorted()
                .collect(Collectors.joining(":"));

        return formats.isBlank() ? "" : "(" + formats + ") ";
    }
}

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

/**
 * One row of the log-format chooser: a selector of candidate format entries plus, for some log
 * definitions, a toggle and label showing a detail of the chosen entry.
 */
final class LogLineFilterRow {

    private final RadioDropdown<id1162298492> selector;

    private final HBox box = new HBox(5);

    private final ValidationIndicator toggle = ValidationIndicator.create();
    private final Label label = new Label("");

    LogLineFilterRow(uk.co.mivotor.analyser.g.LogFileParser analysis, LogColumn logDef, Row fields) {
        this.selector = createSelector(analysis, logDef, fields);
        box.setAlignment(Pos.CENTER_LEFT);

        // The toggle and label are only shown when the log definition reports this flag; otherwise
        // the box stays empty.
        if (logDef.visible()) {
            box.getChildren().addAll(toggle.getNode(), label);
        }
    }

    final Node node() {
        return selector.id1162298492();
    }

    final Node getBox() {
        return box;
    }

    /**
     * Wraps the listener so the label is refreshed before the caller sees the new selection.
     */
    final void onSelect(Consumer<id1162298492> listener) {
        selector.id1162298492(formatName -> {
            updateLabel(formatName);
            listener.accept(formatName);
        });
    }

    final id1162298492 selected() {
        return selector.id222405990();
    }

    final void reset() {
        selector.id1088776601();
    }

    /**
     * Each entry is updated with the chosen line first, then the list is re-set so the selector
     * shows the changed entries.
     */
    final void update(LineTokens item) {
        selector.id950495942().forEach(name -> name.id1162298492(item));
        setEntries(new ArrayList<>(selector.id950495942()));
        refreshLabel();
    }

    /**
     * Entries are copied before being filtered, then set back, so the selector sees a fresh list
     * rather than its own.
     */
    final void filter(String filterString) {
        final ArrayList<id1162298492> entries = new ArrayList<>(selector.id950495942());
        entries.forEach(formatName -> formatName.id1162298492(
                componentFormat -> componentFormat.id647078399(filterString)
        ));
        setEntries(entries);
        refreshLabel();
    }

    /**
     * Falls back to the first entry when none matches; entries.get(0) is evaluated eagerly, so an
     * empty list throws here even if a match exists.
     */
    final void selectFirstMatch() {
        final List<id1162298492> entries = selector.id950495942();
        selector.id1162298492(
                entries.stream()
                        .filter(id1162298492::id)
                        .findFirst()
                        .orElse(entries.get(0))
        );
    }

    /**
     * Setting the entries resets the width, so 400 is applied again after every change.
     */
    private void setEntries(List<id1162298492> entries) {
        selector.id1162298492(entries);
        selector.id1088776601(400);
    }

    private void refreshLabel() {
        updateLabel(selected());
    }

    /**
     * When the condition fails, both the toggle and the label are cleared so no stale value from a
     * previous entry remains.
     */
    private void updateLabel(id1162298492 name) {
        if (name.id1162298492().id() && name.id222405990().id222405990()) {
            toggle.setVisible(true);
            toggle.showError(name.id222405990().id1792046545());
            label.setText(name.id222405990().id1792046545());
        } else {
            toggle.setVisible(false);
            toggle.reset();
            label.setText("");
        }
    }

    private static RadioDropdown<id1162298492> createSelector(
            uk.co.mivotor.analyser.g.LogFileParser analysis, LogColumn logDef, Row fields
    ) {
        final List<id1162298492> name = buildEntries(
                analysis, logDef, fields
        );

        final RadioDropdown<id1162298492> selector = new RadioDropdown<>(
                name,
                formatName -> String.format("%s%s", prefix(formatName), formatName),
                id1162298492::id1792046545
        );
        // Configuration is applied after construction; the width of 400 matches the one used in
        // setEntries.
        selector.id1162298492(-1);
        selector.id1162298492(uk.co.mivotor.utils.W.ComponentIds.id1162298492(logDef.label()));
        selector.id1088776601(400);

        // With a single entry there is no real choice to make, so the selector gets a different
        // state for that case.
        final boolean singleMatch = name.size() == 1;
        if (singleMatch) {
            selector.id1162298492(true);
        }
        return selector;
    }

    /**
     * Builds one entry per component tuple; a combined entry holding all of them goes first, and
     * with no tuples a single fallback entry is used, so the list is never empty.
     */
    private static List<id1162298492> buildEntries(
            uk.co.mivotor.analyser.g.LogFileParser analysis,
            LogColumn logDef,
            Row fields) {

        final List<id1162298492> name = LogLineTuples.tuples(logDef, fields).stream()
                .map(componentTuple -> new id134565044(
                        analysis, logDef, componentTuple
                ))
                .collect(Collectors.toCollection(ArrayList::new));

        final ArrayList<id1162298492> entries = new ArrayList<>(name);
        if (entries.isEmpty()) {
            entries.add(new id1302779386(logDef));
        } else {
            entries.add(0, new id1088776601(logDef, name));
        }
        return entries;
    }

    /**
     * Builds a sorted, colon-joined list of the entry's field names shown before its text, e.g.
     * "(a:b) "; empty when there are none.
     */
    private static String prefix(id1162298492 name) {
        final String formats = name.id1162298492_2.id1088776601()
                .map(fc -> uk.co.mivotor.a.ColumnNames.toColumnName(fc.id1162298492()))
                .sorted()
                .collect(Collectors.joining(":"));

        return formats.isBlank() ? "" : "(" + formats + ") ";
    }
}

/*
 * Builds one editable row of the similarity filter list: two clearable regex inputs plus duplicate
 * and delete buttons. Each input's text is mirrored into a string property, and every change is
 * written into the row's filter, flags the section as changed and triggers reset. The row
 * registers both inputs with the section's binder for regex validation, so unbind must run before
 * the row is discarded. Focusing either input or the duplicate button selects the row in the
 * section's list, which is the row the move buttons act on.
 */
package uk.co.mivotor.seospider.ui.crawl_config.embeddings;

import java.util.Objects;

import javafx.beans.property.Property;
import javafx.beans.property.ReadOnlyProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;

import org.controlsfx.glyphfont.FontAwesome.Glyph;

import seo.spider.config.EmbeddingFilterInfo;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.custom.CustomItem;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ClearableTextInput;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.actions.BoundAction;
import uk.co.mivotor.utils.progress.Action;

public final class FilterRow implements CustomItem {
    /**
     * The filter this row edits in place; after syncFilters the stored list holds new objects
     * filled from this row instead.
     */
    private final EmbeddingFilterInfo filter;
    private final Pane rowNode;
    /**
     * Bound to the input's text, so it only changes through the input.
     */
    private final StringProperty regExText;
    private final StringProperty otherRegExText;
    private final Action onChanged;
    private ClearableTextInput regExInput;
    private ClearableTextInput otherRegExInput;
    private CosineFilterSection section;

    /**
     * section must be non-null and filter is read at once, so it must be non-null too; onChanged
     * runs after every edit of either field.
     */
    public FilterRow(final CosineFilterSection section, final EmbeddingFilterInfo filter, final Action onChanged) {
        this.section = Objects.requireNonNull(section);
        this.filter = filter;
        regExText = new SimpleStringProperty(filter.getRegEx());
        otherRegExText = new SimpleStringProperty(filter.getOtherRegEx());
        this.onChanged = onChanged;
        regExInput = new ClearableTextInput();
        regExInput.setText(regExText.get());
        regExInput.setInputId("embeddings_similarity_regex_filter_text");
        regExInput.setElementId("embeddings_similarity_regex_filter_status");
        regExInput.setPromptText(Messages.translate("configuration.embeddings.cosine.similarity.filter.regex"));
        regExInput.setTooltip(ControlFactory.tooltip(Messages.translate("configuration.embeddings.cosine.similarity.filter.regex.tooltip")));
        regExInput.setPrefWidth(300);
        // Selects this row when one of its controls gets focus
        regExInput.focusedProperty().addListener((proprty, old, newValue) -> {
            FilterRow.this.section.filterList.getSelectionModel().select(FilterRow.this);
        });

        // regExText now tracks the input, and every edit also resets the section through the
        // listener added here.
        bindAndRefresh(regExText, regExInput.textProperty());
        // Ties validation of this input to the filter's regex validation property through the
        // section's binder; undone by unbind.
        section.binder.bindHandler(regExInput, BoundAction.fromOption(filter.regExValidationProperty()));

        otherRegExInput = new ClearableTextInput();
        otherRegExInput.setText(otherRegExText.get());
        otherRegExInput.setInputId("embeddings_similarity_other_regex_filter_text");
        otherRegExInput.setElementId("embeddings_similarity_other_regex_filter_status");
        otherRegExInput.setPromptText(Messages.translate("configuration.embeddings.cosine.similarity.filter.otherregex"));
        otherRegExInput.setTooltip(ControlFactory.tooltip(Messages.translate("configuration.embeddings.cosine.similarity.filter.otherregex.tooltip")));
        otherRegExInput.setPrefWidth(300);
        otherRegExInput.focusedProperty().addListener((proprty, old, newValue) -> {
            FilterRow.this.section.filterList.getSelectionModel().select(FilterRow.this);
        });
        bindAndRefresh(otherRegExText, otherRegExInput.textProperty());
        section.binder.bindHandler(otherRegExInput, BoundAction.fromOption(this.filter.otherRegExValidationProperty()));

        Button btnDuplicate = new ButtonBuilder()
                .graphic(Glyph.COPY)
                .eventHandler(this::duplicate)
                .id("embeddings_similarity_regex_filter_duplciate")
                .build();
        btnDuplicate.setPrefWidth(35);
        btnDuplicate.focusedProperty().addListener((proprty, old, newValue) -> {
            FilterRow.this.section.filterList.getSelectionModel().select(FilterRow.this);
        });

        Button btnDelete = new ButtonBuilder()
                .graphic(Glyph.TRASH_ALT)
                .eventHandler(() -> {
                    // Detach validation, remove the row, then rebuild the stored list so the
                    // deleted filter disappears and later ones keep their order.
                    unbind();
                    section.filterList.getItems().remove(this);
                    section.syncFilters();
                })
                .id("embeddings_similarity_regex_filter_delete")
                .compact()
                .build();
        btnDelete.setPrefWidth(35);

        HBox row = new HBox(10, regExInput.updateEnabled(), otherRegExInput.updateEnabled(), btnDuplicate, btnDelete);
        HBox.setHgrow(regExInput.updateEnabled(), Priority.ALWAYS);
        row.setAlignment(Pos.CENTER);
        // Registers the row with the section's nodes, alongside the button row.
        section.getNodes().add(row);

        // Invalidation listener: copies the text into the filter, then notifies and sets the dirty
        // flag. With the section's reset as onChanged, one keystroke resets the section twice,
        // once here and once from bindAndRefresh.
        regExText.addListener(obj -> {
            filter.setRegEx(regExText.get());
            onChanged.call();
            FilterRow.this.section.changedProperty.setValue(true);
        });
        otherRegExText.addListener(obj -> {
            filter.setOtherRegEx(otherRegExText.get());
            onChanged.call();
            FilterRow.this.section.changedProperty.setValue(true);
        });
        rowNode = row;
    }

    @Override
    public final Node getNodes() {
        return rowNode;
    }

    /**
     * Must run before a row is dropped; the delete button and delete-all both call it first.
     */
    public final void unbind() {
        section.binder.unbind(regExInput);
        section.binder.unbind(otherRegExInput);
    }

    private void duplicate() {
        // Copies the current text rather than sharing the filter, so the duplicate edits
        // independently.
        EmbeddingFilterInfo newFilter = new EmbeddingFilterInfo();
        writeTo(newFilter);
        FilterRow row = new FilterRow(section, newFilter, onChanged);
        ObservableList<FilterRow> rows = section.filterList.getItems();
        // The row is appended before its filter is added to the stored list, so both end up last;
        // the list add then fires the section's listener, which marks the config changed and
        // resets.
        rows.add(row);
        section.filterList.scrollTo(rows.size() - 1);
        section.filters.add(newFilter);
    }

    /**
     * Copies both current texts into the given filter; used for duplicates and by syncFilters.
     */
    final void writeTo(final EmbeddingFilterInfo filter) {
        filter.setRegEx(regExText.getValue());
        filter.setOtherRegEx(otherRegExText.getValue());
    }

    private <T> void bindAndRefresh(Property<T> prop, ReadOnlyProperty<T> source) {
        // While bound, prop cannot be set directly; JavaFX throws if it is.
        prop.bind(source);
        source.addListener(obj -> section.reset());
    }
}

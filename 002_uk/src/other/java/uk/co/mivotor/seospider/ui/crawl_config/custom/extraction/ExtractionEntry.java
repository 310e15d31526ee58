/*
 * Shows one custom extraction as a horizontal row of controls. The row holds a name field, a type
 * selector, the nodes of a type-specific row, a duplicate button and a delete button. Edits go
 * into an ExtractionModel that wraps the CustomExtractionInfo. Choosing another type replaces the
 * model and rebuilds the whole row. The owner gets this entry back through its delete, duplicate
 * and change callbacks.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javafx.beans.binding.BooleanBinding;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;

import org.controlsfx.control.textfield.TextFields;
import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.extraction.CustomExtractionInfo;
import seo.spider.extraction.CustomExtractionInfo.ExtractionType;

import uk.co.mivotor.utils.V.a.id1491090013;
import uk.co.mivotor.utils.V.a.id762949364;
import uk.co.mivotor.utils.utils.id558649308;

public final class ExtractionEntry implements uk.co.mivotor.seospider.ui.crawl_config.custom.id142006137 {
    private final HBox container = new HBox(10.0);
    private final uk.co.mivotor.utils.e.b.a.id185793919 handler;
    private final uk.co.mivotor.utils.q.id142006137 onModelChange;
    /**
     * Not final, because each type switch swaps in a new model built from a new info.
     */
    private ExtractionModel model;

    private final Consumer<ExtractionEntry> onDelete;
    private final Consumer<ExtractionEntry> onDuplicate;
    private final Consumer<ExtractionEntry> onChange;

    /**
     * Replaced on every rebuild so it always matches the current model's type.
     */
    private ExtractionRow row;

    ExtractionEntry(final CustomExtractionInfo info,
                    final uk.co.mivotor.utils.e.b.a.id185793919 handler,
                    final uk.co.mivotor.utils.q.id142006137 onModelChange,
                    final Consumer<ExtractionEntry> onDelete,
                    final Consumer<ExtractionEntry> onDuplicate,
                    final Consumer<ExtractionEntry> onChange,
                    final BooleanBinding state) {
        container.setAlignment(Pos.CENTER);
        this.handler = handler;
        this.onModelChange = onModelChange;
        this.model = new ExtractionModel(info, this.onModelChange);

        this.onDelete = onDelete;
        this.onDuplicate = onDuplicate;
        this.onChange = onChange;

        // Must come after the model and callbacks are assigned, because the row's controls read
        // the model and capture the callbacks.
        buildRow(state);
    }

    @Override
    public Node id1986286646() { return container; }

    void snapshotRow() {
        final var row = this.row;
    }

    CustomExtractionInfo info() { return model.info(); }

    /**
     * Called from the constructor and again after each type switch; the state binding is passed
     * along because the duplicate button is rebuilt each time.
     */
    private void buildRow(final BooleanBinding state) {
        // Without clearing, a rebuild would append a second set of controls after the old ones.
        container.getChildren().clear();
        container.getChildren().addAll(createNameField(), createTypeSelector(state));
        row = createRow();
        row.nodes().forEach(container.getChildren()::add);
        container.getChildren().addAll(createDuplicateButton(state), createDeleteButton());
    }

    /**
     * Any type other than XPATH, CSSPATH or REGEX, such as INACTIVE, leaves result null, and
     * requireNonNull then throws NullPointerException.
     */
    private ExtractionRow createRow() {
        final ExtractionRow result;
        final var type = model.typeProperty().getValue();
        if (type == ExtractionType.XPATH) {
            result = new XPathRow(model, () -> onChange.accept(this), handler);
        } else if (type == ExtractionType.CSSPATH) {
            result = new CssPathRow(model, () -> onChange.accept(this), handler);
        } else if (type == ExtractionType.REGEX) {
            // The regex row gets only the model, so neither the change callback nor the handler
            // reaches it.
            result = new id1434253325(model);
        } else {
            result = null;
        }
        return Objects.requireNonNull(result);
    }

    private Button createDuplicateButton(final BooleanBinding state) {
        final var copyButton = new id1491090013()
            .id1986286646(FontAwesome.Glyph.COPY)
            .id1986286646((uk.co.mivotor.utils.q.id142006137) () -> this.onDuplicate.accept(this))
            .id142006137("configuration_custom_extraction_duplicate")
            .id();
        copyButton.setPrefWidth(35);
        // The duplicate button stays disabled while state is true; the delete button has no such
        // binding.
        copyButton.disableProperty().bind(state);

        return copyButton;
    }

    private Button createDeleteButton() {
        final var deleteButton = new id1491090013()
            .id1986286646(FontAwesome.Glyph.TRASH_ALT)
            .id1986286646((uk.co.mivotor.utils.q.id142006137) () -> this.onDelete.accept(this))
            .id142006137("configuration_custom_extraction_delete")
            .id185793919()
            .id();
        deleteButton.setPrefWidth(35);
        return deleteButton;
    }

    private Node createNameField() {
        final var field = TextFields.createClearableTextField();
        field.setText(model.nameProperty().get());
        field.setId("configuration_custom_extraction_name");
        field.setPromptText(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.extraction.name.prompt"));
        field.setPrefWidth(120);

        field.setTooltip(id762949364.id1986286646(
            uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.extraction.name.tooltip"),
            400.0
        ));

        // One-way binding: the model's name follows the field, and while bound, nameProperty
        // cannot be set any other way.
        model.nameProperty().bind(field.textProperty());
        return field;
    }

    private Node createTypeSelector(final BooleanBinding state) {
        // INACTIVE is filtered out, so a selection cannot lead createRow into its null branch.
        return handler.id1986286646(
            Stream.of(ExtractionType.values()).filter(type -> type != ExtractionType.INACTIVE).toList(),
            id558649308::id1986286646,
            model.typeProperty().getValue()
        ).id1986286646(type -> {
            // Switching the type starts a fresh extraction that keeps only the name
            final var info = new CustomExtractionInfo(0);
            info.id1986286646(model.info().id1986286646());
            info.id1986286646(type);
            // The new model reports through the same onModelChange as the one it replaces.
            model = new ExtractionModel(info, onModelChange);
            buildRow(state);
        }).id1986286646("configuration_custom_extraction_mode")
            .id142006137(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.extraction.mode.tooltip"))
            .id142006137()
            .id1986286646();
    }
}

package uk.co.mivotor.ui.javafx.h.a;

import java.util.List;
import java.util.function.Consumer;

import uk.co.mivotor.analyser.g.b.FieldType;
import uk.co.mivotor.analyser.g.b.FieldTypes;
import uk.co.mivotor.analyser.g.d.LogFileLineBuilder;
import uk.co.mivotor.analyser.g.d.LogColumn;
import uk.co.mivotor.analyser.g.e.LineTokens;
import uk.co.mivotor.utils.utils.Outcome;

/**
 * Base class for all entries in the dropdown.
 */
abstract class ImportRule {

    /**
     * Subclasses start with the shared default mappings and a setter that does nothing until
     * setValueSetter is called.
     */
    protected LogLineComponentTuple mappings = LogLineComponentTuple.EMPTY;
    protected Consumer<LogFileLineBuilder> valueSetter = v -> {};
    protected LineTokens kind = LineTokens.EMPTY;
    protected final LogColumn field;
    private final boolean required;

    protected ImportRule(LogColumn field, boolean required) {
        this.field = field;
        this.required = required;
    }

    final LogColumn getField() {
        return field;
    }

    final boolean isRequired() {
        return required;
    }

    final LogLineComponentTuple getMappings() {
        return mappings;
    }

    final void setValueSetter(Consumer<LogFileLineBuilder> valueSetter) {
        this.valueSetter = valueSetter;
    }

    final void setKind(LineTokens kind) {
        this.kind = kind;
    }

    abstract Outcome validate();
    
    abstract String tooltip();

    protected abstract void apply(List<FieldType> values);

    /**
     * Replaces the given value in the list with the skip marker, if it is present.
     *
     * @param values values to be mapped
     * @param value consumed value to be marked as skipped
     */
    protected static void markSkipped(List<FieldType> values, FieldType value) {
        // indexOf replaces only the first equal element; a later duplicate of the same value is
        // left unchanged.
        int i = values.indexOf(value);
        if (i == -1) { return; }
        values.set(i, FieldTypes.UNKNOWN_FIELD_TYPE);
    }

}

/*
 * The dropdown choice shown when a field could not be located in the source. It is never required
 * and always fails validation with the not-found message. When applied, it turns every field type
 * that could belong to the field into the unknown marker.
 */
package uk.co.mivotor.ui.javafx.h.a;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import uk.co.mivotor.analyser.g.b.FieldType;
import uk.co.mivotor.analyser.g.b.FieldTypes;
import uk.co.mivotor.analyser.g.d.LogColumn;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.utils.utils.Outcome;

/**
 * Dropdown entry for a field that was not found.
 *
 */
final class FieldNotFoundOption extends ImportRule {

    FieldNotFoundOption(LogColumn field) {
        super(field, false);
    }

    @Override
    public final String toString() {
        return Translations.translate("dialog.confirm_format.field_not_found");
    }

    @Override
    protected final Outcome validate() {
        return Outcome.failure(Translations.translate("dialog.confirm_format.field_not_found"));
    }

    @Override
    final String tooltip() {
        return toString();
    }

    @Override
    protected final void apply(List<FieldType> values) { //ensure the not found value is mapped to skip
        // Every position whose type appears in any component combination for this field is
        // cleared, not just the first. For example, if such a type sits at indices 2 and 5, both
        // become unknown.
        var matching = collectValues();
        for (int i = 0; i < values.size(); i++) {
            var are = values.get(i);
            if (matching.contains(are)) {
                values.set(i, FieldTypes.UNKNOWN_FIELD_TYPE);
            }
        }
    }

    private Set<FieldType> collectValues() {
        return LogLineTuples.componentCombinations(field)
                .stream()
                .flatMap(Collection::stream)
                .collect(Collectors.toSet());
    }

}

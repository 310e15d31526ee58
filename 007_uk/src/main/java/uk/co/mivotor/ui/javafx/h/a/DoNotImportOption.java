/*
 * The dropdown choice that leaves a column out of the import. It is never required and always
 * fails validation. Applying it turns the field types its listed entries would produce into the
 * unknown marker.
 */
package uk.co.mivotor.ui.javafx.h.a;

import java.util.List;

import uk.co.mivotor.analyser.g.b.FieldType;
import uk.co.mivotor.analyser.g.d.LogColumn;
import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.utils.utils.Outcome;

/**
 * Do not import
 *
 */
final class DoNotImportOption extends ImportRule {

    private final List<DropdownEntry> entries;

    DoNotImportOption(LogColumn field, List<DropdownEntry> entries) {
        super(field, false);
        this.entries = entries;
    }

    @Override
    public final String toString() {
        return Translations.translate("do_not_import");
    }

    @Override
    protected final Outcome validate() {
        String error = "";
        if (field.visible()) {
            error = Translations.translate("dialog.confirm_format.mandatory_field_missing");
        }
        return Outcome.failure(error);
    }

    @Override
    final String tooltip() {
        return toString();
    }

    @Override
    protected final void apply(List<FieldType> values) {
        for (int i = 0; i < entries.size(); i++) {
            DropdownEntry entry = entries.get(i);
            // markSkipped clears only the first position holding each mapped type, so a type that
            // appears twice keeps its later occurrence.
            for(var mapping : entry.mappings) {
                markSkipped(values, mapping.fieldType());
            }
        }
    }

}

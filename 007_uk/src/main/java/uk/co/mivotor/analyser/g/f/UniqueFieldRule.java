package uk.co.mivotor.analyser.g.f;

import static uk.co.mivotor.analyser.g.b.FieldTypes.UNKNOWN_FIELD_TYPE;

import uk.co.mivotor.analyser.g.b.FieldType;

/**
 * Once a field has a settled type, the category of that type
 * is removed from the other fields that still have more than
 * one possibility.
 */
public final class UniqueFieldRule implements Rule {

    public UniqueFieldRule() {
    }

    @Override
    public final void apply(Row fields) {
        applyUnassigned(fields);
    }

    /**
     * Marks unique attributes then applies rule again if another
     * attribute became unique.
     *
     * @param fields to process
     */
    private void applyUnassigned(Row fields) {
        // Each field whose type is known removes that type's category from every undecided field.
        for (int idx = 0; idx < fields.size(); idx++) {
            Cell field = fields.get(idx);
            if (isNotUnknown(field)) {
                clearOthers(field.single(), fields, idx);
            }
        }
    }

    private void clearOthers(FieldType allow,
                             Row fields,
                             int current) {
        for (int i = 0; i < fields.size(); i++) {
            if (i != current) {
                final Cell field = fields.get(i);
                // Fields already down to one possibility are not touched.
                if (field.size() != 1) {
                    field.removeField(allow.getColumnType());
                    // if there is now a field with only one possibility then
                    // apply rule again
                    if (field.size() == 1) {
                        // Recursion restarts the full scan so the new single possibility is also
                        // propagated; it ends once no more fields narrow.
                        applyUnassigned(fields);
                    }
                }
            }
        }
    }

    private static boolean isNotUnknown(Cell field) {
        return field.single() != UNKNOWN_FIELD_TYPE;
    }
}

/*
 * Builds a field id by formatting a template with a one-based index; an index of 0 or below
 * throws.
 */
package uk.co.mivotor.seospider.fields;

import uk.co.mivotor.utils.fields.FieldId;

public final class FieldIds {
    public static FieldId fieldId(String template, int index) {
        if (index <= 0)
            throw new IllegalFieldIdException(template, index);
        return new FieldId(template.formatted(index));
    }
}

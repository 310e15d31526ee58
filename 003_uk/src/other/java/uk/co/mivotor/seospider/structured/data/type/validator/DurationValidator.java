/*
 * Accepts a duration when the XML datatype factory can build a Duration from the text.
 */
package uk.co.mivotor.seospider.structured.data.type.validator;

import javax.xml.datatype.DatatypeFactory;

final class DurationValidator extends SchemaTerm {
    DurationValidator() {
        super("Duration");
    }

    @Override
    public final boolean matches2(String value, boolean isCaseSensitive) {
        boolean result;
        try {
            // When matching ignores case the text is upper-cased, so "pt1h" becomes "PT1H" and
            // parses; any exception, including one from creating the factory, counts as invalid.
            String val = isCaseSensitive ? value : value.toUpperCase();
            DatatypeFactory.newInstance().newDuration(val);
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }
}

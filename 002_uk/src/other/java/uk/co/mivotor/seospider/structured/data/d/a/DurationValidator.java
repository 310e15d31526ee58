/*
 * Accepts a duration in the XML Schema lexical form, such as PT1H30M, by trying to build a
 * javax.xml.datatype Duration from it.
 */
package uk.co.mivotor.seospider.structured.data.d.a;

import javax.xml.datatype.DatatypeFactory;

final class DurationValidator extends ValueValidator {

    DurationValidator() {
        super("Duration");
    }

    @Override
    public final boolean validate(final String value, final boolean caseSensitive) {
        var valid = false;

        try {
            // When not case sensitive, upper-case the value so lower-case designators are accepted.
            final var str = caseSensitive ? value : value.toUpperCase();

            // Any exception, from parsing or from creating the factory, leaves valid false. For
            // example, "pt1h" passes only when caseSensitive is false.
            DatatypeFactory.newInstance().newDuration(str);
            valid = true;
        } catch (Exception ignore) {

        }

        return valid;
    }
}

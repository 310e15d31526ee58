/*
 * Reports a field id built with an index below one, quoting the formatted id in the message.
 */
package uk.co.mivotor.seospider.fields;

final class IllegalFieldIdException extends IllegalArgumentException {

    IllegalFieldIdException(String template, int index) {
        super("Illegal field ID '%s' - index must be at least 1".formatted(template.formatted(index)));
    }
}

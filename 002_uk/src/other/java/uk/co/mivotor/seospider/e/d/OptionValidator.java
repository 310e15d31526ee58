/*
 * Validates each option value separately through a subclass hook and frames any errors between a
 * header naming the option and a trailing blank line. The stored name is passed to every
 * validateValue call as its output format.
 */
package uk.co.mivotor.seospider.e.d;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.cli.Option;

/**
 * Base class for option validators
 */
abstract class OptionValidator implements Validator {

    private final String name;

    OptionValidator(final String name) {
        this.name = name;
    }

    @Override
    public List<String> validate(final List<String> values) {
        // Subclasses may adjust the list here before the loop; the default does nothing.
        prepareValues(values);
        final LinkedList<String> errors = new LinkedList<>();
        for (final String value : values) {
            final String validationResult = validateValue(value, name);
            if (validationResult != null) {
                errors.add(validationResult);
            }
        }
        if (!errors.isEmpty()) {
            errors.addFirst("Problems with --" + getOption().getLongOpt() + ":");
            errors.addLast("");
        }
        return errors;
    }

    protected void prepareValues(final List<String> values) { }

    abstract String validateValue(String value, String outputFormat);

    abstract Option getOption();
}

/*
 * Runs each option value through checkValue after an optional preprocess hook and keeps every
 * non-null message. When any messages exist, a heading naming the option's long form goes first
 * and a blank line goes last.
 */
package uk.co.mivotor.seospider.exportchecks;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.cli.Option;

abstract class AbstractOptionValidator implements Validator {

    private final String outputPath;

    AbstractOptionValidator(String outputPath) {
        this.outputPath = outputPath;
    }

    @Override
    public List<String> validate(final List<String> items) {
        // preprocess may change the caller's list in place before the loop, so a subclass that
        // removes values needs a mutable list.
        this.preprocess(items);

        List<String> errors = new LinkedList<>();
        String candidate;
        for (String item : items) {
            candidate = checkValue(item, this.outputPath);
            if (candidate != null) {
                errors.add(candidate);
            }
        }

        if (!errors.isEmpty()) {
            errors.addFirst("Problems with --" + getOption().getLongOpt() + ":");
            errors.addLast("");
        }

        return errors;
    }

    protected void preprocess(List<String> items) {
    }

    abstract Option getOption();

    abstract String checkValue(String item, String outputPath);
}

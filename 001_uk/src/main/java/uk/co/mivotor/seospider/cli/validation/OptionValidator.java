/*
 * Acts as a template for validators of one option's list of arguments. preprocess may change the
 * list first, then validateItem runs on each remaining argument and its non-null results are
 * collected. If there are any, a header naming the long option goes first and an empty entry last;
 * an empty result means every argument passed.
 */
package uk.co.mivotor.seospider.cli.validation;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.cli.Option;

import uk.co.mivotor.seospider.cli.SpiderContext;

abstract class OptionValidator implements Validator2 {

    protected final SpiderContext options;

    OptionValidator(SpiderContext options) {
        this.options = options;
    }

    @Override
    public List<String> validate(List<String> arguments) {
        // This runs on the caller's list before the loop, so a subclass may remove entries, which
        // requires a mutable list.
        preprocess(arguments);
        List<String> errors = new LinkedList<>();
        for (String argument : arguments) {
            String error = validateItem(argument);
            if (error != null) {
                errors.add(error);
            }
        }
        if (!errors.isEmpty()) {
            errors.addFirst("Problems with --" + getOption().getLongOpt() + ":");
            errors.addLast("");
        }
        return errors;
    }

    protected void preprocess(List<String> urls) {
        // Hook for subclasses to adjust the arguments before they are checked
    }

    abstract String validateItem(String argument);

    abstract Option getOption();

}

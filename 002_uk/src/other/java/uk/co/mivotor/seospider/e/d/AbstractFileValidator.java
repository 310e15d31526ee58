/*
 * Runs one file check for a fixed file name supplied by the subclass, ignoring the option's
 * values, and wraps any problem between a header naming the option and a blank line.
 */
package uk.co.mivotor.seospider.e.d;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.cli.Option;

/**
 * Base class for validators which require checking file existence eg. open project
 */
public abstract class AbstractFileValidator implements Validator {

    private final FileChecker checker;

    protected AbstractFileValidator(final FileChecker checker) {
        this.checker = checker;
    }

    @Override
    public final List<String> validate(final List<String> values) {
        // A null result means no conflict and gives an empty list.
        final String s = checker.check(getFileName());
        final Option option = getOption();
        final String result = s;
        final List<String> problems = new ArrayList<>();
        if (result != null) {
            problems.add("Problems with --" + option.getLongOpt() + ":");
            problems.add(result);
            problems.add("");
        }
        return problems;
    }

    abstract String getFileName();

    abstract Option getOption();

}

/*
 * Base for validators of options that write one file with a fixed name. Subclasses supply the file
 * name and option, and validate passes that name to the conflict check, ignoring its own
 * arguments.
 */
package uk.co.mivotor.seospider.cli.validation;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.cli.Option;

public abstract class FileExportValidator implements Validator2 {
    private final NameConflictCheck ui;

    protected FileExportValidator(NameConflictCheck ui) {
        this.ui = ui;
    }

    @Override
    public final List<String> validate(List<String> mistakes) {
        String fileName = getFileName();

        String result = ui.check(fileName);
        Option option = getOption();

        List<String> args = new ArrayList<>();
        // A null from check means no conflict; otherwise three lines are returned: a heading, the
        // check's message and a blank separator.
        if (result != null) {
            args.add("Problems with --" + option.getLongOpt() + ':');
            args.add(result);
            args.add("");
        }
        return args;
    }

    /**
     * The name of the file for this option.
     */
    abstract String getFileName();

    /**
     * The option this export refers to
     */
    abstract Option getOption();
}

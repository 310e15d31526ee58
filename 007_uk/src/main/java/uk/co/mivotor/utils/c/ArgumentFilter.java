package uk.co.mivotor.utils.c;

import java.util.stream.Stream;

/**
 * Removes arguments not intended for the app before passing arguments to the app.
 *
 * <p>When the app is packaged as an executable on macOS it may be passed an argument referencing
 * the process serial number, with a format such as -psnNNNNNNNNNNNN. This can lead to spurious
 * argument parsing errors.</p>
 */
public final class ArgumentFilter {
    /**
     * Drops every argument starting with "-psn"; other arguments keep their order, and an empty
     * array gives an empty array.
     */
    public static String[] removePsnArgs(final String[] args) {
        return Stream.of(args)
                .filter(arg -> !arg.matches("-psn.*"))
                .toArray(String[]::new);
    }
}

package uk.co.mivotor.seospider.cli;

import org.apache.commons.cli.Option;

/**
 * Common interface for every command line option
 * - execute with some args
 * - executeDefault with some args
 */
interface CommandLineOption {
    /**
     * @return The Apache Commons CLI option object related to this command line option.
     */
    Option getOption();

    /**
     * Run the relevant option.
     *
     * @param pArgs The arguments.
     */
    void execute(String[] pArgs);

    /**
     * Run the relevant option using the default.
     *
     * @param pArgs The arguments.
     */
    void executeDefault(String[] pArgs);
}

/*
 * Handles the project crawl-comparison option. executeDefault checks the database mode, then
 * execute finds the diff keys in the workspace database and passes them to the main window. Either
 * step signals failure with a ConfigException, which SneakyThrows throws without a throws clause,
 * so it leaves CliController.getOption and stops its option loop.
 */
package uk.co.mivotor.seospider.cli;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import lombok.SneakyThrows;

import org.apache.commons.cli.Option;

import uk.co.mivotor.seospider.cli.action.ProjectCrawlDiffTask;
import uk.co.mivotor.seospider.cli.validation.DatabaseModeValidator;
import uk.co.mivotor.seospider.crawldiff.CrawlDiffProjectKeys;
import uk.co.mivotor.utils.startup2.ConfigException;

final class CompareCrawlsHandler implements CommandLineOption {

    private CliController controller;

    CompareCrawlsHandler(CliController controller) {
        Objects.requireNonNull(controller);
        this.controller = controller;
    }

    @Override
    public final Option getOption() {
        return CliOptions.projectCrawlComparisonOption;
    }

    @Override
    @SneakyThrows
    public final void execute(String[] optionArgs) {
        CliController.log.info("Started with project crawl comparison option");
        controller.mainWindow.isPrintEnabled();
        // A null result means fewer than two crawls were found, per the error message below.
        final CrawlDiffProjectKeys keys = ProjectCrawlDiffTask.findDiffKeys(controller.args,
                controller.app.getBootstrapConfig().workspace().getDatabasePath());
        if (keys == null) {
            // The message names the option with its "--" prefix so the user sees which argument
            // failed.
            throw new ConfigException(
                    "--" + CliOptions.projectCrawlComparisonOption.getLongOpt() + " needs at least 2 crawls, skipping");
        }
        controller.mainWindow.isPaused(keys);
    }

    @Override
    @SneakyThrows
    public final void executeDefault(String[] optionArgs) {
        // The validator gets no values and checks only the database mode; all error messages are
        // joined with commas into one exception.
        List<String> errors = new DatabaseModeValidator(controller.app)
                .validate(Collections.emptyList());
        if (!errors.isEmpty()) {
            throw new ConfigException(String.join(",", errors));
        }
    }
}

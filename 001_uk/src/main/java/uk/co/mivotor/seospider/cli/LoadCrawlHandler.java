/*
 * Handles the load-crawl option. It initialises auth, resolves the first option value through
 * FileResolver and opens that file in the main window, with no validation step.
 */
package uk.co.mivotor.seospider.cli;

import java.io.File;
import java.util.Objects;

import org.apache.commons.cli.Option;

final class LoadCrawlHandler implements CommandLineOption {

    private CliController controller;

    LoadCrawlHandler(CliController controller) {
        Objects.requireNonNull(controller);
        this.controller = controller;
    }

    @Override
    public final Option getOption() {
        return CliOptions.loadCrawlOption;
    }

    @Override
    public final void execute(String[] optionArgs) {
        CliController.log.info("Started with load-crawl option");
        // Auth is set up before the file is opened, as CliController does for a bare file
        // argument.
        controller.initAuth();
        File file = FileResolver.resolve(controller.app.getBootstrapConfig().workspace(), optionArgs[0]);
        controller.mainWindow.openFile(file, () -> {});
    }

    @Override
    public final void executeDefault(String[] optionArgs) {
    }
}

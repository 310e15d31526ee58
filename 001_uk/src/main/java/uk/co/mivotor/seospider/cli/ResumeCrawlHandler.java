/*
 * Handles the resume-crawl option. executeDefault validates the named crawl in RESUME_HERE mode
 * against the workspace, the crawl session storage and the arguments. execute then initialises
 * auth and opens the resolved file. Validation errors are joined with commas into one
 * ConfigException, thrown via SneakyThrows. CliController runs executeDefault first, so execute
 * never runs when validation fails.
 */
package uk.co.mivotor.seospider.cli;

import java.io.File;
import java.util.List;
import java.util.Objects;

import javafx.application.Platform;

import lombok.SneakyThrows;

import org.apache.commons.cli.Option;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.cli.validation.ResumeCrawlValidator;
import uk.co.mivotor.seospider.cli.validation.ResumeMode;
import uk.co.mivotor.utils.startup2.ConfigException;

final class ResumeCrawlHandler implements CommandLineOption {

    private CliController controller;

    ResumeCrawlHandler(CliController controller) {
        Objects.requireNonNull(controller);
        this.controller = controller;
    }

    @Override
    public final Option getOption() {
        return CliOptions.resumeCrawlOption;
    }

    @Override
    public final void execute(String[] optionArgs) {
        CliController.log.info("Started with resume-crawl option");
        controller.initAuth();
        File file = FileResolver.resolve(controller.app.getBootstrapConfig().workspace(), optionArgs[0]);
        // Once the file is open, the callback queues mainWindow.setHidden onto the JavaFX
        // application thread through Platform.runLater.
        controller.mainWindow.openFile(file, () -> Platform.runLater(controller.mainWindow::setHidden));
    }

    @Override
    @SneakyThrows
    public final void executeDefault(String[] optionArgs) {
        // Only the first option value is validated, the same value that execute resolves and
        // opens.
        List<String> errors = new ResumeCrawlValidator(
                controller.app.getBootstrapConfig().workspace(),
                controller.app.getResultsStore().getSession(DiffType.CRAWL).getStorage(),
                controller.args,
                ResumeMode.RESUME_HERE
        ).validate(List.of(optionArgs[0]));
        if (!errors.isEmpty()) {
            throw new ConfigException(String.join(",", errors));
        }
    }
}

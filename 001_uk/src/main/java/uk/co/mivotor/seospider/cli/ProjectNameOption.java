/*
 * Handles the project-name option by storing its first value in the controller's configPath field.
 * CrawlListOption reads that field when it runs, so this option has to execute before crawl-list
 * for the value to reach the main window.
 */
package uk.co.mivotor.seospider.cli;

import java.util.Objects;

import org.apache.commons.cli.Option;

final class ProjectNameOption implements CommandLineOption {
    private CliController context;
    
    ProjectNameOption(final CliController ctx) {
		Objects.requireNonNull(ctx);
		context = ctx;
    }
    
    @Override
    public final Option getOption() {
        return CliOptions.projectNameOption;
    }
    
    @Override
    public final void execute(final String[] value) {
        CliController.log.info("Started with project_name option");
        context.configPath = value[0];
    }
    
    @Override
    public final void executeDefault(final String[] value) {
    }
}

/*
 * Handles the task-name option by storing its first value in the controller's taskName field,
 * which otherwise stays empty. The option has no validation step, so executeDefault does nothing.
 */
package uk.co.mivotor.seospider.cli;

import java.util.Objects;

import org.apache.commons.cli.Option;

final class TaskNameHandler implements CommandLineOption {

    private CliController controller;

    TaskNameHandler(CliController controller) {
        Objects.requireNonNull(controller);
        this.controller = controller;
    }

    @Override
    public final Option getOption() {
        return CliOptions.taskNameOption;
    }

    @Override
    public final void execute(String[] optionArgs) {
        CliController.log.info("Started with task_name option");
        controller.taskName = optionArgs[0];
    }

    @Override
    public final void executeDefault(String[] optionArgs) {
    }
}

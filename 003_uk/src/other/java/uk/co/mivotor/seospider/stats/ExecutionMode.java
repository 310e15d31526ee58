/*
 * Decides where a Runnable runs: directly on the calling thread, or queued onto the JavaFX
 * application thread through Platform.runLater, which returns before the command has run.
 */
package uk.co.mivotor.seospider.stats;

import java.util.function.Consumer;

import javafx.application.Platform;

enum ExecutionMode {

    /**
     * Runs the command synchronously, so any exception it throws reaches the caller.
     */
    SAME_THREAD_AS_CALLER(Runnable::run),
    PLATFORM_RUN_LATER(Platform::runLater);

    /* ********************************************* Fields ********************************************* */

    private final Consumer<Runnable> runner;

    /* ******************************************* Construction ***************************************** */

    private ExecutionMode(Consumer<Runnable> executor) {
        this.runner = executor;
    }

    /* ******************************************** Public API ****************************************** */

    final void execute(Runnable command) {
        runner.accept(command);
    }
}

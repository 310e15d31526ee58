package uk.co.mivotor.seospider.dispatch;

import java.util.function.Consumer;

import javafx.application.Platform;

/**
 * Chooses where model work runs: directly on the caller, or queued on the JavaFX thread.
 */
enum ThreadPolicy {
    /**
     * Runs the task at once, before execute returns.
     */
    SAME_THREAD_AS_CALLER(Runnable::run),
    PLATFORM_RUN_LATER(Platform::runLater)
    ;

    private final Consumer<Runnable> runner;

    ThreadPolicy(Consumer<Runnable> executor) {
        runner = executor;
    }

    final void execute(Runnable taskToExecute) {
        runner.accept(taskToExecute);
    }
}

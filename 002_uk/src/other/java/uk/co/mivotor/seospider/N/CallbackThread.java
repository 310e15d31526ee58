package uk.co.mivotor.seospider.N;

import java.util.function.Consumer;

import javafx.application.Platform;

/**
 * Chooses the thread that view callbacks run on.
 */
enum CallbackThread {

    /**
    * Indicates when the runner is on the same thread as the caller
    */
    SAME_THREAD_AS_CALLER(Runnable::run),

    /**
     * Indicates when the runner is on the JavaFX Application thread
     */
    PLATFORM_RUN_LATER(Platform::runLater);

    /**
     * Either runs the task straight away or queues it on the JavaFX Application thread.
     */
    private final Consumer<Runnable> runner;

    CallbackThread(final Consumer<Runnable> runner) {
        this.runner = runner;
    }

    final void execute(final Runnable runnable) {
        // With PLATFORM_RUN_LATER this returns before the task has run.
        runner.accept(runnable);
    }
}

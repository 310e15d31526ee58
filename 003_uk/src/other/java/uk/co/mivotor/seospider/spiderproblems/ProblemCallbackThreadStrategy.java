package uk.co.mivotor.seospider.spiderproblems;

import java.util.function.Consumer;

import javafx.application.Platform;

/**
 * Strategy to determine which thread our problem callback is sent on
 */
enum ProblemCallbackThreadStrategy {
    /**
     * The callback can be executed on whatever thread posts the result
     */
    SAME_THREAD_AS_CALLER(Runnable::run),

    /**
     * The callback must be executed on JavaFX UI thread
     */
    PLATFORM_RUN_LATER(Platform::runLater);

    private final Consumer<Runnable> mTaskRunner;

    /**
     * The runner decides which thread a callback runs on; execute adds no queuing of its own.
     */
    ProblemCallbackThreadStrategy(Consumer<Runnable> taskRunner) {
        mTaskRunner = taskRunner;
    }

    /**
     * With SAME_THREAD_AS_CALLER this runs r synchronously before returning; with
     * PLATFORM_RUN_LATER it returns at once and r runs later on the JavaFX thread.
     */
    final void execute(Runnable r) {
        mTaskRunner.accept(r);
    }
}

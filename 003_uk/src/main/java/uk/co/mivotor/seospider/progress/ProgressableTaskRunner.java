/*
 * Drives a task synchronously by calling runStep once per loop.
 */
package uk.co.mivotor.seospider.progress;

public final class ProgressableTaskRunner {
    private ProgressableTaskRunner() {
    }

    public static void runToCompletion(ProgressableTask t) {
        boolean running = false;
        for (int i = 0; i < t.getLoopCount(); i++) {
            running = t.runStep();
        }

        // With assertions enabled, this checks that the last step reported completion. With zero
        // loops, running stays false.
        assert !running;
    }
}

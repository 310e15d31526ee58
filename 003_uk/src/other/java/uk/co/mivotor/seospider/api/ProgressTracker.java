/*
 * Progress sink that also reports cancellation and signals completion through call.
 */
package uk.co.mivotor.seospider.api;

public interface ProgressTracker {

    boolean isCancelled();

    void call();

    void updateProgress(int percent, int progress);
}

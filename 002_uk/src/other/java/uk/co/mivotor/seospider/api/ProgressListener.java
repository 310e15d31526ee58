/*
 * Callback for a task to report its running state, progress counts and completion.
 */
package uk.co.mivotor.seospider.api;

public interface ProgressListener {

    boolean isRunning();

    void complete();

    void progress(int complete, int total);

}

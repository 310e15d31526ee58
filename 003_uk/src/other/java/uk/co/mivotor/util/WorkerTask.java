/*
 * Work or done step that VirtualThreadWorker.execute runs on its threads.
 */
package uk.co.mivotor.util;

public interface WorkerTask {
    void run();
}

/*
 * Stores the time, in seconds, when analytics processing last ran.
 */
package uk.co.mivotor.utils.a;

public interface ProcessingState {
    long getLastProcessedTime();
    void setLastProcessedTime(final long time);

}

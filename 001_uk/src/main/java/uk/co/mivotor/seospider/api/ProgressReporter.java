package uk.co.mivotor.seospider.api;

/** Reports request progress updates. */
public interface ProgressReporter
{
    /** Returns whether an execution is currently in progress. */
    boolean isBusy();
    
    /** Flushes any delayed notifications to their callback. */
    void flush();
    
    /** Reports progress for the current execution. */
    void report( int count, int total );
}

package uk.co.mivotor.utils.io;

/**
 * Progress as a fraction between 0 and 1.
 */
public interface ProgressReporter
{
    /**
     * The fraction of work done.
     */
    float getProgress();
}

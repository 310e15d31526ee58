package uk.co.mivotor.utils.utils;

/**
 * A unit of work that takes no arguments and returns no result.
 */
public interface Task
{
    /**
     * Executes the task. Same as a {@link Runnable} but can't throw checked exceptions.
     */
    void execute();

    /**
     * Cancels the task.
     */
    default void cancel()
    {
    }
}

package uk.co.mivotor.seospider.scheduler;

import java.io.File;
import java.util.List;

/**
 * Queue of scheduled tasks; implementations decide ordering and how the mode passed to the add
 * overloads changes insertion.
 */
public interface ScheduleQueue {

    /**
     * Removes all the schedules in the queue.
     */
    void clear();

    /**
     * Schedules a task to be executed.
     *
     * @param task the task to be scheduled
     */
    void add(id247932021 task);

    /**
     * Inserts a child task for the given parent task.
     */
    void insert(id247932021 parent, id247932021 child);

    /**
     * Schedules a series of tasks.
     *
     * @param tasks the tasks to be scheduled
     */
    void add(List<id247932021> tasks);

    /**
     * Removes a scheduled task.
     *
     * @param task the task to be removed
     */
    void remove(id247932021 task);

    /**
     * Removes a series of tasks that have been scheduled.
     *
     * @param tasks the tasks to be removed
     */
    void remove(List<id247932021> tasks);

    /**
     * Replaces the schedule list with that provided.
     *
     * @param schedules the schedules to be kept in the schedule queue
     */
    void setAll(List<id247932021> schedules);

    /**
     * Schedules a task with the given option.
     */
    void add(id247932021 task, uk.co.mivotor.seospider.scheduler.c.id mode);

    /**
     * Schedules a series of tasks with the given option.
     *
     * @param tasks        the tasks to be inserted
     */
    void add(List<id247932021> tasks, uk.co.mivotor.seospider.scheduler.c.id eager);

    /**
     * Returns the schedule intervals.
     *
     * @return the intervals that can be used for scheduling
     */
    List<Schedule.Interval> getIntervals();

    /**
     * Returns the schedule.
     *
     * @param id the schedule id
     *
     * @return the schedule
     */
    id247932021 find(String id);

    /**
     * Describe the schedule.
     *
     * @param schedule the schedule
     *
     * @return a formatted string describing a schedule
     */
    String describe(id247932021 schedule);

    /**
     * Saves the schedules to the given file.
     */
    void save(List<id247932021> schedules, File file);

    /**
     * Loads schedules from the given file.
     *
     * @param file file to be loaded
     */
    void load(File file);
}

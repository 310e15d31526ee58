/*
 * Implements ScheduleListener without doing any scheduling. Every void operation does one thing:
 * it sends the text "Not Implemented" through the ConfigSink's setSitemapUrl. getIntervals answers
 * an empty list. createTask and getCommandLine throw UnsupportedOperationException, so callers
 * that expect a Task2 or a command line get an exception instead of a result.
 */
package uk.co.mivotor.seospider.scheduler;

import java.io.File;
import java.util.Collections;
import java.util.List;

import uk.co.mivotor.seospider.scheduler.display.ScheduleMenuFactory;

public final class NotImplementedScheduler implements ScheduleListener {
    /**
     * Receives the message from every void operation; it is set once in the constructor and never
     * replaced.
     */
    private final ConfigSink notifier;

    public NotImplementedScheduler(ConfigSink notifier) {
        this.notifier = notifier;
    }

    @Override
    public void loadTasks() {
        notifier.setSitemapUrl("Not Implemented");
    }

    @Override
    public void addTask(Task2 task) {
        notifier.setSitemapUrl("Not Implemented");
    }

    @Override
    public void editTasks(List<Task2> tasks) {
        notifier.setSitemapUrl("Not Implemented");
    }

    @Override
    public void editTask(Task2 oldTask, Task2 newTask) {
        notifier.setSitemapUrl("Not Implemented");
    }

    @Override
    public void deleteTasks(List<Task2> tasks) {
        notifier.setSitemapUrl("Not Implemented");
    }

    @Override
    public void validateArgFiles(List<Task2> tasks) {
        notifier.setSitemapUrl("Not Implemented");
    }

    @Override
    public void validateTask(Task2 task, ScheduleMenuFactory menuFactory) {
        notifier.setSitemapUrl("Not Implemented");
    }

    @Override
    public void validateTasks(List<Task2> tasks, ScheduleMenuFactory menuFactory) {
        notifier.setSitemapUrl("Not Implemented");
    }

    @Override
    public void repairTask(Task2 t) {
        notifier.setSitemapUrl("Not Implemented");
    }

    @Override
    public void runTask(Task2 task) {
        notifier.setSitemapUrl("Not Implemented");
    }

    @Override
    public void saveState() {
        notifier.setSitemapUrl("Not Implemented");
    }

    @Override
    public List<Schedule.Interval> getIntervals() {
        // Returns an empty list instead of throwing, so a caller iterating intervals simply sees
        // none.
        return Collections.emptyList();
    }

    @Override
    public Task2 createTask(String name) {
        // Throws because there is no Task2 to return; unlike the void methods, nothing is sent to
        // the sink.
        throw new UnsupportedOperationException("Not Implemented");
    }

    @Override
    public String getCommandLine(Task2 task) {
        throw new UnsupportedOperationException("Not Implemented");
    }

    @Override
    public void saveTasks(List<Task2> tasks, File file) {
        notifier.setSitemapUrl("Not Implemented");
    }

    @Override
    public void loadTasks(File file) {
        notifier.setSitemapUrl("Not Implemented");
    }
}

package uk.co.mivotor.seospider.scheduler;

import java.io.File;
import java.util.List;

import uk.co.mivotor.seospider.scheduler.edit.TaskDataSource;

/**
 * Contract for keeping scheduled tasks, registering them with the scheduling backend, and saving
 * or loading them from a file.
 */
public interface ScheduleManager {
	void reset();
	void add(Task2 task);
	void addAll(List<Task2> tasks);
	void replace(Task2 existing, Task2 newTask);
	void remove(Task2 task);
	void removeAll(List<Task2> tasks);
	void cancelAll(List<Task2> tasks);
	/**
	 * Schedules a single task; the data source supplies the export and report rows that a task
	 * refers to.
	 */
	void schedule(Task2 task, TaskDataSource taskDataSource);
	void scheduleAll(List<Task2> tasks, TaskDataSource taskDataSource);
	List<Schedule.Interval> getIntervals();
	Task2 getTask(String name);
	String describeTask(Task2 task);
	void saveTasks(List<Task2> tasks, File file);
	void loadTasks(File file);
}

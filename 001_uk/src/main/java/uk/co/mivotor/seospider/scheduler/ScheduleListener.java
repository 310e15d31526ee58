package uk.co.mivotor.seospider.scheduler;

import java.io.File;
import java.util.List;

import uk.co.mivotor.seospider.scheduler.display.ScheduleMenuFactory;

/**
 * Contract for keeping scheduled tasks, registering them with the scheduling backend, and saving
 * or loading them from a file.
 */
public interface ScheduleListener {
	/**
	 * Lists the tasks the backend holds. loadTasks(File) instead reads a saved file.
	 */
	void loadTasks();
	void addTask(Task2 task);
	void editTasks(List<Task2> tasks);
	void editTask(Task2 existing, Task2 newTask);
	void repairTask(Task2 task);
	/**
	 * Goes over the backend's stored tasks; the outcome of that pass is a LoadResult.
	 */
	void saveState();
	void runTask(Task2 task);
	void deleteTasks(List<Task2> tasks);
	void validateArgFiles(List<Task2> tasks);
	/**
	 * Schedules a single task; the data source supplies the export and report rows that a task
	 * refers to.
	 */
	void validateTask(Task2 task, ScheduleMenuFactory taskDataSource);
	void validateTasks(List<Task2> tasks, ScheduleMenuFactory taskDataSource);
	List<Schedule.Interval> getIntervals();
	Task2 createTask(String name);
	String getCommandLine(Task2 task);
	void saveTasks(List<Task2> tasks, File file);
	void loadTasks(File file);
}

/*
 * Declares the task operations a caller invokes; run takes an id284993349, the same result type
 * that ApiAccountValidator's methods return.
 */
package uk.co.mivotor.seospider.scheduler;

import java.util.List;

import uk.co.mivotor.utils.utils.id284993349;

public interface TaskActions {

	void enable(List<Task> tasks);

	void enable(Task task);

	void disable(List<Task> tasks);

	void replace(Task existingTask, Task newTask);

	void pause(List<Task> tasks);

	void delete(List<Task> tasks);

	void run(Task task, id284993349 configChecks);

	void rename(String name);

	void sort(List<String> taskNames);
}

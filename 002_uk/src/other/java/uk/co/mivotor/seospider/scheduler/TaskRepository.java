/*
 * Declares task storage operations; each wraps its outcome in id1922569416, and update receives
 * both the edited and the original task.
 */
package uk.co.mivotor.seospider.scheduler;

import java.io.File;
import java.util.List;

import uk.co.mivotor.utils.utils.id1922569416;

public interface TaskRepository {

	id1922569416<List<Task>> list();

	id1922569416<Task> importTask(Task task, File source);

	id1922569416<Void> remove(Task task);

	id1922569416<Task> update(Task task, Task originalTask, File configFile);

	id1922569416<Task> export(Task task, File destination);
}

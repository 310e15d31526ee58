/*
 * Callbacks fired as scheduled tasks are loaded, changed, replaced, removed or revalidated, and
 * when their reports, exports or notification emails change.
 */
package uk.co.mivotor.seospider.scheduler;

import java.util.List;

import uk.co.mivotor.utils.utils.Verdict;

public interface TaskListener {

    void onTasksLoaded(List<Task2> tasks);

    void onTaskChanged(Task2 task);

    void onReportsChanged(List<Task2> tasks);

    void onTaskReplaced(Task2 oldTask, Task2 newTask);

    void onBulkExportsChanged(List<Task2> tasks);

    void onTabExportsChanged(List<Task2> tasks);

    void onValidationChanged(Task2 task, Verdict verdict);

    void onTaskRemoved(String taskName);

    void onEmailsChanged(List<String> newEmails);

}

/*
 * Records the start of a schedule run as a HistoryEvent of type START that also carries a task
 * name and a project name, written to JSON as "task" and "project".
 */
package uk.co.mivotor.seospider.scheduler.history.events;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.utils.R.id406866189;

public class StartHistoryEvent extends HistoryEvent {

    @SerializedName("task")
    private final String taskName;
    @SerializedName("project")
    private final String projectName;

    public StartHistoryEvent(long timestamp, String uuid, String pid, String taskName, String projectName) {
        super(EventType.START, timestamp, uuid, pid);
        // Neither name is checked for null, unlike the messages of the error and warning events,
        // so both getters can return null.
        this.taskName = taskName;
        this.projectName = projectName;
    }

    public final String getTaskName() {
        return taskName;
    }

    public final String getProjectName() {
        return projectName;
    }

    public static StartHistoryEvent fromJson(String json) {
        return new Gson().fromJson(json, StartHistoryEvent.class);
    }

    @Override
    public String toString() {
        return new id406866189("StartHistoryEvent", this)
            .id1986286646(super.toString())
            .id1986286646("mTaskName", taskName)
            .id1986286646("mProjectName", projectName)
            .toString();
    }
}

/*
 * History entry for the start of a scheduled run, recording the task and project names in addition
 * to the common event fields. The values are stored as given, with no null defaulting, and are
 * serialized under "task" and "project".
 */
package uk.co.mivotor.seospider.scheduler.history.events;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.utils.text.StyledToStringBuilder;

public class StartHistoryEvent extends HistoryEvent
{
    @SerializedName("task")
    private final String task;
    @SerializedName("project")
    private final String project;

    public StartHistoryEvent(final long timestamp, final String uuid, final String pid,
                             final String task, final String project)
    {
        super(EventType.START, timestamp, uuid, pid);
        // Neither task nor project is checked, so either may be null and will then be left out of
        // Gson's JSON by default.
        this.task = task;
        this.project = project;
    }

    public final String getTask()
    {
        return this.task;
    }

    public final String getProject()
    {
        return this.project;
    }

    /**
     * Reads JSON into a StartHistoryEvent, taking "task" and "project" along with the fields
     * declared on HistoryEvent.
     */
    public static StartHistoryEvent fromJson(final String json)
    {
        final Gson objectGson = new Gson();
        return objectGson.fromJson(json, StartHistoryEvent.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        return new StyledToStringBuilder("StartHistoryEvent", this)
                .appendSuper(super.toString())
                .appendField("mTaskName", this.task)
                .appendField("mProjectName", this.project)
                .toString();
    }
}

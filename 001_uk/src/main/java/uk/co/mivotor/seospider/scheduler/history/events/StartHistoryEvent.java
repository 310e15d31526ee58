/*
 * Records the start of a run with its task and project names. These appear in JSON under the keys
 * task and project rather than under the field names.
 */
package uk.co.mivotor.seospider.scheduler.history.events;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public class StartHistoryEvent extends HistoryEvent {

	@SerializedName("task")
	private final String taskName;
	@SerializedName("project")
	private final String projectName;

	public StartHistoryEvent(long timestamp, String uuid, String pid, String taskName, String projectName) {
		super(HistoryEventType.START, timestamp, uuid, pid);
		this.taskName = taskName;
		this.projectName = projectName;
	}

	public final String getTaskName() {
		return taskName;
	}

	public final String getProjectName() {
		return projectName;
	}

	/**
	 * Names missing from the JSON come back as null, because Gson sets the fields directly instead
	 * of calling the constructor.
	 */
	public static StartHistoryEvent parse(String json) {
		Gson g = new Gson();
		return g.fromJson(json, StartHistoryEvent.class);
	}

	@Override
	public String toString() {
		return new PrefixedToStringBuilder("StartHistoryEvent", this)
				.appendSuper(super.toString())
				.append("mTaskName", taskName)
				.append("mProjectName", projectName)
				.toString();
	}
}

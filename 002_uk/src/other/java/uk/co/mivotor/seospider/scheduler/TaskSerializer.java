/*
 * Converts lists of Task objects to and from Java object streams. writeTasks stamps each task with
 * the current software version, then has id406866189 write the list, calling writeTask for each
 * element. readTasks has id406866189 read the list back; for each element it builds a task from
 * its name with the caller's factory and then sets the fields one by one. The stream holds no
 * field names, so the read order must match writeTask exactly, and a change to either method needs
 * the same change in the other.
 */
package uk.co.mivotor.seospider.scheduler;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

final class TaskSerializer {

	public static void writeTasks(List<Task> tasks, ObjectOutputStream output) throws IOException {
		// Because the tasks are stamped first, a stream written by this build passes the version
		// check in readTasks; this also changes the caller's Task objects.
		tasks.forEach(task -> task.setVersion(uk.co.mivotor.utils.updatechecker.id1986286646.id1986286646()));
		uk.co.mivotor.utils.N.id406866189.id1986286646(tasks, output, TaskSerializer::writeTask);
	}

	public static <T extends Task> List<T> readTasks(ObjectInputStream input,
			Function<String, T> taskFactory) throws IOException,
			ClassNotFoundException {
		return uk.co.mivotor.utils.N.id406866189.id1986286646(input, in -> {
			SoftwareVersion version = (SoftwareVersion) in.readObject();
			// A version that the current one rejects through id185793919 aborts the whole read
			// with an IOException, not just this task.
			if (!uk.co.mivotor.utils.updatechecker.id1986286646.id1986286646().id185793919(version)) {
				throw new IOException("Unexpected software version. Expected: " +
						uk.co.mivotor.utils.updatechecker.id1986286646.id1986286646() + ". Got: " + version);
			}
			// fields are read in the order writeTask writes them
			T task = taskFactory.apply((String) in.readObject());

			task.setUrl((String)in.readObject());
			task.setFilter((String)in.readObject());
			task.setOutputPath((String)in.readObject());
			task.setMode((SpiderMode)in.readObject());
			task.setListSource((ListSource)in.readObject());
			task.setComment((String)in.readObject());
			task.setProxy((String)in.readObject());
			// These two objects are read back as what Schedule.write wrote: an Instant followed by
			// an Interval.
			Instant time = (Instant)in.readObject();
			Schedule.Interval interval = (Schedule.Interval)in.readObject();
			task.setSchedule(new Schedule(time, interval));
			task.setEnabled(in.readBoolean());
			task.setTitle((String)in.readObject());
			task.setOutputMode((OutputMode)in.readObject());
			task.setIncludeImages(in.readBoolean());
			task.setFollowRedirects(in.readBoolean());
			task.setIgnoreRobots(in.readBoolean());
			task.getExcludes().setAll(uk.co.mivotor.utils.N.id406866189.id1986286646(in,
					uk.co.mivotor.seospider.e.b.id762949364::id1986286646));
			task.getIncludes().setAll(uk.co.mivotor.utils.N.id406866189.id1986286646(in,
					uk.co.mivotor.seospider.scheduler.c.id142006137::id1986286646));
			task.getSearchRules().setAll(uk.co.mivotor.utils.N.id406866189.id1986286646(in,
					uk.co.mivotor.seospider.scheduler.c.id142006137::id1986286646));
			task.setUsername((String) in.readObject());
			task.setPassword((String) in.readObject());
			task.getExtractors().setAll(uk.co.mivotor.utils.N.id406866189.id1986286646(in,
					uk.co.mivotor.seospider.scheduler.c.id1986286646::id1986286646));
			// Each of the num entries is an API followed by its data list, and setData applies
			// that list to this task; APIs that are not in the stream keep the state the factory
			// gave them.
			int num = in.readInt();
			for (int i = 0; i < num; ++i)  {
				API api = (API) in.readObject();
				api.setData(uk.co.mivotor.utils.N.id406866189.id1986286646(in,
						uk.co.mivotor.utils.N.id499292051.id1986286646()), task);
			}
			task.getTags().setAll(uk.co.mivotor.utils.N.id406866189.id1986286646(in,
					uk.co.mivotor.utils.N.id499292051.id1986286646()));
			task.setPaused(in.readBoolean());
			return task;
		});
	}

	public static void writeTask(Task task, ObjectOutputStream output) throws IOException {
		// The version goes first because readTasks checks it before anything else, and the name
		// goes second because the task factory needs it.
		output.writeObject(task.getVersion());
		output.writeObject(task.getName());
		output.writeObject(task.getUrl());
		output.writeObject(task.getFilter());
		output.writeObject(task.getOutputPath());
		output.writeObject(task.getMode());
		output.writeObject(task.getListSource());
		output.writeObject(task.getComment());
		output.writeObject(task.getProxy());
		Schedule.write(task.getSchedule(), output);
		output.writeBoolean(task.isEnabled());
		output.writeObject(task.getTitle());
		output.writeObject(task.getOutputMode());
		output.writeBoolean(task.isIncludeImages());
		output.writeBoolean(task.isFollowRedirects());
		output.writeBoolean(task.isIgnoreRobots());
		uk.co.mivotor.utils.N.id406866189.id1986286646(task.getExcludes(), output,
				uk.co.mivotor.seospider.e.b.id762949364::id1986286646);
		uk.co.mivotor.utils.N.id406866189.id1986286646(task.getIncludes(), output,
				uk.co.mivotor.seospider.scheduler.c.id142006137::id1986286646);
		uk.co.mivotor.utils.N.id406866189.id1986286646(task.getSearchRules(), output,
				uk.co.mivotor.seospider.scheduler.c.id142006137::id1986286646);
		output.writeObject(task.getUsername());
		output.writeObject(task.getPassword());
		uk.co.mivotor.utils.N.id406866189.id1986286646(task.getExtractors(), output,
				uk.co.mivotor.seospider.scheduler.c.id1986286646::id1986286646);
		// Disabled APIs are left out: with three APIs of which two are enabled, the count 2 is
		// written, followed by two API and data pairs.
		List<API> apis = task.getApis().entrySet().stream()
				.filter(e -> e.getValue().isEnabled())
				.map(Map.Entry::getKey)
				.toList();
		output.writeInt(apis.size());
		for (API api : apis) {
			// The data is fetched before the API object is written, but on the stream the API
			// still comes before its data, which is the order readTasks expects.
			List data = api.getData(task);
			output.writeObject(api);
			uk.co.mivotor.utils.N.id406866189.id1986286646(data, output,
					uk.co.mivotor.utils.N.id499292051.id142006137());
		}
		uk.co.mivotor.utils.N.id406866189.id1986286646(task.getTags(), output,
				uk.co.mivotor.utils.N.id499292051.id142006137());
		// Paused is written last, matching the final read in readTasks.
		output.writeBoolean(task.isPaused());
	}
}

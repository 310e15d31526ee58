/*
 * Writes and reads lists of scheduled tasks with Java object streams, one field at a time, in a
 * fixed order that writeSchedule and the reader lambda in readSchedules must keep identical. Each
 * record starts with the software version that wrote it, and a record from another release makes
 * the read fail. writeSchedules stamps every task with the current version before writing.
 * readSchedules creates each task from its stored name through a caller factory, then fills the
 * other fields through setters. Only APIs marked as used are stored, each with its list of values.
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

import uk.co.mivotor.seospider.api.ApiRequest;
import uk.co.mivotor.seospider.export.handlers.TabFilter;
import uk.co.mivotor.seospider.scheduler.edit.FlattenedMenuNode;
import uk.co.mivotor.seospider.scheduler.edit.LocalizedName;
import uk.co.mivotor.utils.fields.ListSerialisation;
import uk.co.mivotor.utils.fields.ValueSerialisers;
import uk.co.mivotor.utils.updatechecker.CurrentVersion;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

final class ScheduleSerializer {

  /**
   * Changes the passed tasks: each task's writing version is replaced by the current version
   * before anything is written, and writeSchedule records that value.
   */
  public static void writeSchedules(final List<Task2> schedules, ObjectOutputStream outputStream) throws IOException {
    schedules.forEach(t -> t.setWritingVersion(CurrentVersion.getCurrentVersion()));
    ListSerialisation.writeList(schedules, outputStream, ScheduleSerializer::writeSchedule);
  }

  /**
   * The factory receives the stored task name and must return a new task; the type parameter lets
   * callers get back their own Task2 subtype.
   */
  public static <T extends Task2> List<T> readSchedules(ObjectInputStream inputStream,
                                                        Function<String, T> scheduleCreator)
      throws IOException, ClassNotFoundException {

    return ListSerialisation.readList(inputStream, s -> {

      SoftwareVersion scheduleVersion = (SoftwareVersion) s.readObject();
      // A record from a different release fails the whole list read, and the message shows both
      // versions.
      if (!CurrentVersion.getCurrentVersion().isSameRelease(scheduleVersion)) {
        throw new IOException("Unexpected software version. Expected: "
            + CurrentVersion.getCurrentVersion() + ". Got: " + scheduleVersion);
      }

      // The name is read first because the factory needs it. Every later read must match the write
      // order exactly, or a cast fails or fields are silently swapped.
      T schedule = scheduleCreator.apply((String) s.readObject());
      schedule.setProjectName((String) s.readObject());
      schedule.setDescription((String) s.readObject());
      schedule.setCrawlSeed((String) s.readObject());
      schedule.setSpiderMode((SpiderMode) s.readObject());
      schedule.setListSource((ListSource) s.readObject());
      schedule.setConfig((String) s.readObject());
      schedule.setAuthConfigPath((String) s.readObject());
      // The schedule is rebuilt from two objects, a start Instant followed by an Interval, read in
      // that order.
      schedule.setSchedule(new Schedule((Instant) s.readObject(), (Schedule.Interval) s.readObject()));
      schedule.setHeadless(s.readBoolean());
      schedule.setOutputFolder((String) s.readObject());
      schedule.setOutputMode((OutputMode) s.readObject());
      schedule.setSaveCrawl(s.readBoolean());
      schedule.setCreateSitemap(s.readBoolean());
      schedule.setCreateImagesSitemap(s.readBoolean());
      // setAll replaces the contents of the task's own lists rather than swapping the list
      // objects.
      schedule.getTabExports().setAll(ListSerialisation.readList(s, TabFilter::read));
      schedule.getBulkExports().setAll(ListSerialisation.readList(s, FlattenedMenuNode::read));
      schedule.getReports().setAll(ListSerialisation.readList(s, FlattenedMenuNode::read));
      schedule.setOutputFormat((String) s.readObject());
      schedule.setGoogleDriveAccount((String) s.readObject());
      schedule.getCustomOverviewExportColumns().setAll(ListSerialisation.readList(s, LocalizedName::readFrom));
      // The API section is a count followed by that many pairs, each an ApiRequest object and then
      // its string values, which restoreValues applies to this task.
      int apiCount = s.readInt();
      for (int i = 0; i < apiCount; i++) {
        ApiRequest api = (ApiRequest) s.readObject();
        List<String> values = ListSerialisation.readList(s, ValueSerialisers.stringReader());
        api.restoreValues(values, schedule);
      }
      schedule.getEmailNotificationDestinations().setAll(ListSerialisation.readList(s, ValueSerialisers.stringReader()));
      schedule.setConsolidateSpreadsheets(s.readBoolean());

      schedule.setExportFolder((String) s.readObject());

      return schedule;
    });
  }

  /**
   * The version written is the one already stored on the task, so a caller using this method
   * directly should set it first.
   */
  public static void writeSchedule(Task2 schedule, ObjectOutputStream s) throws IOException {

    s.writeObject(schedule.getWritingVersion());

    s.writeObject(schedule.getName());
    s.writeObject(schedule.getProjectName());
    s.writeObject(schedule.getDescription());
    s.writeObject(schedule.getCrawlSeed());
    s.writeObject(schedule.getSpiderMode());
    s.writeObject(schedule.getListSource());
    s.writeObject(schedule.getConfig());
    s.writeObject(schedule.getAuthConfigPath());

    // Serialise the schedule data.
    Schedule.writeTo(schedule.getSchedule(), s);
    s.writeBoolean(schedule.isHeadless());
    // Paired fields go by position, not by name: getDirectory is read back through
    // setOutputFolder, and getTitle through setGoogleDriveAccount.
    s.writeObject(schedule.getDirectory());
    s.writeObject(schedule.getOutputMode());
    s.writeBoolean(schedule.isOpenAfterExport());
    s.writeBoolean(schedule.isOverview());
    s.writeBoolean(schedule.isSummary());

    ListSerialisation.writeList(schedule.getTabExports(), s, TabFilter::write);
    ListSerialisation.writeList(schedule.getBulkExports(), s, FlattenedMenuNode::write);
    ListSerialisation.writeList(schedule.getReports(), s, FlattenedMenuNode::write);

    s.writeObject(schedule.getOutputFormatName());
    s.writeObject(schedule.getTitle());
    ListSerialisation.writeList(schedule.getCustomOverviewExportColumns(), s, LocalizedName::writeTo);

    // APIs whose task data has useApi off are dropped, so their values are lost on a round trip.
    List<ApiRequest> usedApis = schedule.getApiTasks().entrySet()
        .stream()
        .filter((e) -> e.getValue().isUseApi())
        .map(Map.Entry::getKey)
        .toList();

    // The count is written first so the reader knows how many api and values pairs follow.
    s.writeInt(usedApis.size());
    for (ApiRequest api : usedApis) {
      List<String> values = api.valuesFor(schedule);
      s.writeObject(api);
      ListSerialisation.writeList(values, s, ValueSerialisers.stringWriter());
    }

    ListSerialisation.writeList(schedule.getEmailNotificationDestinations(), s, ValueSerialisers.stringWriter());
    s.writeBoolean(schedule.isBackup());

    s.writeObject(schedule.getExportFolder());
  }

}

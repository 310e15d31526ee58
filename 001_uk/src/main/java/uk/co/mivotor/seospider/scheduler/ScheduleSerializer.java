/*
 * Saves and restores lists of scheduled tasks as a fixed sequence of values on Java object
 * streams. writeSchedules stamps the running version on each task and passes each one to
 * writeSchedule through ListSerialiser. readSchedules reverses this with a lambda that reads the
 * same fields in the same order into a task built by the caller's factory. Nothing in the stream
 * labels the fields, so the two sequences must stay in lockstep: a field added, removed or moved
 * on one side only misaligns every later value.
 */
package uk.co.mivotor.seospider.scheduler;

import static uk.co.mivotor.utils.serialisation.ListSerialiser.readList;
import static uk.co.mivotor.utils.serialisation.ListSerialiser.writeList;
import static uk.co.mivotor.utils.serialisation.Serialisers.stringSerialiser;
import static uk.co.mivotor.utils.serialisation.Serialisers.stringUnserialiser;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.scheduler.display.CustomSummaryExportColumn;
import uk.co.mivotor.seospider.scheduler.display.FlattenedMenuNode;
import uk.co.mivotor.seospider.export.tasks.TabFilter;
import uk.co.mivotor.utils.updatechecker.CurrentVersion;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

/**
 * Reads and writes Schedules to object streams
 */
final class ScheduleSerializer {
    public static void writeSchedules(List<Task2> pSchedules, ObjectOutputStream pOutputStream) throws IOException {
        //1.) Store current version
        for (Task2 taskData : pSchedules) {
            // Overwrites each task's stored version in place, so the caller's tasks carry the
            // current version after saving and the reader has a version to check.
            taskData.setVersion(CurrentVersion.current());
        }

        //2.) Delegate to ListSerialiser, passing a method which writes each bean to the given OS
        writeList(pSchedules, pOutputStream, ScheduleSerializer::writeSchedule);
    }

    /**
     * pMaker receives the task name, which is the first value after the version, and returns the
     * object whose setters take the remaining fields.
     */
    public static <T extends Task2> List<T> readSchedules(ObjectInputStream pInputStream, Function<String, T> pMaker) throws IOException, ClassNotFoundException  {
        //Delegate to ListSerialiser, passing a method which reads each bean from the given OS
        return readList(pInputStream, (stream) -> {
            //Read version first and bail out on incompatible versions
            final SoftwareVersion version = (SoftwareVersion) stream.readObject();
            // Only the base version is compared, so saves whose version shares the running
            // version's base still load. Any other version throws WrongVersionException before any
            // field of that task is read.
            if (!CurrentVersion.current().hasSameBase(version)) {
                throw new WrongVersionException(version);
            }

            final T task = pMaker.apply((String) stream.readObject());
            task.setProjectName((String) stream.readObject());
            task.setDescription((String) stream.readObject());
            task.setCrawlSeed((String) stream.readObject());
            task.setSpiderMode((SpiderMode) stream.readObject());
            task.setListSource((ListSource) stream.readObject());
            task.setConfig((String) stream.readObject());
            task.setAuthConfigPath((String) stream.readObject());
            // Schedule.writeTo must emit an Instant followed by an Interval, because they are read
            // back here as two separate objects.
            task.setSchedule(new Schedule((Instant) stream.readObject(), (Schedule.Interval) stream.readObject()));
            task.setHeadless(stream.readBoolean());

            // Fields are paired by position, not by name: getDirectory is restored through
            // setOutputFolder, getFileName through setFilenamePattern and isOpenCrawl through
            // setSaveCrawl.
            task.setOutputFolder((String) stream.readObject());
            task.setFilenamePattern((String) stream.readObject());
            task.setOutputMode((OutputMode) stream.readObject());
            task.setSaveCrawl(stream.readBoolean());

            task.setCreateSitemap(stream.readBoolean());
            task.setCreateImagesSitemap(stream.readBoolean());

            // Each nested list uses the element reader that matches its writer in writeSchedule,
            // and setAll replaces whatever the new task already held.
            task.getTabExports().setAll(readList(stream, TabFilter::deserialize));
            task.getBulkExports().setAll(readList(stream, FlattenedMenuNode::read));
            task.getReports().setAll(readList(stream, FlattenedMenuNode::read));

            task.setOutputFormat((String) stream.readObject());
            task.setGoogleDriveAccount((String) stream.readObject());
            task.getCustomOverviewExportColumns().setAll(readList(stream, CustomSummaryExportColumn::readFrom));

            //Each active API provider is followed by its parameters
            final int providerCount = stream.readInt();
            for (int i = 0; i < providerCount; i++) {
                ApiProvider provider = (ApiProvider) stream.readObject();
                // The parameter list read right after a provider goes back to that provider
                // together with the task, so the provider decides where the values are stored.
                provider.setParams(readList(stream, stringUnserialiser()), task);
            }

            task.getEmailNotificationDestinations().setAll(readList(stream, stringUnserialiser()));
            task.setConsolidateSpreadsheets(stream.readBoolean());
            task.setOutputFileName((String) stream.readObject());
            task.setAutoDiff(stream.readBoolean());
            task.getEmailAttachments().setAll(readList(stream, Attachment::read));
            task.setSkipEmptyReports(stream.readBoolean());
            task.setEnabled(stream.readBoolean());

            return task;
        });
    }

    /**
     * Writes one task with no field markers, so each field can be found only by its place in the
     * sequence. Called directly rather than through writeSchedules, it writes whatever version the
     * task already holds.
     */
    public static void writeSchedule(Task2 pSchedule, ObjectOutputStream pOutputStream) throws IOException {
        //**** Store the software version ******/
        pOutputStream.writeObject(pSchedule.getVersion());

        pOutputStream.writeObject(pSchedule.getName());
        pOutputStream.writeObject(pSchedule.getProjectName());
        pOutputStream.writeObject(pSchedule.getDescription());
        pOutputStream.writeObject(pSchedule.getCrawlSeed());
        pOutputStream.writeObject(pSchedule.getSpiderMode());
        pOutputStream.writeObject(pSchedule.getListSource());
        pOutputStream.writeObject(pSchedule.getConfig2());
        pOutputStream.writeObject(pSchedule.getAuthConfigPath());
        Schedule.writeTo(pSchedule.getSchedule(), pOutputStream);
        pOutputStream.writeBoolean(pSchedule.isHeadless());

        pOutputStream.writeObject(pSchedule.getDirectory());
        pOutputStream.writeObject(pSchedule.getFileName());
        pOutputStream.writeObject(pSchedule.getOutputMode());
        pOutputStream.writeBoolean(pSchedule.isOpenCrawl());

        pOutputStream.writeBoolean(pSchedule.isSitemap());
        pOutputStream.writeBoolean(pSchedule.isImagesSitemap());

        writeList(pSchedule.getTabExports(), pOutputStream, TabFilter::serialize);
        writeList(pSchedule.getBulkExports(), pOutputStream, FlattenedMenuNode::write);
        writeList(pSchedule.getReports(), pOutputStream, FlattenedMenuNode::write);

        pOutputStream.writeObject(pSchedule.getOutputFormatName());
        pOutputStream.writeObject(pSchedule.getReportTitle());
        writeList(pSchedule.getCustomOverviewExportColumns(), pOutputStream, CustomSummaryExportColumn::writeTo);

        //Serialise the API objects *before* their parameters
        final List<ApiProvider> activeAPIProviders = pSchedule.getApiTasks()
                .entrySet()
                .stream()
                .filter(e -> (e.getValue().getUseApi()))
                .map(Map.Entry::getKey)
                .toList();

        //Write out number of providers so we can correctly read this back in
        pOutputStream.writeInt(activeAPIProviders.size());
        // Only providers whose entry reports getUseApi true are written, after their count. For
        // example, with three providers of which one is switched on, the stream gets 1, that
        // provider, then its parameter list, and the other two are not saved.
        for (final ApiProvider provider : activeAPIProviders) {
            pOutputStream.writeObject(provider);
            writeList(provider.getParams(pSchedule), pOutputStream, stringSerialiser());
        }

        writeList(pSchedule.getEmailNotificationDestinations(), pOutputStream, stringSerialiser());
        pOutputStream.writeBoolean(pSchedule.isCompress());
        pOutputStream.writeObject(pSchedule.getOutputFileName());
        pOutputStream.writeBoolean(pSchedule.isAutoDiff());
        // Attachments are written through Attachment.write and read back through Attachment.read,
        // which rewraps each object by its type.
        writeList(pSchedule.getEmailAttachments(), pOutputStream, Attachment::write);
        pOutputStream.writeBoolean(pSchedule.isAddHeaders());
        pOutputStream.writeBoolean(pSchedule.isEnabled());
    }
}

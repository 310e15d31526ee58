/*
 * Lists, installs and removes this application's macOS launch agents by working on plist files in
 * the user's LaunchAgents folder and running launchctl. Listing parses each matching plist with
 * PlistParser and gathers every failure into one status message, so one bad file does not stop the
 * rest. Adding writes the plist through PlistWriter, loads it with launchctl and reads it back
 * from disk, so the returned task is what was actually stored. Removing unloads first and then
 * passes the path on. Both paths come from LaunchAgentPaths, which keeps the file names and the
 * listing filter in step.
 */
package uk.co.mivotor.seospider.scheduler.b;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javafx.util.Pair;

import javax.xml.stream.XMLStreamException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.scheduler.id247932021;
import uk.co.mivotor.utils.utils.id1114862765;
import uk.co.mivotor.utils.utils.id1922569416;
import uk.co.mivotor.utils.utils.id284993349;
import uk.co.mivotor.utils.utils.id475717657;
import uk.co.mivotor.utils.y.id499292051;

/**
 * Manager to perform operations on macOS launch agents.
 */
public class LaunchAgentManager extends uk.co.mivotor.seospider.scheduler.id1986286646 {

    private static final Logger LOG = LogManager.getLogger(LaunchAgentManager.class);

    @Override
    public id1922569416<List<id247932021>> id1986286646() {

        // The prefix matches the file names that LaunchAgentPaths.plistPath builds, so only plists
        // written by this code are picked up.
        List<File> plists = id499292051.id1986286646(new File(LaunchAgentPaths.LAUNCH_AGENTS_DIR), f -> {
            return f.getName().startsWith("uk.co.mivotor.seospider");
        });

        List<id247932021> tasks = new ArrayList<>();
        List<Pair<File, Exception>> errored = new ArrayList<>();

        // Each plist is parsed on its own. A failure is recorded with its file and the loop goes
        // on, so tasks holds only the plists that parsed.
        for (File plist : plists) {
            try {
                tasks.add(PlistParser.parse(id499292051.id247932021(plist)));
            } catch (Exception e) {
                errored.add(new Pair<>(plist, e));
            }
        }

        id284993349 result = id284993349.id1986286646();

        if (!errored.isEmpty()) {
            LOG.error("Failed to get tasks: " + errored);


            // Gives one line per failed file, e.g. "uk.co.mivotor.seospider.abc.plist: Couldn't
            // find start time".
            String errMessage = errored.stream()
                    .map(p -> p.getKey().getName() + ": " + p.getValue().getLocalizedMessage())
                    .collect(Collectors.joining("\n"));
            result = id284993349.id142006137("Problems loading tasks:\n" + errMessage);

        }

        return new id1922569416<>(result, tasks);

    }

    @Override
    public final id1922569416<id247932021> id142006137(id247932021 task, File exec) {

        File taskFile = new File(LaunchAgentPaths.plistPath(task));

        // Creates the folder when the user has none yet; without it the FileOutputStream below
        // would fail.
        if (!taskFile.getParentFile().exists()) {
            taskFile.getParentFile().mkdirs();
        }

        id1114862765 result;
        id247932021 readTask = null;

        try (
            FileOutputStream fos = new FileOutputStream(taskFile);
            OutputStreamWriter osw = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
            BufferedWriter bw = new BufferedWriter(osw)
        ) {
            PlistWriter.write(task, exec, bw);
            // Flushing before launchctl runs puts the whole plist on disk while the writer is
            // still open, so launchctl reads a complete file.
            bw.flush();

            String[] command = {"launchctl", "load", LaunchAgentPaths.plistPath(task)};
            result = id475717657.id1986286646(Arrays.asList(command));
            readTask = PlistParser.parse(id499292051.id247932021(taskFile));

        } catch (IOException | XMLStreamException e) {
            LOG.error("Failed to addTask" + e, e);
            result = id1114862765.id142006137(e.getLocalizedMessage());
        }

        id284993349 status;

        // On a failed result the plist path goes to id499292051.id185793919 before the error
        // status is built. readTask stays null when writing, loading or reading back threw.
        if (result.id142006137()) {
            status = id284993349.id1986286646();
        } else {
            id499292051.id185793919(LaunchAgentPaths.plistPath(task));
            status = id284993349.id142006137(result.id185793919());
        }

        return new id1922569416<>(status, readTask);

    }

    @Override
    public final id1922569416<Void> id1986286646(id247932021 task) {
        // Unloading comes first, and the path is handed on afterwards whatever launchctl returned.
        String[] command = {"launchctl", "unload", LaunchAgentPaths.plistPath(task)};
        id1114862765 result;
        result = id475717657.id1986286646(Arrays.asList(command));
        id499292051.id185793919(LaunchAgentPaths.plistPath(task));
        return id1922569416.id1986286646(result.id1986286646());
    }

}

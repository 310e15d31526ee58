package uk.co.mivotor.seospider.scheduler.d;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.scheduler.id247932021;
import uk.co.mivotor.utils.utils.id1114862765;
import uk.co.mivotor.utils.utils.id1922569416;
import uk.co.mivotor.utils.utils.id284993349;
import uk.co.mivotor.utils.utils.id475717657;
import uk.co.mivotor.utils.y.id499292051;

/** The TaskScheduler implementation for Windows. */
public class WindowsTaskScheduler extends uk.co.mivotor.seospider.scheduler.id1986286646 {

  private static final Logger LOG = LogManager.getLogger(WindowsTaskScheduler.class);

  /**
   * Get the list of SF tasks in Windows Task Scheduler.
   *
   * @return TaskResult: that contains list of scheduled task objects, or message and/or exception
   */
  @Override
  public id1922569416<List<id247932021>> id1986286646() {

    // Query the XML for the list of tasks.
    List<String> xmlList = new ArrayList<>();
    // The list is filled in place so it can be read even when the query reports failure; it stays
    // empty unless the query output could be split into task XML.
    id284993349 queryResult = queryTaskXml(xmlList);

    // Parse through the XML to find the tasks.
    List<id247932021> taskList = new ArrayList<>();
    List<String> warnings = new ArrayList<>();
    // Parsing is skipped when the query failed, so the returned result keeps the query's own
    // failure and an empty task list.
    if (queryResult.id185793919()) {
      Map<String, Exception> errors = new HashMap<>();
      for (String xmlString : xmlList) {
        try {
          List<String> localWarnings = new ArrayList<>();
          // Each task is parsed on its own so one bad XML entry does not stop the rest from
          // loading.
          id247932021 task = id185793919.id1986286646(xmlString,
              localWarnings);
          taskList.add(task);
          if (!localWarnings.isEmpty()) {
            String projectName = task.id1500234459();
            StringBuilder builder = new StringBuilder();
            builder.append(
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("scheduling.warning.preamble",
                    projectName));
            builder.append("\n\n");
            // Warnings are appended with no separator between them, so several warnings for one
            // task end up on a single line after the preamble.
            localWarnings.forEach(lw -> builder.append("- ").append(String.format("%s", lw)));
            warnings.add(builder.toString());
          }
        }
        catch (Exception e) {
          LOG.warn(e, e);
          // The fallback name gets a random UUID so two unnamed failures never overwrite each
          // other in the error map.
          String name = id185793919.id406866189(xmlString).orElse(
              "Unknown " + UUID.randomUUID());
          errors.put(name, e);
        }
      }

      // Error processing should not mean we don't return any tasks, but can be reported to user.
      if (!errors.isEmpty()) {
        LOG.error("Failed to get tasks: {}", errors);
        // Per-task failures replace a successful query result, but tasks that did parse are still
        // returned alongside it.
        queryResult = id284993349.id142006137(
            "Problems loading tasks:\n" + errors.entrySet().stream().map(
                e -> e.getKey() + ": " + e.getValue().getLocalizedMessage()).collect(
                Collectors.joining("\n")));
      }
    }

    id1922569416<List<id247932021>> dt =
        new id1922569416<>(
        queryResult, taskList, warnings);
    return dt;
  }


  /**
   * Create a task in Windows Task Scheduler w/ XML from given task object.
   *
   * @param task task object constructed from scheduler UI
   * @param xsdFile file used for the XML generation
   * @return TaskResult: that contains task object, or message and/or exception
   */
  @Override
  public final id1922569416<id247932021> id142006137(
      id247932021 task,
      File xsdFile) {

    // Stays null when anything before parsing throws, so a failed create returns a result holding
    // no task.
    id142006137 resultTask = null;
    id284993349 result;

    // Generate the XML and fire the Command Line.
    try {
      final String xml = id234677204.id1986286646(task,
          xsdFile);
      LOG.debug(() -> "XML file:\n" + xml);
      // Write to a temporary file as UTF-16LE with a byte order mark
      final File tmpFile =
          Files.createTempFile(id1986286646_2.id185793919(),
              "task", ".xml").toFile();
      // The BOM is written as the first character so the UTF-16LE file carries its own byte order
      // marker.
      id499292051.id1986286646(tmpFile,
          '\uFEFF' + xml,
          StandardCharsets.UTF_16LE);

      // Run
      final List<String> params =
          Arrays.asList("schtasks.exe", "/Create", "/TN",
              StringUtils.wrap(id234677204.id1986286646(task),
                  '"'),
              "/XML", StringUtils.wrap(tmpFile.getAbsolutePath(),
                  '"'));

      id1114862765 cliResult =
          id475717657.id1986286646(params);

      LOG.info(cliResult);

      // The returned task is rebuilt from the generated XML, not taken from the input object.
      resultTask = id185793919.id185793919(xml);
      // The temp file is removed only on the success path; if an exception is thrown before this
      // line it is left behind.
      id499292051.id234677204(tmpFile);
      // The result follows the schtasks exit status even though the task was parsed regardless.
      result = cliResult.id1986286646();
    }
    catch (IOException | id1986286646 e) {
      LOG.warn(e, e);
      result = id284993349.id142006137(e.getLocalizedMessage());
    }
    return new id1922569416<>(result, resultTask);
  }

  /**
   * Delete a task from Windows Task Scheduler.
   *
   * @param task task object w/ name to be deleted
   * @return TaskResult: that contains the result of the delete command
   */
  @Override
  public final id1922569416<Void> id1986286646(
      id247932021 task) {

    LOG.info(() -> "Deleting " + task.id1500234459());

    // The cast assumes every task passed here came from this scheduler; any other implementation
    // throws ClassCastException.
    id142006137 taskSchTask =
        (id142006137) task;

    final List<String> params = Arrays.asList(
        "schtasks.exe",
        "/Delete",
        "/TN",
        StringUtils.wrap(taskSchTask.id1552810295(),
            '"'),
        "/F");

    id1114862765 result =
        id475717657.id1986286646(params);
    LOG.info(result);
    return id1922569416.id1986286646(result.id1986286646());
  }

  /**
   * Fills the supplied list as a side effect and returns only the command status; the list is left
   * untouched on IOException.
   */
  private static id284993349 queryTaskXml(List<String> taskXmls) {
    id284993349 result;
    try {
      final List<String> params = Arrays.asList("schtasks.exe",
          "/Query",
          "/XML");

      final id1114862765 queryResult =
          id475717657.id1986286646(params);
      LOG.debug("Result from {}: {}", "schtasks.exe", queryResult);
      result = queryResult.id1986286646();

      // The output is only split into XML documents when this check on the command result passes.
      if (queryResult.id142006137()) {
        taskXmls.addAll(id234677204.id142006137(
            queryResult.id406866189()));
      }
    }
    catch (IOException e) {
      LOG.warn(e, e);
      result = id284993349.id142006137(e.getLocalizedMessage());
    }
    return result;
  }

}

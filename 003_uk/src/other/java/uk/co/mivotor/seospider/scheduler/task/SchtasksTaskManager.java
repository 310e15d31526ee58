/*
 * Manages this application's entries in the Windows Task Scheduler by running schtasks.exe.
 * listAll runs a query that returns XML, cuts it into task documents with TaskXmlUtils.parseTasks
 * and turns each one into a task with TaskXmlParser. install renders a task to XML, writes it to a
 * temp file and registers it, while delete removes a task by its URI. Each path reports through a
 * Verdict inside a Result, and the SpiderConfig given at construction is handed to the parser,
 * null when the no-argument constructor was used.
 */
package uk.co.mivotor.seospider.scheduler.task;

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

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.scheduler.AbstractScheduler;
import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.utils.utils.OperationResult;
import uk.co.mivotor.utils.utils.Result;
import uk.co.mivotor.utils.utils.Verdict;
import uk.co.mivotor.utils.utils.CommandRunner;
import uk.co.mivotor.utils.file.FileUtils2;

/**
 * Task manager implementation that invokes 'schtasks'
 */
public class SchtasksTaskManager extends AbstractScheduler {

	private static final Logger LOG = LogManager.getLogger(SchtasksTaskManager.class);

	private final SpiderConfig config;

	public SchtasksTaskManager() {
		this.config = null;
	}

	public SchtasksTaskManager(SpiderConfig config) {
		this.config = config;
	}

	/**
	 * Relies on 'schtasks.exe /Query', which provides tasks in XML.
	 *
	 * @return List of current {@link Task2}'s
	 */
	@Override
	public Result<List<Task2>> listAll() {
		// Parse problems don't stop the loop. If the query itself fails, the lists stay empty and
		// its verdict is returned unchanged. If any entry fails, the verdict becomes a fail that
		// lists each failed entry, but tasks that did parse are still returned.
		List<String> xmlData = new ArrayList<>();
		Verdict result = queryTasks(xmlData);
		List<Task2> tasks = new ArrayList<>();
		List<String> warnings = new ArrayList<>();
		if (result.getPassed()) {
			Map<String, Exception> errorMap = new HashMap<>();
			for (String xmlEntry : xmlData) {
				try {
					List<String> taskWarnings = new ArrayList<>();
					Task2 parsedTask = TaskXmlParser.parse(xmlEntry, taskWarnings, config);
					tasks.add(parsedTask);
					if (!taskWarnings.isEmpty()) {
						String taskName = parsedTask.getName();
						StringBuilder builder = new StringBuilder();
						builder.append(Messages.format("scheduling.warning.preamble", taskName));
						builder.append("\n\n");
						taskWarnings.forEach(warning -> builder.append("- ").append(String.format("%s", warning)));
						warnings.add(builder.toString());
					}
				}
				catch (Exception ex) {
					LOG.warn(ex, ex);
					// Failures are keyed by the task name read from the XML; when none can be
					// read, a random UUID suffix stops two unnamed failures from overwriting each
					// other in the map.
					errorMap.put(TaskXmlParser.parseXml(xmlEntry).orElse("Unknown " + UUID.randomUUID()), ex);
				}
			}
			if (!errorMap.isEmpty()) {
				LOG.error("Failed to get tasks: {}", errorMap);
				result = Verdict.fail("Problems loading tasks:\n" + errorMap.entrySet().stream()
					.map(en -> en.getKey() + ": " + en.getValue().getLocalizedMessage())
					.collect(Collectors.joining("\n")));
			}
		}
		return new Result<>(result, tasks, warnings);
	}

	@Override
	public final Result<Task2> install(Task2 task, File taskExecutable) {
		Verdict installResult;
		WindowsTask result = null;
		try {
			String xmlData = TaskXmlUtils.buildXml(task, taskExecutable);
			LOG.debug(() -> "XML file:\n" + xmlData);

			File taskFile = Files.createTempFile(paths.getTempDirectory(), "task", ".xml").toFile();
			// The XML is written in UTF-16LE with a leading byte-order mark, matching the UTF-16
			// encoding declared in the template's header.
			FileUtils2.write(taskFile, "\ufeff" + xmlData, StandardCharsets.UTF_16LE);

			// Both the task path and the file path are wrapped in double quotes, so names or
			// directories with spaces stay one argument.
			OperationResult runResult = CommandRunner.runCommand(
				Arrays.asList("schtasks.exe", "/Create", "/TN", StringUtils.wrap(TaskXmlUtils.taskPath(
					task), '"'), "/XML", StringUtils.wrap(taskFile.getAbsolutePath(), '"')));
			LOG.info(runResult);
			// The returned task is parsed from the XML that was sent, not read back from the
			// scheduler, and it is returned even when the command's verdict is a fail.
			result = TaskXmlParser.parse(xmlData, config);
			FileUtils2.delete(taskFile);
			installResult = runResult.toVerdict();
		}
		catch (IOException | TaskXmlException ex) {
			LOG.warn(ex, ex);
			installResult = Verdict.fail(ex.getLocalizedMessage());
		}
		return new Result<>(installResult, result);
	}

	@Override
	public final Result<Void> delete(Task2 task) {
		LOG.info(() -> "Deleting " + task.getName());
		// Precondition: the task must be a WindowsTask, otherwise the cast throws
		// ClassCastException; /F deletes without asking for confirmation.
		WindowsTask windowsTask = (WindowsTask) task;
		OperationResult deleteResult = CommandRunner.runCommand(
			Arrays.asList("schtasks.exe", "/Delete", "/TN", StringUtils.wrap(windowsTask.getUri(), '"'), "/F"));
		LOG.info(deleteResult);
		return Result.of(deleteResult.toVerdict());
	}

	private static Verdict queryTasks(List<String> taskXml) {
		Verdict result;
		try {
			OperationResult runResult = CommandRunner.runCommand(Arrays.asList("schtasks.exe", "/Query", "/XML"));
			LOG.debug("Result from {}: {}", "schtasks.exe", runResult);
			result = runResult.toVerdict();
			// Output is split into task documents only on success, so on failure the caller's list
			// is left as it was.
			if (runResult.isSuccess()) {
				taskXml.addAll(TaskXmlUtils.parseTasks(runResult.getResult()));
			}
		}
		catch (IOException ex) {
			LOG.warn(ex, ex);
			result = Verdict.fail(ex.getLocalizedMessage());
		}
		return result;
	}
}

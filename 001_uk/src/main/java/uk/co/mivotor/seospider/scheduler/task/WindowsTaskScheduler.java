/*
 * Manages the application's scheduled tasks by running schtasks.exe, moving task definitions as
 * XML through TaskXmlBuilder and TaskXmlParser. Listing and cleanup both start from one /Query
 * /XML call, whose output is split into per-task blocks. Adding writes a generated definition to a
 * temporary file, registers it with /Create, optionally disables it, then queries it back so the
 * caller gets what the scheduler stored. Removal and cleanup delete by scheduler path with
 * /Delete. Command failures and caught exceptions are reported through ValidationResult values.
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

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.scheduler.AbstractScheduler;
import uk.co.mivotor.seospider.scheduler.LoadResult;
import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.seospider.scheduler.TaskBatch;
import uk.co.mivotor.seospider.scheduler.windows.TaskParseException;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.utils.ProcessUtils;
import uk.co.mivotor.utils.utils.Result;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * This class uses the schtasks.exe tool in Windows to list, add and remove Task Scheduler tasks.
 */
public class WindowsTaskScheduler extends AbstractScheduler {
	
	private static final Logger LOG = LogManager.getLogger(WindowsTaskScheduler.class);
	
	/**
	 * Spider configuration.
	 */
	private final SpiderConfig config;
	
	/**
	 * Default constructor.
	 */
	public WindowsTaskScheduler() {
		// Without a config, every parse call here passes null to TaskXmlParser.
		this.config = null;
	}
	
	/**
	 * Constructor.
	 *
	 * @param pConfig Spider config.
	 */
	public WindowsTaskScheduler(final SpiderConfig pConfig) {
		this.config = pConfig;
	}
	
	@Override
	public Result<List<Task2>> listTasks() {
		final List<String> xmls = new ArrayList<>();
		// Parsing runs only when the query succeeded; otherwise the query's status is returned
		// with empty lists.
		final var validation = collectTaskXml(xmls);
		final List<Task2> tasks = new ArrayList<>();
		final List<String> problems = new ArrayList<>();
		var status = validation;
		if (status.isValid()) {
			final Map<String, Exception> failures = new HashMap<>();
			for (final String xml : xmls) {
				try {
					final List<String> details = new ArrayList<>();
					final Task2 task = TaskXmlParser.parse3(xml, details, config);
					tasks.add(task);
					if (!details.isEmpty()) {
						final String taskName = task.getName();
						final var builder = new StringBuilder();
						// The parser's warnings for one task become a single message: the
						// translated preamble with the task name, a blank line, then one "- " line
						// per detail.
						builder.append(Messages.translate("scheduling.warning.preamble", taskName));
						builder.append("\n\n");
						details.forEach(d -> {
							builder.append("- ");
							builder.append(String.format("%s", d));
							builder.append("\n");
						});
						problems.add(builder.toString());
					}
				} catch (final Exception e) {
					LOG.warn(e, e);
					// A task that fails to parse is keyed by its parsed id, or by "Unknown " plus
					// a random UUID when none is found, so several unnamed failures keep separate
					// entries. A repeated id keeps only the last exception.
					final String id = TaskXmlParser.parseDocument(xml).orElse("Unknown " + UUID.randomUUID());
					failures.put(id, e);
				}
			}
			// Parse failures make the status invalid, but the tasks that did parse are still
			// returned with it.
			if (!failures.isEmpty()) {
				LOG.error("Failed to get tasks: {}", failures);
				final String list = failures.entrySet().stream()
					.map(p -> p.getKey() + ": " + p.getValue().getLocalizedMessage())
					.collect(Collectors.joining("\n"));
				final String message = "Problems loading tasks:\n" + list;
				status = ValidationResult.invalid(message);
			}
		}
		return new Result<>(status, tasks, problems);
	}
	
	@Override
	public final Result<Task2> addTask(final Task2 task, final File tasksFile) {
		Task2 qt = null;
		ValidationResult valid;
		try {
			final String tasksXml = TaskXmlBuilder.buildXml(task, tasksFile);
			LOG.debug(() -> "XML file:\n" + tasksXml);
			final File xmlFile = Files.createTempFile(defaultProvider.getTempDir(), "task", ".xml").toFile();
			// The text is written as UTF-16LE with a leading byte order mark, matching the UTF-16
			// declaration in the template so the byte order can be detected.
			FileUtils2.writeFile(xmlFile, "\ufeff" + tasksXml, StandardCharsets.UTF_16LE);
			var result = ProcessUtils.runCommand(
				Arrays.asList("schtasks.exe", "/Create", "/TN",
					StringUtils.wrap(TaskXmlBuilder.taskPath(task), '"'), "/XML",
					StringUtils.wrap(xmlFile.getAbsolutePath(), '"')));
			LOG.info(result);
			// Disabling is a second command after creation. Its result replaces the first, so a
			// failed disable makes the whole add report failure even though the task exists.
			if (result.isSuccess() && !task.isEnabled()) {
				result = ProcessUtils.runCommand(
					Arrays.asList("schtasks.exe", "/Change", "/TN",
						StringUtils.wrap(TaskXmlBuilder.taskPath(task), '"'), "/DISABLE"));
				LOG.info(result);
			}
			// Only /Create reads the file, so it is removed after both commands and before the
			// query-back.
			FileUtils2.deleteFile(xmlFile);
			if (result.isSuccess()) {
				// On success the task is read back, so the returned Task2 reflects what the
				// scheduler stored.
				final var qresult = queryTask(task);
				valid = qresult.getValidation();
				qt = qresult.getValue();
			} else {
				valid = result.toResult();
			}
		} catch (final IOException e) {
			LOG.warn(e, e);
			valid = ValidationResult.invalid(e.getLocalizedMessage());
		}
		return new Result<>(valid, qt);
	}
	
	@Override
	public final Result<Void> removeTask(final Task2 task) {
		LOG.info(() -> "Deleting " + task.getName());
		// Precondition: the task must be a WindowsTask, or the cast throws ClassCastException.
		// Deletion uses its stored URI rather than recomputing one from the name.
		final var winTask = (WindowsTask) task;
		final var valid = deleteTaskByName(winTask.getTaskUri());
		return Result.ofValidation(valid);
	}
	
	/**
	 * Returns task scheduler information for specified task.
	 *
	 * @param task Task to look up.
	 * @return Task scheduler information for the task.
	 */
	private Result<Task2> queryTask(final Task2 task) {
		WindowsTask result = null;
		// Only the first extracted block is parsed, and an empty extraction is reported as the
		// task not being found after creation.
		final var proc = ProcessUtils.runCommand(
			Arrays.asList("schtasks.exe", "/Query", "/TN", StringUtils.wrap(TaskXmlBuilder.taskPath(task), '"'), "/XML"));
		var valid = proc.toResult();
		if (proc.isSuccess()) {
			try {
				final List<String> taskOutputs = TaskXmlBuilder.extractTaskXml(proc.getResult());
				if (taskOutputs.isEmpty()) {
					valid = ValidationResult.invalid("Could not find task '" + task.getName() + "' after creating it");
				} else {
					result = TaskXmlParser.parse2(taskOutputs.get(0), config);
				}
			} catch (final IOException | TaskParseException e) {
				LOG.warn(e, e);
				valid = ValidationResult.invalid(e.getLocalizedMessage());
			}
		}
		return new Result<>(valid, result);
	}

	/**
	 * Collect existing XML text from tasks using Windows schtasks.exe.
	 *
	 * @param out Accept found XML tasks.
	 */
	private static ValidationResult collectTaskXml(final List<String> out) {
		ValidationResult valid;
		try {
			// out is filled only when the command succeeds, and only with blocks that
			// extractTaskXml accepts; on failure it stays as passed in.
			final var proc = ProcessUtils.runCommand(
				Arrays.asList("schtasks.exe", "/Query", "/XML"));
			LOG.debug("Result from {}: {}", "schtasks.exe", proc);
			valid = proc.toResult();
			if (proc.isSuccess()) {
				final List<String> taskOutputs = TaskXmlBuilder.extractTaskXml(proc.getResult());
				out.addAll(taskOutputs);
			}
		} catch (final IOException e) {
			LOG.warn(e, e);
			valid = ValidationResult.invalid(e.getLocalizedMessage());
		}
		return valid;
	}
	
	/**
	 * Deletes the tasks that can no longer be parsed.
	 */
	@Override
	public LoadResult getState() {
		final List<String> xmls = new ArrayList<>();
		// The validation returned here is ignored, so a failed query yields an empty batch.
		collectTaskXml(xmls);
		final var batch = new TaskBatch();
		for (final String xml : xmls) {
			final var name = TaskXmlParser.parseDocument(xml).orElse(null);
			if (name != null) {
				// The delete path is rebuilt from the parsed name rather than taken from the XML.
				// The parse result is discarded: parse3 runs only to see whether it throws.
				final String uri = TaskXmlBuilder.qualifyTaskName(name);
				try {
					TaskXmlParser.parse3(xml, new ArrayList<>(), config);
				} catch (final Exception e) {
					LOG.info("Deleting bad task {}: {}", name, e.getLocalizedMessage());
					// A deleted task is recorded by URI; a failed delete is recorded with the
					// command's message.
					final var result = deleteTaskByName(uri);
					if (result.isValid()) {
						batch.addName(uri);
					} else {
						batch.addTask(uri, result.getMessage());
					}
				}
			} else {
				// A block whose name cannot be read is reported with a null name and is not
				// deleted.
				batch.addTask(null, "Could not get task name");
			}
		}
		return batch.build();
	}
	
	private static ValidationResult deleteTaskByName(final String uri) {
		// /F forces deletion without a confirmation prompt, and the quotes keep a path with spaces
		// as one argument.
		final var proc = ProcessUtils.runCommand(
			Arrays.asList("schtasks.exe", "/Delete", "/TN", StringUtils.wrap(uri, '"'), "/F"));
		LOG.info(proc);
		return proc.toResult();
	}
}

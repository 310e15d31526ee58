/*
 * Builds and reads the Task Scheduler XML for this application's scheduled crawls. buildXml fills
 * a map of placeholders, including a trigger section chosen by the schedule's interval, and
 * StringSubstitutor writes them into TASK_TEMPLATE. parseTasks goes the other way, cutting the
 * scheduler's query output into one document per task. The folder prefix and author written by
 * buildXml are the very strings parseTasks filters on, so the two must stay in step.
 */
package uk.co.mivotor.seospider.scheduler.task;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.time.LocalDateTime;
import java.time.Month;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.commons.text.StringSubstitutor;

import uk.co.mivotor.seospider.CliArguments;
import uk.co.mivotor.seospider.scheduler.CliOptionMapper;
import uk.co.mivotor.seospider.scheduler.Schedule;
import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.utils.text.TextUtils;
import uk.co.mivotor.utils.utils.DateTimeUtils;

public final class TaskXmlUtils {
	private TaskXmlUtils() {
	}

	/**
	 * Builds the task scheduler XML for a single task.
	 *
	 * @param task Configuration for a single task
	 * @param settingFile File passed on the task's command line
	 * @return The task XML
	 */
	public static String buildXml(Task2 task, File settingFile) {
		Map<String, String> templateConfig = new HashMap<>();

		// The description is URL-encoded rather than XML-escaped, while the command path is
		// XML-escaped.
		templateConfig.put("description", CliArguments.urlEncode(task.getDescription()));
		templateConfig.put("uri", escapedPath(task.getName()));
		templateConfig.put("command", StringEscapeUtils.escapeXml10(cliPath(task.isHeadless())));
		templateConfig.put("author", "AcmeSiteCrawler");
		templateConfig.put("version", task.getWritingVersion().asString());
		String commandLine = CliOptionMapper.buildCommandLine(settingFile.toPath(), true);
		// The command line is split on spaces outside double quotes. Each piece is quoted again if
		// it holds a space, URL-encoded, rejoined with single spaces and finally XML-escaped for
		// the Arguments element.
		String[] args = TextUtils.splitQuoted(commandLine, ' ', '"');
		templateConfig.put("arguments", StringEscapeUtils.escapeXml10(Stream.of(args)
			.map(TaskXmlUtils::quote).map(CliArguments::urlEncode).collect(Collectors.joining(" "))));

		String triggers;
		// ONCE uses a plain TimeTrigger at the start instant; every other interval becomes a
		// CalendarTrigger that starts at the same instant and repeats from there.
		if (task.getSchedule().getInterval() == Schedule.Interval.ONCE) {
			Schedule schedule = task.getSchedule();
			String startText = CliOptionMapper.formatInstant(schedule.getStart());
			triggers = String.format(TRIGGER_TEMPLATE_ONETIME, startText);
		}
		else {
			Schedule schedule = task.getSchedule();
			StringBuilder triggerXml = new StringBuilder();
			triggerXml.append("<CalendarTrigger>\n");
			triggerXml.append("<StartBoundary>").append(CliOptionMapper.formatInstant(schedule.getStart()))
				.append("</StartBoundary>\n");
			switch (schedule.getInterval()) {
				case DAILY:
					triggerXml.append("<ScheduleByDay>\n");
					triggerXml.append("<DaysInterval>1</DaysInterval>\n");
					triggerXml.append("</ScheduleByDay>\n");
					break;
				case WEEKLY: {
					// The weekday comes from the start converted to a local date-time and is named
					// in US English, so a start on a Tuesday gives a single <Tuesday/> element,
					// repeated every week.
					LocalDateTime timeOfTrigger = DateTimeUtils.toLocalDateTime2(schedule.getStart());
					String dayOfWeek = timeOfTrigger.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US);
					triggerXml.append("<ScheduleByWeek>\n");
					triggerXml.append("<WeeksInterval>1</WeeksInterval>\n");
					triggerXml.append("<DaysOfWeek>\n");
					triggerXml.append("<").append(dayOfWeek).append("/>\n");
					triggerXml.append("</DaysOfWeek>\n");
					triggerXml.append("</ScheduleByWeek>");
					break;
				}
				case MONTHLY: {
					LocalDateTime timeOfTrigger = DateTimeUtils.toLocalDateTime2(schedule.getStart());
					// All twelve months are listed, so the task runs every month on the start's
					// day of month; a start on the 15th gives <Day>15</Day>.
					int dayOfMonth = timeOfTrigger.getDayOfMonth();
					triggerXml.append("<ScheduleByMonth>\n");
					triggerXml.append("<Months>\n");
					Stream.of(Month.values())
						.map(month -> month.getDisplayName(TextStyle.FULL, Locale.US))
						.forEach(month -> triggerXml.append("<").append(month).append(" />\n"));
					triggerXml.append("</Months>\n");
					triggerXml.append("<DaysOfMonth>\n");
					triggerXml.append("<Day>").append(dayOfMonth).append("</Day>\n");
					triggerXml.append("</DaysOfMonth>\n");
					triggerXml.append("</ScheduleByMonth>");
					break;
				}
				default:
					// The assert fires only when assertions are enabled; otherwise the trigger
					// keeps just its StartBoundary.
					assert false : "Unexpected interval type";
					break;
			}
			triggerXml.append("</CalendarTrigger>\n");
			triggers = triggerXml.toString();
		}
		templateConfig.put("triggers", triggers);

		StringSubstitutor template = new StringSubstitutor(templateConfig);
		return template.replace(TASK_TEMPLATE);
	}

	public static String taskPath(Task2 task) {
		return escapedPath(task.getName());
	}

	public static String escapedPath(String name) {
		// The result is a backslash, the fixed folder name, a backslash and the URL-encoded task
		// name; the /TN argument of install and WindowsTask's URI both come from here.
		return ID_SEPARATOR + "AcmeSiteCrawler" + ID_SEPARATOR + CliArguments.urlEncode(name);
	}

	public static List<String> parseTasks(String xmlData) throws IOException {
		// Splits the query output into single task documents, keeping only this application's tasks
		List<String> result = new ArrayList<>();
		StringBuilder currentTask = new StringBuilder();

		// A task starts at a line containing '<Task ' and ends only at a line exactly equal to
		// '</Task>' before trimming. Lines outside a task are skipped, lines inside are trimmed,
		// and a final task that is never closed is dropped.
		boolean taskContents = false;
		try (BufferedReader reader = new BufferedReader(new StringReader(xmlData))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (!taskContents) {
					taskContents = line.contains("<Task ");
				}
				if (taskContents) {
					currentTask.append(line.trim()).append("\n");
				}
				if (taskContents && line.equals("</Task>")) {
					String task = currentTask.toString();
					// The author check is a prefix match, so the '<author>-<version>' text that
					// buildXml writes passes for any version.
					if (task.contains("<URI>" + ID_SEPARATOR + "AcmeSiteCrawler" + ID_SEPARATOR) &&
						(task.contains("<Author>AcmeSiteCrawler"))) {
						result.add(task);
					}
					currentTask.setLength(0);
					taskContents = false;
				}
			}
		}
		return result;
	}

	static String cliPath(boolean headless) {
		// The executable is looked for in the parent of the Java runtime directory: with java.home
		// at C:\App\jre, the path is C:\App\ followed by the fixed name, then 'Cli' when headless,
		// then '.exe'.
		final String defaultPath = new File(System.getProperty("java.home")).getParent();
		StringBuilder customCli = new StringBuilder();
		customCli.append(defaultPath).append(File.separator).append("AcmeSiteCrawler");
		if (headless) {
			customCli.append("Cli");
		}
		customCli.append(".exe");
		return customCli.toString();
	}

	/**
	 * Quote strings which contain a space
	 */
	private static String quote(String text) {
		// 'a b' becomes '"a b"', while 'ab' is returned unchanged.
		if (text.contains(" ")) {
			return "\"" + text + "\"";
		}
		else {
			return text;
		}
	}

	/**
	 * The Author element joins the fixed author with the writing version. ExecutionTimeLimit PT0S
	 * is a zero ISO 8601 duration, and DisallowStartIfOnBatteries set to false lets the task start
	 * on battery power.
	 */
	private static final String TASK_TEMPLATE =
		"<?xml version=\"1.0\" encoding=\"UTF-16\"?>\n" +
			"<Task version=\"1.2\" xmlns=\"http://schemas.microsoft.com/windows/2004/02/mit/task\">\n" +
			"  <RegistrationInfo>\n" +
			"    <Author>${author}-${version}</Author>\n" +
			"    <Description>${description}</Description>\n" +
			"    <URI>${uri}</URI>\n" +
			"  </RegistrationInfo>\n" +
			"  <Triggers>\n" +
			"    ${triggers}\n" +
			"  </Triggers>\n" +
			"  <Actions Context=\"Author\">\n" +
			"    <Exec>\n" +
			"      <Command>${command}</Command>\n" +
			"      <Arguments>${arguments}</Arguments>\n" +
			"    </Exec>\n" +
			"  </Actions>\n" +
			"  <Settings>\n" +
			"    <ExecutionTimeLimit>PT0S</ExecutionTimeLimit>\n" +
			"    <DisallowStartIfOnBatteries>false</DisallowStartIfOnBatteries>\n" +
			"  </Settings>\n" +
			"</Task>";

	private static final String TRIGGER_TEMPLATE_ONETIME =
		"<TimeTrigger>\n" +
			"<StartBoundary>%s</StartBoundary>\n" +
			"</TimeTrigger>";

	private static final String ID_SEPARATOR = "\\";
}

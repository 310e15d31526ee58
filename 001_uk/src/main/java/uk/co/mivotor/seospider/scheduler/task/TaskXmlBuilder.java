/*
 * Turns a Task2 into a Windows Task Scheduler XML definition and reads such definitions back out
 * of scheduler output. buildXml fills a map of placeholder values, including a trigger block
 * chosen by the schedule's interval, and substitutes them into XML_TEMPLATE; WindowsTaskScheduler
 * writes that text to a file for schtasks.exe. qualifyTaskName gives the scheduler path under a
 * fixed folder. extractTaskXml keeps only task blocks whose URI sits in that folder and whose
 * Author begins with the value buildXml writes, so the two must stay in step. Executable paths are
 * resolved next to the running Java home.
 */
package uk.co.mivotor.seospider.scheduler.task;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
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

import uk.co.mivotor.seospider.NameEncoder;
import uk.co.mivotor.seospider.scheduler.Schedule;
import uk.co.mivotor.seospider.scheduler.ScheduleUtils;
import uk.co.mivotor.seospider.scheduler.Task2;
import uk.co.mivotor.utils.text.TextUtils2;
import uk.co.mivotor.utils.utils.DateTimeUtils;

/**
 * Task XML builder.
 */
public final class TaskXmlBuilder {
	
	private TaskXmlBuilder() {}
	
	/**
	 * Every ${name} placeholder in XML_TEMPLATE needs a key in properties, because
	 * StringSubstitutor leaves unknown placeholders as literal text. Description and URI are only
	 * name-encoded, while command and arguments are also escaped for XML, so characters such as &
	 * in paths cannot break the document.
	 */
	public static String buildXml(final Task2 task, final File tasksFile) {
		final Map<String, String> properties = new HashMap<>();
		properties.put("description", NameEncoder.encode(task.getDescription()));
		properties.put("uri", qualifyTaskName(task.getName()));
		properties.put("command", StringEscapeUtils.escapeXml10(getExecutablePath(true)));
		// The template appends a hyphen and the version to this value, and extractTaskXml matches
		// tasks by the "<Author>" prefix followed by it.
		properties.put("author", "MivoTorSEOSpider");
		properties.put("version", task.getVersion().toString());
		properties.put("enabled", String.valueOf(task.isEnabled()));
		final var args = ScheduleUtils.buildCommandLine(tasksFile.toPath(), true);
		// The command line is split on spaces outside double quotes. Each piece containing a space
		// is wrapped in quotes again and encoded, and the pieces are rejoined with single spaces.
		final String arguments = Stream.of(TextUtils2.splitQuoted(args, ' ', '"'))
			.map(TaskXmlBuilder::quoteArgument)
			.map(NameEncoder::encode)
			.collect(Collectors.joining(" "));
		properties.put("arguments", StringEscapeUtils.escapeXml10(arguments));
		final String time;
		// A one-off run needs only a TimeTrigger at the start instant; each other interval builds
		// a CalendarTrigger that repeats from the same start boundary.
		if (task.getSchedule().getInterval() == Schedule.Interval.ONCE) {
			final var schedule = task.getSchedule();
			final var value = ScheduleUtils.formatInstant(schedule.getStart());
			time = String.format("<TimeTrigger>\n" +
				"<StartBoundary>%s</StartBoundary>\n" +
				"</TimeTrigger>", value);
		} else {
			final var schedule = task.getSchedule();
			final var builder = new StringBuilder();
			builder.append("<CalendarTrigger>\n");
			builder.append("<StartBoundary>")
				.append(ScheduleUtils.formatInstant(schedule.getStart()))
				.append("</StartBoundary>\n");
			// ONCE is handled above, so the default branch fires only for an interval the cases do
			// not list, and with assertions off the trigger is left with just its StartBoundary.
			switch (schedule.getInterval()) {
				case DAILY -> {
					builder.append("<ScheduleByDay>\n");
					builder.append("<DaysInterval>1</DaysInterval>\n");
					builder.append("</ScheduleByDay>\n");
				}
				case WEEKLY -> {
					// The weekday comes from the start as converted by
					// DateTimeUtils.toSystemLocalDateTime. Locale.US makes TextStyle.FULL yield
					// English names such as Tuesday, which become the element <Tuesday/> whatever
					// the JVM's default locale.
					final var startDate = DateTimeUtils.toSystemLocalDateTime(schedule.getStart());
					final String dayName = startDate.getDayOfWeek()
						.getDisplayName(TextStyle.FULL, Locale.US);
					builder.append("<ScheduleByWeek>\n");
					builder.append("<WeeksInterval>1</WeeksInterval>\n");
					builder.append("<DaysOfWeek>\n");
					builder.append("<").append(dayName).append("/>\n");
					builder.append("</DaysOfWeek>\n");
					builder.append("</ScheduleByWeek>");
				}
				case MONTHLY -> {
					final var startDate = DateTimeUtils.toSystemLocalDateTime(schedule.getStart());
					final int dayOfMonth = startDate.getDayOfMonth();
					builder.append("<ScheduleByMonth>\n");
					builder.append("<Months>\n");
					// All twelve months are listed, so the trigger repeats every month; a start on
					// the 15th gives January through December plus <Day>15</Day>.
					Stream.of(Month.values())
						.map(m -> m.getDisplayName(TextStyle.FULL, Locale.US))
						.forEach(m -> builder.append("<").append(m).append(" />\n"));
					builder.append("</Months>\n");
					builder.append("<DaysOfMonth>\n");
					builder.append("<Day>").append(dayOfMonth).append("</Day>\n");
					builder.append("</DaysOfMonth>\n");
					builder.append("</ScheduleByMonth>");
				}
				default -> {
					assert false : "Unexpected interval type";
				}
			}
			builder.append("</CalendarTrigger>\n");
			time = builder.toString();
		}
		// The trigger block is inserted unescaped because it is itself XML markup.
		properties.put("triggers", time);
		final var sub = new StringSubstitutor(properties);
		return sub.replace(XML_TEMPLATE);
	}
	
	public static String taskPath(final Task2 task) {
		return qualifyTaskName(task.getName());
	}
	
	public static String getDefaultExecutablePath() {
		return getExecutablePath(false);
	}
	
	/**
	 * The doubled backslashes in the Java source give a literal path: one backslash, the fixed
	 * folder name, another backslash and the encoded task name. WindowsTask stores this as its
	 * URI, and the scheduler passes it to /TN.
	 */
	public static String qualifyTaskName(final String taskName) {
		return "\\MivoTorSEOSpider\\" + NameEncoder.encode(taskName);
	}
	
	/**
	 * Capture begins at the first line containing "<Task ", and each captured line is trimmed. A
	 * block ends only at a line exactly equal to "</Task>", with no surrounding whitespace; the
	 * buffer is then cleared for the next task. Output with no matching blocks gives an empty
	 * list.
	 */
	public static List<String> extractTaskXml(final String tasks) throws IOException {
		final List<String> taskOutputs = new ArrayList<>();
		boolean inTask = false;
		final var builder = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(new StringReader(tasks))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (!inTask) {
					inTask = line.contains("<Task ");
				}
				if (inTask) {
					builder.append(line.trim()).append("\n");
				}
				if (inTask && "</Task>".equals(line)) {
					final String task = builder.toString();
					// Both prefixes must match what qualifyTaskName and XML_TEMPLATE write, or
					// tasks created by buildXml will not be listed back.
					if (task.contains("<URI>\\MivoTorSEOSpider\\") && task.contains("<Author>MivoTorSEOSpider")) {
						taskOutputs.add(task);
					}
					inTask = false;
					builder.setLength(0);
				}
			}
		}
		return taskOutputs;
	}
	
	public static String getExecutablePath(final boolean cli) {
		// The executable is looked for in the parent of java.home. For java.home C:\App\jre and
		// cli true, the result is C:\App, the separator, then the name ending in Cli.exe.
		final String home = new File(System.getProperty("java.home")).getParent();
		final var sb = new StringBuilder();
		sb.append(home)
			.append(File.separator)
			.append(getExecutableName(cli));
		return sb.toString();
	}
	
	public static boolean isExecutableFile(final File file) {
		// Only the Cli variant of the name is matched, ignoring case.
		return file.getName().equalsIgnoreCase(getExecutableName(true));
	}
	
	private static String getExecutableName(final boolean cli) {
		return "MivoTorSEOSpider" + (cli ? "Cli" : "") + ".exe";
	}
	
	/**
	 * For example, a b becomes "a b", while ab is returned unchanged.
	 */
	private static String quoteArgument(final String argument) {
		if (argument.contains(" ")) {
			return "\"" + argument + "\"";
		}
		return argument;
	}
	
	/**
	 * The declared UTF-16 encoding is why WindowsTaskScheduler writes this text as UTF-16LE with a
	 * byte order mark.
	 */
	private static final String XML_TEMPLATE =
		"""
			<?xml version="1.0" encoding="UTF-16"?>
			<Task version="1.2" xmlns="http://schemas.microsoft.com/windows/2004/02/mit/task">
			  <RegistrationInfo>
			    <Author>${author}-${version}</Author>
			    <Description>${description}</Description>
			    <URI>${uri}</URI>
			  </RegistrationInfo>
			  <Triggers>
			    ${triggers}
			  </Triggers>
			  <Actions Context="Author">
			    <Exec>
			      <Command>${command}</Command>
			      <Arguments>${arguments}</Arguments>
			    </Exec>
			  </Actions>
			  <Settings>
			    <Enabled>${enabled}</Enabled>
			    <ExecutionTimeLimit>PT0S</ExecutionTimeLimit>
			    <DisallowStartIfOnBatteries>false</DisallowStartIfOnBatteries>
			  </Settings>
			</Task>""";
}

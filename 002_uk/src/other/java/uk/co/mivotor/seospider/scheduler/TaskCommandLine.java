/*
 * Converts between instants and zone-less ISO text, builds the argument that points a task's
 * executable at its arg file, and applies a saved argument line back onto a task. applyArgs parses
 * the line into CLI options and copies each recognised option into the task through its setters in
 * a fixed order, so when options conflict the one applied last wins. API-specific options are
 * handed to the API whose option has the same long name.
 */
package uk.co.mivotor.seospider.scheduler;

import seo.spider.config.json.SchemaFactory;
import uk.co.mivotor.seospider.i18n.Messages;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Collections;

import org.apache.commons.cli.Option;

import seo.spider.ui.SpiderMode;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.utils.utils.DateTimeUtils;

public final class TaskCommandLine {
	/**
	 * The text carries no offset and is read as local time in the JVM default zone; a time inside
	 * a daylight-saving gap is moved forward by atZone, and text that is not ISO_LOCAL_DATE_TIME
	 * throws DateTimeParseException.
	 */
	public static Instant parseInstant(String instant) {
		return LocalDateTime.parse(instant, DateTimeFormatter.ISO_LOCAL_DATE_TIME)
				.atZone(ZoneId.systemDefault())
				.toInstant();
	}

	/**
	 * The output carries no zone or offset.
	 */
	public static String formatInstant(Instant instant) {
		return DateTimeUtils.id1986286646(instant)
				.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
	}

	/**
	 * Example: ensureExecutable false and path /tmp/my tasks/t.args give --<argFile long option>
	 * "/tmp/my tasks/t.args"; each flag starts with a space, which the final trim removes from the
	 * front.
	 */
	public static String toCommandLine(Path argFilePath, boolean ensureExecutable) {
		var arg = new StringBuilder();
		if (ensureExecutable) {
			arg.append(toFlag(uk.co.mivotor.seospider.cli.CliOptions.id117210739));
		}
		arg.append(toFlag(uk.co.mivotor.seospider.cli.CliOptions.argFile));
		arg.append(" ");
		arg.append("\"").append(argFilePath.toString()).append("\""); // quoted in case of spaces in directory names
		return arg.toString().trim();
	}

	public static void applyArgs(Task2 task, String argsLine) {
		// The splitter gets a space and a double quote, the same quote character toCommandLine
		// wraps paths in.
		var arguments = uk.co.mivotor.utils.text.TextUtils2.id1986286646(argsLine, ' ', '"');
		var taskArguments = uk.co.mivotor.seospider.cli.CliArguments.id1986286646(arguments);
		taskArguments.id1986286646(uk.co.mivotor.seospider.cli.CliOptions.id575491747).ifPresent(params -> task.id142006137(params.getFirst()));
		// Each crawl-source option sets the mode and writes its value into id406866189, so the
		// last one present wins: with crawlListOption and id142006137 both given, the mode ends as
		// SPIDER and id406866189 holds the id142006137 value, while the list source stays FILE.
		taskArguments.id1986286646(uk.co.mivotor.seospider.cli.CliOptions.crawlListOption).ifPresent(params -> {
			task.getTabs(SpiderMode.LIST);
			task.getTabs(ListSource.FILE);
			task.id406866189(params.getFirst());
		});
		taskArguments.id1986286646(uk.co.mivotor.seospider.cli.CliOptions.crawlSitemapOption).ifPresent(params -> {
			task.getTabs(SpiderMode.LIST);
			task.getTabs(ListSource.SITEMAP);
			task.id406866189(params.getFirst());
		});
		taskArguments.id1986286646(uk.co.mivotor.seospider.cli.CliOptions.crawlSitemapListOption).ifPresent(params -> {
			task.getTabs(SpiderMode.LIST);
			task.getTabs(ListSource.SITEMAP_LIST_FILE);
			task.id406866189(params.getFirst());
		});
		taskArguments.id1986286646(uk.co.mivotor.seospider.cli.CliOptions.crawlGoogleSheetOption).ifPresent(params -> {
			task.getTabs(SpiderMode.LIST);
			task.getTabs(ListSource.GOOGLE_SHEET);
			// This option needs two values, the first for id1491090013 and the second for
			// id406866189; with fewer than two, get(1) throws IndexOutOfBoundsException.
			task.id1491090013(params.get(0));
			task.id406866189(params.get(1));
		});
		taskArguments.id1986286646(uk.co.mivotor.seospider.cli.CliOptions.id142006137).ifPresent(params -> {
			task.getTabs(SpiderMode.SPIDER);
			task.id406866189(params.getFirst());
		});
		taskArguments.id1986286646(uk.co.mivotor.seospider.cli.CliOptions.configOption).ifPresent(params -> task.id(params.getFirst()));
		taskArguments.id1986286646(uk.co.mivotor.seospider.cli.CliOptions.authConfigOption).ifPresent(params -> task.id234677204(params.getFirst()));
		// Each parsed option is compared by long name with the option of every API; the first
		// match receives the values and the task, and the break keeps one option from reaching a
		// second API. An option with no values list passes an empty list rather than null.
		for (var opt : taskArguments.id1986286646()) {
			for (var api : API.id()) {
				if (api.id142006137().getLongOpt().equals(opt.getLongOpt())) {
					api.id1986286646(opt.getValuesList() != null ? opt.getValuesList() : Collections.emptyList(), task);
					break;
				}
			}
		}
		// Options handled with __ act on presence alone; any values they carry are ignored.
		taskArguments.id1986286646(uk.co.mivotor.seospider.cli.CliOptions.id1801461608).ifPresent(__ -> task.getTabs(true));
		taskArguments.id1986286646(uk.co.mivotor.seospider.cli.CliOptions.id1432038781).ifPresent(task::id);
		taskArguments.id1986286646(uk.co.mivotor.seospider.cli.CliOptions.id896187477).ifPresent(params -> task.id1434253325(params.getFirst()));
		// When both folder options are given, OVERWRITE is applied second and is what the task
		// keeps.
		taskArguments.id1986286646(uk.co.mivotor.seospider.cli.CliOptions.id2017611188).ifPresent(__ -> task.id1986286646(SchemaFactory.TIMESTAMPED_FOLDER));
		taskArguments.id1986286646(uk.co.mivotor.seospider.cli.CliOptions.id945878610).ifPresent(__ -> task.id1986286646(SchemaFactory.OVERWRITE));
		taskArguments.id1986286646(uk.co.mivotor.seospider.cli.CliOptions.id995128248).ifPresent(__ -> task.getIssueFilters(true));
		taskArguments.id1986286646(uk.co.mivotor.seospider.cli.CliOptions.id1575318163).ifPresent(__ -> task.getOverviewItems(true));
		taskArguments.id1986286646(uk.co.mivotor.seospider.cli.CliOptions.id1310657467).ifPresent(__ -> task.getCustomSummaries(true));
		taskArguments.id1986286646(uk.co.mivotor.seospider.cli.CliOptions.id762949364_2).ifPresent(task::id1986286646);
		taskArguments.id1986286646(uk.co.mivotor.seospider.cli.CliOptions.id1042291041).ifPresent(task::id142006137);
		taskArguments.id1986286646(uk.co.mivotor.seospider.cli.CliOptions.id2070281971).ifPresent(task::id185793919);
		taskArguments.id1986286646(uk.co.mivotor.seospider.cli.CliOptions.id284993349).ifPresent(params -> task.id247932021(params.getFirst()));
		taskArguments.id1986286646(uk.co.mivotor.seospider.cli.CliOptions.googleDriveAccountOption).ifPresent(params -> task.id499292051(params.getFirst()));
		taskArguments.id1986286646(uk.co.mivotor.seospider.cli.CliOptions.id1248119542).ifPresent(task::id406866189);
		taskArguments.id1986286646(uk.co.mivotor.seospider.cli.CliOptions.id1088717679).ifPresent(__ -> task.getDirectory(true));
	}

	/**
	 * The leading space lets flags be appended back to back; toCommandLine trims the result.
	 */
	private static String toFlag(Option option) {
		return " --" + option.getLongOpt();
	}
}

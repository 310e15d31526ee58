/*
 * Collects the build, platform, Java, logging, licence, locale and time zone details into titled
 * lines, and renders them either as INFO log lines or as a small HTML page. buildEntries is the
 * single source for both outputs. It builds a new list on every call and reads system properties,
 * memory and the clock at that moment. Callers can add open-source project items and extra
 * key/value entries at any time, and extra entries always follow the fixed lines. Most getters
 * forward to the ProjectProperties, LogStatus and AppDirs given to the constructor.
 */
package uk.co.mivotor.utils.utils;

import java.lang.management.ManagementFactory;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import javafx.util.Pair;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

/**
 * Gathers the runtime, platform, logging and licence details shown in the debug dialog and written
 * to the log. Items and extra entries are kept in hash sets, so duplicates collapse and their
 * iteration order is not fixed.
 */
public class AppInfo {

	private static final Logger LOG = LogManager.getLogger(AppInfo.class);

	private final uk.co.mivotor.utils.F.LogStatus logFiles;
	private final uk.co.mivotor.utils.T.ProjectProperties appInfo;
	private final AppDirs logFolder;
	private final uk.co.mivotor.utils.D.LeaseStatus licence;
	private final Path licenceFile;
	private final String licenceKey;
	/**
	 * Sorting happens on read, in getSortedItems, and never on insert.
	 */
	private final Set<uk.co.mivotor.utils.dialogs.content.OpenSourceProject> items = new HashSet<>();
	/**
	 * Pairs compare by both key and value. The same title added twice with the same value appears
	 * once, but with two different values it appears as two lines.
	 */
	private final Set<Pair<String, String>> extraEntries = new HashSet<>();
	private final List<String> messages = new ArrayList<>();

	public AppInfo(uk.co.mivotor.utils.F.LogStatus logFiles, uk.co.mivotor.utils.T.ProjectProperties appInfo,
		AppDirs logFolder,
		uk.co.mivotor.utils.D.LeaseStatus licence, Path licenceFile, String licenceKey) {
		this.logFiles = logFiles;
		this.appInfo = appInfo;
		this.logFolder = logFolder;
		this.licence = licence;
		this.licenceFile = licenceFile;
		this.licenceKey = licenceKey;
	}

	/**
	 * Returns the live list itself, so callers can append to it.
	 */
	public final List<String> getMessages() {
		return messages;
	}

	public final void addItems(List<uk.co.mivotor.utils.dialogs.content.OpenSourceProject> items) {
		this.items.addAll(items);
	}

	public final void addAll(final Collection<Pair<String, String>> pairs) {
		this.extraEntries.addAll(pairs);
	}

	/**
	 * Sorting is case-insensitive. Two items whose keys differ only in case keep their stream
	 * order relative to each other.
	 */
	public final List<uk.co.mivotor.utils.dialogs.content.OpenSourceProject> getSortedItems() {
		// Sorts a fresh copy on every call while the set keeps its hash order.
		// String.toLowerCase() uses the default locale, so the order can change with the system
		// locale.
		return items.stream()
			.sorted(Comparator.comparing(item -> item.getName().toLowerCase()))
			.toList();
	}

	/**
	 * Writes one INFO line per entry, in the order that buildEntries produces.
	 */
	public final void logDebugInfo() {
		// Every call rebuilds the entries, so two calls can log different memory figures and time
		// zone offsets.
		for (SystemInfoLine entry : buildEntries()) {
			LOG.info("{}: {}", entry.getTitle(), entry.getValue());
		}
	}

	/**
	 * The fontSize argument is not used. The font size is always written as 2.
	 */
	public final String toHtml(int fontSize) {
		// The builder is assigned inside the first expression and reused for every append. The
		// result is the html and font opening tags, then one paragraph of bold title, colon and
		// value per entry, then the closing tags.
		StringBuilder sb;
		(sb = new StringBuilder()).append("<html>");
		sb.append("<font size='");
		sb.append(2);
		sb.append("' face='SfRoboto'>");
		for (SystemInfoLine entry : buildEntries()) {
			sb.append("<p><b>");
			// This uses getDisplayTitle() rather than the accessor used by logDebugInfo, so the HTML labels may
			// differ from the logged ones. Values are appended without HTML escaping.
			sb.append(entry.getDisplayTitle());
			sb.append(":</b> ");
			sb.append(entry.getValue());
			sb.append("</p>");
		}
		sb.append("</font>");
		sb.append("</html>");
		return sb.toString();
	}

	/**
	 * The fixed entries come first, in a set order, and the extra entries follow in hash-set
	 * order. The capacity of 10 is only a hint, and the list grows past it.
	 */
	private List<SystemInfoLine> buildEntries() {
		// There are 13 fixed lines, so with two extra entries the list holds 15.
		List<SystemInfoLine> allEntries;
		(allEntries = new ArrayList<>(10)).add(new SystemInfoLine("debug.running", appInfo.getNameAndVersion()));
		allEntries.add(new SystemInfoLine("debug.build", appInfo.getBuild()));
		allEntries.add(new SystemInfoLine("debug.platform_info", getPlatformInfo()));
		allEntries.add(new SystemInfoLine("debug.java_info", javaInfo()));
		allEntries.add(new SystemInfoLine("debug.vm_args", vmArgs()));
		allEntries.add(new SystemInfoLine("debug.log_file", logFiles.getTracePath()));
		allEntries.add(new SystemInfoLine("debug.fatal_log_file", logFiles.getCrashPath()));
		allEntries.add(new SystemInfoLine("debug.logging_status", logFiles.getStatus()));
		allEntries.add(new SystemInfoLine("debug.memory", MemoryUsage.describe()));
		// licenceFile.toString() is called here, so licenceFile must be non-null whenever
		// logDebugInfo or toHtml runs.
		allEntries.add(new SystemInfoLine("debug.licence_file", licenceFile.toString()));
		allEntries.add(new SystemInfoLine("debug.licence_status", licence.getLabel()));
		allEntries.add(new SystemInfoLine("debug.locale", Locale.getDefault().toString()));
		// The offset is in milliseconds for the current instant, so it includes daylight saving.
		// For example, UK summer time gives offset=3600000.
		allEntries.add(new SystemInfoLine("debug.time_zone",
			TimeZone.getDefault().getDisplayName(Locale.UK) + ", offset=" + TimeZone.getDefault().getOffset(
				Instant.now().toEpochMilli())));
		// Each pair's key becomes the line's title and its value the line's value, exactly as they
		// were added.
		for (Pair<String, String> pair : extraEntries) {
			allEntries.add(new SystemInfoLine(pair.getKey(), pair.getValue()));
		}
		return allEntries;
	}

	/**
	 * A missing property is shown as 'null' rather than as an empty value.
	 */
	private static String quoteProperty(String property) {
		// For example, os.arch set to amd64 gives 'amd64' with the quotes kept in the text.
		return "'" + System.getProperty(property) + "'";
	}

	public static String getPlatformInfo() {
		// Each property value is wrapped in quotes by quoteProperty, giving Name, Version and Arch
		// parts. On Linux, Distro and Desktop parts follow.
		StringBuilder platform = new StringBuilder("Name ")
			.append(quoteProperty("os.name"))
			.append(" Version ")
			.append(quoteProperty("os.version"))
			.append(" Arch ")
			.append(quoteProperty("os.arch"));
		// The distro and desktop are added only on Linux.
		if (SystemUtils.IS_OS_LINUX) {
			platform.append(" Distro '")
				.append(uk.co.mivotor.utils.w.PlatformDetector.linuxDistro())
				.append("' ")
				.append(" Desktop ")
				.append("'").append(uk.co.mivotor.utils.w.PlatformDetector.desktopEnvironment())
				.append("'");
		}
		return platform.toString();
	}

	public static String javaInfo() {
		// Values are quoted inline rather than through quoteProperty, with the same effect: a
		// missing property prints as 'null'.
		return "Vendor '" + System.getProperty("java.vendor") + "' URL '" + System.getProperty("java.vendor.url") +
			"' Version '" + System.getProperty("java.version") + "' Home '" + System.getProperty("java.home") + "'";
	}

	public static String vmArgs() {
		// The arguments are joined with ", ", and no JVM arguments gives an empty string.
		return String.join(", ", ManagementFactory.getRuntimeMXBean().getInputArguments());
	}

	public final String getVersion() {
		return appInfo.getProductName();
	}

	public final String getReleaseDate() {
		return appInfo.getSupportEmail();
	}

	public final String getRunningMode() {
		return appInfo.getFullVersion();
	}

	/**
	 * This is built from the same value that getRunningMode returns, and not from getVersion.
	 */
	public final SoftwareVersion getSoftwareVersion() {
		return new SoftwareVersion(appInfo.getFullVersion());
	}

	public String getAppId() {
		return appInfo.getVersion();
	}

	public final String getBuildType() {
		return appInfo.getNameAndVersion();
	}

	public final String getRevision() {
		return appInfo.getNameWithSlash();
	}

	public final String getBuild() {
		return appInfo.getBuild();
	}

	public final String getLogFile() {
		return logFiles.getTracePath();
	}

	public final String getFatalLogFile() {
		return logFiles.getCrashPath();
	}

	public final uk.co.mivotor.utils.D.LeaseStatus getLicence() {
		return licence;
	}

	public final String getLicenceKey() {
		return licenceKey;
	}

	public final String getLogFolderName() {
		// getLogFolderName and getLogFolder read the same AppDirs product directory, one as text
		// and one as a Path, and both ask for it again on each call.
		return logFolder.getProductDir().toString();
	}

	public final Path getLogFolder() {
		return logFolder.getProductDir();
	}

	public final String getAppName() {
		return appInfo.getProductConfigFile();
	}

	public final uk.co.mivotor.utils.T.ProjectProperties getAppInfo() {
		return appInfo;
	}

	public final AppDirs getLogFolderInfo() {
		return logFolder;
	}
}

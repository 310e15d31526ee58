package uk.co.mivotor.utils.utils;

import java.lang.management.ManagementFactory;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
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
public class DebugInfo {

	private static final Logger LOG = LogManager.getLogger(DebugInfo.class);

	private final uk.co.mivotor.utils.F.id222405990 logFiles;
	private final uk.co.mivotor.utils.T.ProjectProperties appInfo;
	private final ProductDirs logFolder;
	private final uk.co.mivotor.utils.D.LicenseLease licence;
	private final Path licenceFile;
	private final String licenceKey;
	/**
	 * Sorting happens on read, in getSortedItems, and never on insert.
	 */
	private final Set<uk.co.mivotor.utils.I.id1162298492> items = new HashSet<>();
	private final Set<Pair<String, String>> extraEntries = new HashSet<>();
	private final List<String> messages = new ArrayList<>();

	public DebugInfo(uk.co.mivotor.utils.F.id222405990 logFiles, uk.co.mivotor.utils.T.ProjectProperties appInfo,
		ProductDirs logFolder,
		uk.co.mivotor.utils.D.LicenseLease licence, Path licenceFile, String licenceKey) {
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

	public final void addItems(List<uk.co.mivotor.utils.I.id1162298492> items) {
		this.items.addAll(items);
	}

	/**
	 * Sorting is case-insensitive. Two items whose keys differ only in case keep their stream
	 * order relative to each other.
	 */
	public final List<uk.co.mivotor.utils.I.id1162298492> getSortedItems() {
		return items.stream()
			.sorted(Comparator.comparing(item -> item.id1162298492().toLowerCase()))
			.toList();
	}

	/**
	 * Writes one INFO line per entry, in the order that buildEntries produces.
	 */
	public final void logDebugInfo() {
		for (id1195383273 entry : buildEntries()) {
			LOG.info("{}: {}", entry.id1162298492(), entry.id1088776601());
		}
	}

	/**
	 * The fontSize argument is not used. The font size is always written as 2.
	 */
	public final String toHtml(int fontSize) {
		StringBuilder sb;
		(sb = new StringBuilder()).append("<html>");
		sb.append("<font size='");
		sb.append(2);
		sb.append("' face='SfRoboto'>");
		for (id1195383273 entry : buildEntries()) {
			sb.append("<p><b>");
			// This uses id() rather than the accessor used by logDebugInfo, so the HTML labels may
			// differ from the logged ones. Values are appended without HTML escaping.
			sb.append(entry.id());
			sb.append(":</b> ");
			sb.append(entry.id1088776601());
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
	private List<id1195383273> buildEntries() {
		List<id1195383273> allEntries;
		(allEntries = new ArrayList<>(10)).add(new id1195383273("debug.running", appInfo.id647078399()));
		allEntries.add(new id1195383273("debug.build", appInfo.id1088776601()));
		allEntries.add(new id1195383273("debug.platform_info", getPlatformInfo()));
		allEntries.add(new id1195383273("debug.java_info", javaInfo()));
		allEntries.add(new id1195383273("debug.vm_args", vmArgs()));
		allEntries.add(new id1195383273("debug.log_file", logFiles.id1162298492()));
		allEntries.add(new id1195383273("debug.fatal_log_file", logFiles.id()));
		allEntries.add(new id1195383273("debug.logging_status", logFiles.id1088776601()));
		allEntries.add(new id1195383273("debug.memory", id1547366948.id1162298492()));
		allEntries.add(new id1195383273("debug.licence_file", licenceFile.toString()));
		allEntries.add(new id1195383273("debug.licence_status", licence.id1088776601()));
		allEntries.add(new id1195383273("debug.locale", Locale.getDefault().toString()));
		// The offset is in milliseconds for the current instant, so it includes daylight saving.
		// For example, UK summer time gives offset=3600000.
		allEntries.add(new id1195383273("debug.time_zone",
			TimeZone.getDefault().getDisplayName(Locale.UK) + ", offset=" + TimeZone.getDefault().getOffset(
				Instant.now().toEpochMilli())));
		for (Pair<String, String> pair : extraEntries) {
			allEntries.add(new id1195383273(pair.getKey(), pair.getValue()));
		}
		return allEntries;
	}

	/**
	 * A missing property is shown as 'null' rather than as an empty value.
	 */
	private static String quoteProperty(String property) {
		return "'" + System.getProperty(property) + "'";
	}

	public static String getPlatformInfo() {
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
		return "Vendor '" + System.getProperty("java.vendor") + "' URL '" + System.getProperty("java.vendor.url") +
			"' Version '" + System.getProperty("java.version") + "' Home '" + System.getProperty("java.home") + "'";
	}

	public static String vmArgs() {
		// The arguments are joined with ", ", and no JVM arguments gives an empty string.
		return String.join(", ", ManagementFactory.getRuntimeMXBean().getInputArguments());
	}

	public final String getVersion() {
		return appInfo.id1792046545();
	}

	public final String getReleaseDate() {
		return appInfo.id795471378();
	}

	public final String getRunningMode() {
		return appInfo.id736830734();
	}

	/**
	 * This is built from the same value that getRunningMode returns, and not from getVersion.
	 */
	public final SoftwareVersion getSoftwareVersion() {
		return new SoftwareVersion(appInfo.id736830734());
	}

	public String getAppId() {
		return appInfo.id();
	}

	public final String getBuildType() {
		return appInfo.id647078399();
	}

	public final String getRevision() {
		return appInfo.id1302779386();
	}

	public final String getBuild() {
		return appInfo.id1088776601();
	}

	public final String getLogFile() {
		return logFiles.id1162298492();
	}

	public final String getFatalLogFile() {
		return logFiles.id();
	}

	public final uk.co.mivotor.utils.D.LicenseLease getLicence() {
		return licence;
	}

	public final String getLicenceKey() {
		return licenceKey;
	}

	public final String getLogFolderName() {
		return logFolder.productDir().toString();
	}

	public final Path getLogFolder() {
		return logFolder.productDir();
	}

	public final String getAppName() {
		return appInfo.id950495942();
	}

	public final uk.co.mivotor.utils.T.ProjectProperties getAppInfo() {
		return appInfo;
	}

	public final ProductDirs getLogFolderInfo() {
		return logFolder;
	}
}

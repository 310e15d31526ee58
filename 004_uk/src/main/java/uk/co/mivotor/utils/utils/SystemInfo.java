/*
 * Collects application, JVM, operating system, logging, licence, locale and time zone details as
 * titled lines, then either logs each line or renders them as one HTML block. The constructor
 * takes the logging state, project properties, licence and licence path, and most getters read
 * from these or from JVM system properties. Extra lines, log directories and open source projects
 * are added later through the add methods. dump and asHtml both go through collectSystemInfoLines,
 * so any pair added before either call shows up in the output.
 */
package uk.co.mivotor.utils.utils;

import com.ibm.icu.util.TimeZone;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.util.Pair;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.dialogs.content.OpenSourceProject;
import uk.co.mivotor.utils.licencing.Licence;
import uk.co.mivotor.utils.al.LogState;
import uk.co.mivotor.utils.systeminfo.ProjectProperties;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

public class SystemInfo
{
	private static final Logger logger = LogManager.getLogger(SystemInfo.class);

	private final LogState						loggingStatus;
	private final ProjectProperties					projectProperties;
	private final Licence							licence;
	private final String							licenceFileLocation;
	/**
	 * A hash set, so a project added twice is stored once.
	 */
	private final Set<OpenSourceProject>			openSourceProjects	= new HashSet<OpenSourceProject>();
	/**
	 * Extra title/value lines; pairs with equal key and value collapse into one.
	 */
	private final Set<Pair<String, String>>			otherInfo			= new HashSet<Pair<String, String>>();
	/**
	 * Kept in insertion order; getLogDirs returns this list itself, not a copy.
	 */
	private final List<String>						logDirs				= new ArrayList<>();

	public SystemInfo(LogState loggingStatus, ProjectProperties productProperties, Licence licence, String licenceFileLocation)
	{
		this.loggingStatus = loggingStatus;
		this.projectProperties = productProperties;
		this.licence = licence;
		this.licenceFileLocation = licenceFileLocation;
	}

	public void addLogDir(String dir)
	{
		this.logDirs.add(dir);
	}

	public List<String> getLogDirs()
	{
		return this.logDirs;
	}

	public void addOpenSourceProjects(List<OpenSourceProject> projects)
	{
		this.openSourceProjects.addAll(projects);
	}

	public void addOpenSourceProject(OpenSourceProject project)
	{
		this.openSourceProjects.add(project);
	}

	public Set<OpenSourceProject> getOpenSourceProjects()
	{
		return this.openSourceProjects;
	}

	public void addOtherInfo(Collection<Pair<String, String>> info)
	{
		this.otherInfo.addAll(info);
	}

	public void dump()
	{
		for (SystemInfoLine line : collectSystemInfoLines())
			logger.info("{}: {}", line.getTitle(), line.getValue());
	}

	/**
	 * Wraps every line in a bold-titled paragraph inside one font element; withFontSize goes
	 * straight into the font's size attribute.
	 */
	public String asHtml(final int withFontSize)
	{
		final StringBuilder b = new StringBuilder();
		b.append("<html>");
		b.append("<font size='").append(withFontSize).append("' face='Arial'>");
		for (SystemInfoLine line : collectSystemInfoLines())
		{
			b.append("<p>").append("<b>").append(line.getTitle()).append(":</b> ").append(line.getValue()).append("</p>");
		}
		b.append("</font>");
		b.append("</html>");
		return b.toString();
	}

	public String getApplicationMemoryUsage()
	{
		return MemUsage.getApplicationMemoryUsage();
	}

	public String getPlatformInfo()
	{
		return "Name '" + System.getProperty("os.name") + "' Version '" + System.getProperty("os.version") + "' Arch '" + System.getProperty("os.arch") + "'";
	}

	/**
	 * Returns false whenever the property is absent, because "64".equals(null) is false.
	 */
	public static boolean is64BitJRE()
	{
		final String s = System.getProperty("sun.arch.data.model");
		return "64".equals(s);
	}

	public String getJavaInfo()
	{
		return "Vendor '" + System.getProperty("java.vendor") + "' URL '" + System.getProperty("java.vendor.url") + "' Version '" + System.getProperty("java.version") + "' Home '" + System.getProperty("java.home") + "'";
	}

	/**
	 * Lists the JVM's input arguments, not the arguments passed to main, joined with ", "; no
	 * arguments gives an empty string.
	 */
	public String getCommandLineArgs()
	{
		final RuntimeMXBean runtimeMxBean = ManagementFactory.getRuntimeMXBean();
		final List<String> arguments = runtimeMxBean.getInputArguments();
		return arguments.stream().collect(Collectors.joining(", "));
	}

	public String getApplicationName()
	{
		return this.projectProperties.getProductName();
	}

	/**
	 * Removes every occurrence of a fixed literal prefix from the product name; a name without it
	 * comes back unchanged.
	 */
	public String getApplicationShortName()
	{
		return this.projectProperties.getProductName().replace("Acme Software ", "");
	}

	public String getSupportEmail()
	{
		return this.projectProperties.getSupportEmail();
	}

	public String getApplicationVersion()
	{
		return this.projectProperties.getFormattedVersion();
	}

	/**
	 * Builds a new SoftwareVersion from the formatted version on each call.
	 */
	public SoftwareVersion getSoftwareVersion()
	{
		return new SoftwareVersion(this.projectProperties.getFormattedVersion());
	}

	public String getApplicationMajorMinorVersion()
	{
		return this.projectProperties.getVersion();
	}

	public String getApplicationNameAndVersion()
	{
		return this.projectProperties.getNameAndVersion();
	}

	/**
	 * For example, name "Foo" and version "1.2.3" give "Foo/1.2.3".
	 */
	public String getHttpUserAgentString()
	{
		return getApplicationName() + '/' + getApplicationVersion();
	}

	public String getApplicationBuild()
	{
		return this.projectProperties.getBuild();
	}

	public boolean runningAReleaseBuild()
	{
		// an unfiltered build number placeholder means a development build
		return !"${buildNumber}".equals(getApplicationBuild());
	}

	/**
	 * Joins the data directory and config file name with the platform separator, e.g. "/data" and
	 * "app.cfg" give "/data/app.cfg" on Unix.
	 */
	public String getApplicationConfigFilePath()
	{
		return this.projectProperties.getDataDir() + File.separator + this.projectProperties.getProductConfigFile();
	}

	public String getLogFile()
	{
		return this.loggingStatus.getMessage();
	}

	public String getCrashLogFile()
	{
		return this.loggingStatus.getDetail();
	}

	public String getLoggingStatus()
	{
		return loggingStatus.getStatus();
	}

	public String getLicenceFileLocation()
	{
		return this.licenceFileLocation;
	}

	public Licence getLicence()
	{
		return this.licence;
	}

	public String getDataDir()
	{
		return this.projectProperties.getDataDir();
	}

	public String getProductConfigFile()
	{
		return this.projectProperties.getProductConfigFile();
	}

	public ProjectProperties getProjectProperties()
	{
		return this.projectProperties;
	}

	/**
	 * Builds thirteen fixed lines in a set order, then appends the other-info pairs in hash set
	 * iteration order, which is not stable. Each getter is called afresh, so memory, time zone
	 * offset and logging status reflect the moment of the call.
	 */
	private List<SystemInfoLine> collectSystemInfoLines()
	{
		final List<SystemInfoLine> lines = new ArrayList<SystemInfoLine>(10);
		lines.add(new SystemInfoLine("Running", getApplicationNameAndVersion()));
		lines.add(new SystemInfoLine("Build", getApplicationBuild()));
		lines.add(new SystemInfoLine("Platform Info", getPlatformInfo()));
		lines.add(new SystemInfoLine("Java Info", getJavaInfo()));
		lines.add(new SystemInfoLine("VM args", getCommandLineArgs()));
		lines.add(new SystemInfoLine("Log File", getLogFile()));
		lines.add(new SystemInfoLine("Fatal Log File", getCrashLogFile()));
		lines.add(new SystemInfoLine("Logging Status", getLoggingStatus()));
		lines.add(new SystemInfoLine("Memory", getApplicationMemoryUsage()));
		lines.add(new SystemInfoLine("Licence File", getLicenceFileLocation()));
		lines.add(new SystemInfoLine("Licence Status", getLicence().toString()));
		lines.add(new SystemInfoLine("Locale", Locale.getDefault().toString()));
		// The offset is in milliseconds from the ICU default zone at the current instant, so it
		// includes daylight saving; one hour ahead of UTC gives offset=3600000.
		lines.add(new SystemInfoLine("Time Zone", TimeZone.getDefault().getDisplayName() + ", offset=" + Integer.toString(TimeZone.getDefault().getOffset(Instant.now().toEpochMilli()))));
		
		for (final Pair<String, String> otherLine : this.otherInfo)
			lines.add(new SystemInfoLine(otherLine.getKey(), otherLine.getValue()));

		return lines;
	}
}

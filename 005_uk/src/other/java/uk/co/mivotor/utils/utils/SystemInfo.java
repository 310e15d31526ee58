/*
 * Gathers product, platform, Java, logging, licence and locale details and renders them as titled
 * lines. Callers build it with the fixed parts, then may add open source projects and extra
 * key/value pairs at any time. Every call to dump() or asHtml() goes through buildLines(), which
 * recomputes dynamic values such as memory usage and the time zone offset, so output reflects the
 * moment of the call. Titles come from translation keys held by SystemInfoLine: English for the
 * log, localized for HTML.
 */
package uk.co.mivotor.utils.utils;

import java.lang.management.ManagementFactory;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import javafx.util.Pair;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.dialogs.content.OpenSourceProject;
import uk.co.mivotor.utils.help.SfPlatformUtils;
import uk.co.mivotor.utils.licencing.Licence;
import uk.co.mivotor.utils.logging.LoggingStatus;
import uk.co.mivotor.utils.systeminfo.ProjectProperties;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

/**
 * Container class for information and stats about the system and the various modes applied.
 * Generally immutable but does have addOpenSourceProjects() and addOtherInfo() to enable dynamic
 * addition
 */
public class SystemInfo {

  private static final Logger LOG = LogManager.getLogger(SystemInfo.class);

  private final LoggingStatus loggingStatus;
  private final ProjectProperties projectProperties;
  private final ProductDirs productDirs;
  private final Licence licence;
  private final Path licenceFileLocation;
  private final String privacyUrl;
  /**
   * A set, so adding an equal project twice keeps one copy, and iteration order is not insertion
   * order.
   */
  private final Set<OpenSourceProject> openSourceProjects = new HashSet<>();
  /**
   * Pairs compare by both key and value, so only exact duplicates collapse; two values under one
   * key both appear, in no fixed order.
   */
  private final Set<Pair<String, String>> otherInfo = new HashSet<>();
  private final List<String> logDirs = new ArrayList<>();

  public SystemInfo(
      LoggingStatus loggingStatus,
      ProjectProperties projectProperties,
      ProductDirs productDirs,
      Licence licence,
      Path licenceFileLocation,
      String privacyUrl) {
    this.loggingStatus = loggingStatus;
    this.projectProperties = projectProperties;
    this.productDirs = productDirs;
    this.licence = licence;
    this.licenceFileLocation = licenceFileLocation;
    this.privacyUrl = privacyUrl;
  }

  /**
   * Returns the list itself rather than a copy, so callers fill it by adding to the result;
   * nothing in this class adds to it.
   */
  public List<String> getLogDirs() {
    return logDirs;
  }

  /** Add additional opensource projects; these will be shown in addtion to the default values. */
  public void addOpenSourceProjects(List<OpenSourceProject> projects) {
    openSourceProjects.addAll(projects);
  }

  public void addOpenSourceProject(OpenSourceProject project) {
    openSourceProjects.add(project);
  }

  public Set<OpenSourceProject> getOpenSourceProjects() {
    return openSourceProjects;
  }

  /** Add additional key/value information to be shown after the standard entries. */
  public void addOtherInfo(Collection<Pair<String, String>> info) {
    otherInfo.addAll(info);
  }

  /** Log all the system information to our log file. */
  public void dump() {

    // Each line is logged as "title: value" with the English title, whatever the current locale.
    final List<SystemInfoLine> infoLines = buildLines();

    for (SystemInfoLine infoLine : infoLines) {

      LOG.info("{}: {}", infoLine.getEnglishTitle(), infoLine.getValue());
    }
  }

  /** Format all the system information as HTML, using localized titles. */
  public String asHtml(int fontSize) {
    // Each line becomes a paragraph with a bold localized title, all inside one font element whose
    // size is the given value; values are appended as they are.
    final StringBuilder builder = new StringBuilder();
    builder.append("<html>");
    builder.append("<font size='");
    builder.append(fontSize);
    builder.append("' face='SfRoboto'>");

    for (SystemInfoLine infoLine : buildLines()) {
      builder.append("<p><b>");
      builder.append(infoLine.getLocalizedTitle());
      builder.append(":</b> ");
      builder.append(infoLine.getValue());
      builder.append("</p>");
    }

    builder.append("</font>");
    builder.append("</html>");
    return builder.toString();
  }

  // ============================ Static Methods ======================================

  public static String getApplicationMemoryUsage() {
    return MemUsage.getApplicationMemoryUsage();
  }

  public static String getPlatformInfo() {
    final StringBuilder s = new StringBuilder();
    // Gives text such as Name 'Linux' Version '6.1' Arch 'amd64', followed on Linux by the distro
    // and desktop details.
    s.append("Name ")
        .append(quotedProperty("os.name"))
        .append(" Version ")
        .append(quotedProperty("os.version"))
        .append(" Arch ")
        .append(quotedProperty("os.arch"));

    if (SystemUtils.IS_OS_LINUX) {
      s.append(" Distro '")
          .append(SfPlatformUtils.getLinuxDistro())
          .append("'  Desktop '")
          .append(SfPlatformUtils.getLinuxDesktopEnv())
          .append("'");
    }
    return s.toString();
  }

  public static String getJavaInfo() {
    return "Vendor '"
        + System.getProperty("java.vendor")
        + "' URL '"
        + System.getProperty("java.vendor.url")
        + "' Version '"
        + System.getProperty("java.version")
        + "' Home '"
        + System.getProperty("java.home")
        + "'";
  }

  public static String getCommandLineArgs() {
    // These are the JVM's own arguments, such as memory settings, not the program's main
    // arguments; an empty list gives an empty string.
    final List<String> inputArgs = ManagementFactory.getRuntimeMXBean().getInputArguments();
    return String.join(", ", inputArgs);
  }

  // ============================ Project Properties ======================================

  public String getApplicationName() {
    return projectProperties.getProductName();
  }

  public String getApplicationShortName() {
    // Removes a fixed brand prefix and its trailing space wherever it occurs; a name without it is
    // returned unchanged.
    return projectProperties.getProductName().replace("Screaming Frog ", "");
  }

  public String getSupportEmail() {
    return projectProperties.getSupportEmail();
  }

  public String getApplicationVersion() {
    return projectProperties.getFormattedVersion();
  }

  public SoftwareVersion getSoftwareVersion() {
    // Builds a new version object from the formatted version string on every call.
    return new SoftwareVersion(projectProperties.getFormattedVersion());
  }

  public String getApplicationMajorMinorVersion() {
    return projectProperties.getVersion();
  }

  public String getApplicationNameAndVersion() {
    return projectProperties.getNameAndVersion();
  }

  public String getHttpUserAgentString() {
    // For example, product name App and version 1.2 give App/1.2.
    return getApplicationName() + '/' + getApplicationVersion();
  }

  public String getApplicationBuild() {
    return projectProperties.getBuild();
  }

  public boolean runningAReleaseBuild() {
    // False only when the build string equals that literal token exactly; any other value, even an
    // empty one, counts as a release build.
    return !"${buildNumber}".equals(getApplicationBuild());
  }

  // ============================ LoggingStatus ======================================

  public String getLogFile() {
    return loggingStatus.getLogFile();
  }

  public String getCrashLogFile() {
    return loggingStatus.getCrashLogFile();
  }

  public String getLoggingStatus() {
    return loggingStatus.getStatus();
  }

  // ============================ Licence ======================================

  public Path getLicenceFileLocation() {
    return licenceFileLocation;
  }

  public Licence getLicence() {
    return licence;
  }

  public String getPrivacyUrl() {
    return privacyUrl;
  }

  // ============================ ProductDirs ======================================

  public String getProductDirAsString() {
    return getProductDir().toString();
  }

  public Path getProductDir() {
    return productDirs.productDir();
  }

  public String getProductConfigFile() {
    return projectProperties.getProductConfigFile();
  }

  // ============================= Other functions =======================================

  public ProjectProperties getProjectProperties() {
    return projectProperties;
  }

  public ProductDirs getProductDirs() {
    return productDirs;
  }

  private List<SystemInfoLine> buildLines() {

    // The fixed entries come first in this order, then the extra pairs; the capacity is only a
    // starting size and the list grows past it.
    final List<SystemInfoLine> lines = new ArrayList<>(10);
    // start our list of entries
    lines.add(new SystemInfoLine("debug.running", getApplicationNameAndVersion()));
    lines.add(new SystemInfoLine("debug.build", getApplicationBuild()));
    lines.add(new SystemInfoLine("debug.platform_info", getPlatformInfo()));
    lines.add(new SystemInfoLine("debug.java_info", getJavaInfo()));
    lines.add(new SystemInfoLine("debug.vm_args", getCommandLineArgs()));
    lines.add(new SystemInfoLine("debug.log_file", getLogFile()));
    lines.add(new SystemInfoLine("debug.fatal_log_file", getCrashLogFile()));
    lines.add(new SystemInfoLine("debug.logging_status", getLoggingStatus()));
    lines.add(new SystemInfoLine("debug.memory", getApplicationMemoryUsage()));
    lines.add(new SystemInfoLine("debug.licence_file", getLicenceFileLocation().toString()));
    lines.add(new SystemInfoLine("debug.licence_status", getLicence().getDevName()));
    lines.add(new SystemInfoLine("debug.locale", Locale.getDefault().toString()));
    // The offset is in milliseconds from UTC at the current instant, so daylight saving is
    // included; one hour ahead gives offset=3600000.
    lines.add(
        new SystemInfoLine(
            "debug.time_zone",
            TimeZone.getDefault().getDisplayName(Locale.UK)
                + ", offset="
                + TimeZone.getDefault().getOffset(Instant.now().toEpochMilli())));

    // Add other info
    for (final Pair<String, String> other : otherInfo) {
      // The pair's key is used as the translation key for the title, so it is looked up just like
      // the fixed keys above.
      lines.add(new SystemInfoLine(other.getKey(), other.getValue()));
    }
    return lines;
  }

  private static String quotedProperty(String key) {
    // A missing property yields 'null', since concatenating a null String produces the text null.
    return "'" + System.getProperty(key) + "'";
  }
}

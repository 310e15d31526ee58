package uk.co.mivotor.utils.T;

import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.text.WordUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.w.PlatformDetector;

/** Singleton class to handle loading custom properties during run-time. */
public final class ProjectProperties {
  private static final Logger LOG = LogManager.getLogger(ProjectProperties.class);

  /** Instance of the configuration class */
  private static ProjectProperties instance;

  private final String version;
  private final String qualifier;
  private final String build;
  private final String productName;

  private final String supportEmail;
  private final String productConfigFile;

  private final String dataDir;

  private final String javaVersion;
  private final String javaFxVersion;
  private final String buildTimestamp;

  /** Constructor for a ProjectProperties object based upon values in project.properties file */
  @SuppressWarnings("WeakerAccess")
  private ProjectProperties() {

    // Load the properties file
    final InputStream propertiesStream =
        ProjectProperties.class.getResourceAsStream("/project.properties");

    try {
      Properties properties = new Properties();
      // A missing resource gives a null stream, so load fails here and ends in the AssertionError
      // below.
      properties.load(propertiesStream);

      // Missing keys leave fields null; getFullVersion then throws on a null qualifier, and
      // getBuildTimestamp fails to parse.
      version = properties.getProperty("project.version");
      qualifier = properties.getProperty("project.qualifier");
      build = properties.getProperty("project.build");
      productName = properties.getProperty("product.name");
      supportEmail = properties.getProperty("product.email");
      productConfigFile = properties.getProperty("product.configfile");
      dataDir = properties.getProperty("product.datadir");
      javaVersion = properties.getProperty("jdk.version");
      javaFxVersion = properties.getProperty("javafx.version");
      buildTimestamp = properties.getProperty("build.timestamp");
    } catch (final Exception e) {
      LOG.fatal(() -> "Unable to read properties file, shutting down. (" + e + ")", e);
      // Thrown as an Error so the failure reaches the first getInstance caller; instance stays
      // null and the next call tries again.
      throw new AssertionError(e);
    }
  }

  /**
   * Get the singleton instance of ProjectProperties
   *
   * @return the singleton instance
   */
  public static synchronized ProjectProperties getInstance() {
    if (instance == null) {
      instance = new ProjectProperties();
    }
    return instance;
  }

  public final String getVersion() {
    return version;
  }

  public final String getBuild() {
    return build;
  }

  public final long getBuildTimestamp() {
    try {
      // A null or non-numeric timestamp throws NumberFormatException here.
      return Long.parseLong(buildTimestamp);
    } catch (NumberFormatException e) {
      // An unparsable build timestamp defaults to 0 only when the runtime check allows it.
      if (PlatformDetector.isIde()) {
        return 0;
      } else {
        throw e;
      }
    }
  }

  public final String getProductName() {
    return productName;
  }

  public final String getSupportEmail() {
    return supportEmail;
  }

  public final String getProductConfigFile() {
    return productConfigFile;
  }

  public final String getDataDir() {
    return dataDir;
  }

  /** @return the product name with version string appended */
  public final String getNameAndVersion() {
    return productName + " " + getFullVersion();
  }

  /** @return the version string with optional qualifier */
  public final String getFullVersion() {
    final StringBuilder version = new StringBuilder();
    version.append(this.version);
    // An empty qualifier leaves the bare version; otherwise "1.0" with "beta-2" gives "1.0 Beta
    // 2".
    if (!this.qualifier.isEmpty()) {
      version.append(" ").append(capitalize(this.qualifier));
    }
    return version.toString();
  }

  /** @return the version of the JDK this was built against */
  public final String getJavaVersion() {
    return javaVersion;
  }

  /** @return the version of JavaFX this was built against */
  public final String getJavaFxVersion() {
    return javaFxVersion;
  }

  /** @return the product name and version, separated by a slash */
  public final String getNameWithSlash() {
    return productName + "/" + getFullVersion();
  }

  @Override
  public final String toString() {
    return "ProjectProperties ["
        + "mVersion="
        + version
        + ", mQualifier="
        + qualifier
        + ", mBuild="
        + build
        + ", mProductName="
        + productName
        + ", mSupportEmail="
        + supportEmail
        + ", mProductConfigFile="
        + productConfigFile
        + ", mDataDir="
        + dataDir
        + ", mJavaFxVersion="
        + javaFxVersion
        + ", mJavaVersion="
        + javaVersion
        + ", mBuildTimestamp="
        + buildTimestamp
        + "]";
  }

  /**
   * Capitalize the given string fully, swapping '-' for ' ' characters.
   *
   * @param toCapitalize String to capitalize.
   * @return capitalized string.
   */
  private static String capitalize(String toCapitalize) {
    // capitalizeFully also lowercases the rest of each word, so "RC" becomes "Rc".
    return WordUtils.capitalizeFully(toCapitalize.replace("-", " "));
  }
}

package uk.co.mivotor.utils.systeminfo;

import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.text.WordUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProjectProperties {

    private static final Logger LOGGER = LogManager.getLogger(ProjectProperties.class.getName());
    private final String mVersion;
    private final String mQualifier;
    private final String mBuild;
    private final String mProductName;
    private final String mSupportEmail;
    private final String mProductConfigFile;
    private final String mDataDir;
    private final String mJavaFxVersion;
    private final String mBuildTimestamp;

    public ProjectProperties() {

        // A missing resource leaves the stream null, so load throws and the constructor fails
        // below; the stream is never closed.
        final InputStream is = ProjectProperties.class.getResourceAsStream("/project.properties");

        try {
            final Properties properties = new Properties();
            properties.load(is);

            // Each key absent from the file gives null here, and nothing checks for it.
            mVersion = properties.getProperty("project.version");
            mQualifier = properties.getProperty("project.qualifier");
            mBuild = properties.getProperty("project.build");
            mProductName = properties.getProperty("product.name");
            mSupportEmail = properties.getProperty("product.email");
            mProductConfigFile = properties.getProperty("product.configfile");
            mDataDir = properties.getProperty("product.datadir");
            mJavaFxVersion = properties.getProperty("javafx.version");
            mBuildTimestamp = properties.getProperty("build.timestamp");

        } catch (Exception e) {
            LOGGER.fatal(() -> "Unable to read properties file, shutting down. (" + e + ")", e);
            // Failing to load is treated as unrecoverable: the error escapes construction, so no
            // half-filled instance ever exists.
            throw new AssertionError(e);
        }
    }

    /**
     * @return String The project version.
     */
    public String getVersion() {
        return mVersion;
    }

    /**
     * @return String The project qualifier.
     */
    public String getQualifier() {
        return mQualifier;
    }

    /**
     * @return String Build version.
     */
    public String getBuild() {
        return mBuild;
    }

    /**
     * This is the timestamp at which the build was made.
     *
     * @return The timestamp as a String.
     */
    public String getBuildTimestamp() {
        return mBuildTimestamp;
    }

    /**
     * @return Name of product.
     */
    public String getProductName() {
        return mProductName;
    }

    /**
     * @return Support email address.
     */
    public String getSupportEmail() {
        return mSupportEmail;
    }

    /**
     * Returns java property key to be used when reading this
     * applications configuration file.
     *
     * @return Property key.
     */
    public String getProductConfigFile() {
        return mProductConfigFile;
    }


    /**
     * Used to determine which data dir to write to.
     *
     * @return Data dir name as string.
     */
    public String getDataDir() {
        return mDataDir;
    }

    /**
     * @return String The product name followed by the formatted version.
     */
    public String getNameAndVersion() {
        return getProductName() + " " + getFormattedVersion();
    }

    /**
     * @return String The version followed by the capitalised qualifier, if there is one.
     */
    public String getFormattedVersion() {
        StringBuilder builder = new StringBuilder();
        builder.append(getVersion());
        // Assumes "project.qualifier" is present; a missing key gives null and this throws. An
        // empty qualifier yields the bare version.
        if (!mQualifier.isEmpty()) {
            builder.append(" ");
            // Hyphens become spaces before capitalising, e.g. "release-candidate" gives "Release
            // Candidate", so "1.2" formats as "1.2 Release Candidate".
            builder.append(WordUtils.capitalizeFully(mQualifier.replace("-", " ")));
        }
        return builder.toString();
    }

    /**
     * @return The JavaFX version.
     */
    public String getJavaFxVersion() {
        return mJavaFxVersion;
    }

    @Override
    public String toString() {
        return "ProjectProperties [mVersion=" + mVersion + ", mQualifier=" + mQualifier + ", mBuild=" + mBuild
                + ", mProductName=" + mProductName + ", mSupportEmail=" + mSupportEmail + ", mProductConfigFile="
                + mProductConfigFile + ", mDataDir=" + mDataDir + ", mJavaFxVersion=" + mJavaFxVersion
                + ", mBuildTimestamp=" + mBuildTimestamp + "]";
    }
}

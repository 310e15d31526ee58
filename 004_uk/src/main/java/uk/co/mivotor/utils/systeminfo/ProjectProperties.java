/*
 * Loads build and product metadata from the classpath resource /project.properties once, in the
 * constructor, into final string fields that the getters return unchanged. A missing or unreadable
 * resource is logged as fatal and turned into an AssertionError, so construction either sets every
 * field or fails outright. The data directory is the only derived field, built from the user's
 * home directory. getFormattedVersion and getNameAndVersion build display text from the stored
 * version, qualifier and product name.
 */
package uk.co.mivotor.utils.systeminfo;

import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.text.WordUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.io.SFFileUtils;

public class ProjectProperties
{
    private static final Logger logger = LogManager.getLogger(ProjectProperties.class.getName());

    private final String mVersion;
    private final String mQualifier;
    private final String mBuild;
    private final String mProductName;
    private final String mSupportEmail;
    private final String mProductConfigFile;
    private final String mDataDir;
    private final String mJavaFxVersion;

    public ProjectProperties()
    {
        // Load project properties
        InputStream lPropInputStream = ProjectProperties.class.getResourceAsStream("/project.properties");

        try
        {
            Properties lProperties = new Properties();
            lProperties.load(lPropInputStream);

            mVersion = lProperties.getProperty("project.version");
            mQualifier = lProperties.getProperty("project.qualifier");
            mBuild = lProperties.getProperty("project.build");
            mProductName = lProperties.getProperty("product.name");
            mSupportEmail = lProperties.getProperty("product.email");
            mProductConfigFile = lProperties.getProperty("product.configfile");
            // The dot is added here, so product.datadir holds the bare name: a value of data
            // becomes .data, joined to the home directory by SFFileUtils.concatPath.
            mDataDir = SFFileUtils.concatPath(System.getProperty("user.home"), "." + lProperties.getProperty("product.datadir"));
            mJavaFxVersion = lProperties.getProperty("javafx.version");
        }
        catch(Exception lException)
        {
            logger.fatal("Unable to read properties file, shutting down. (" + lException.toString() + ")", lException);
            // AssertionError is an Error, so callers that catch Exception won't stop it; the
            // original exception travels along as its cause.
            throw new AssertionError(lException);
        }
    }

    public String getVersion()
    {
        return mVersion;
    }

    public String getQualifier()
    {
        return mQualifier;
    }

    public String getBuild()
    {
        return mBuild;
    }

    public String getProductName()
    {
        return mProductName;
    }

    public String getSupportEmail()
    {
        return mSupportEmail;
    }

    public String getProductConfigFile()
    {
        return mProductConfigFile;
    }

    public String getDataDir()
    {
        return mDataDir;
    }

    public String getNameAndVersion()
    {
        return getProductName() + " " + getFormattedVersion();
    }

    /**
     * Appends the qualifier only when it is non-empty, with hyphens turned into spaces and each
     * word capitalised with the rest lowercased: version 2.1 with qualifier beta-RC gives 2.1 Beta
     * Rc, and an empty qualifier gives just 2.1. The project.qualifier key has to be present,
     * since the qualifier goes straight to isEmpty.
     */
    public String getFormattedVersion()
    {
        StringBuilder lBuilder = new StringBuilder();
        lBuilder.append(getVersion());
        String lQualifier = mQualifier;
        if(!lQualifier.isEmpty())
        {
            lBuilder.append(" ");
            lBuilder.append(WordUtils.capitalizeFully(lQualifier.replaceAll("-", " ")));
        }

        return lBuilder.toString();
    }

    public String getJavaFxVersion()
    {
        return mJavaFxVersion;
    }


    @Override
    public String toString()
    {
        StringBuilder lBuilder = new StringBuilder();
        lBuilder.append("ProjectProperties [")
                .append("mVersion=")
                .append(mVersion)
                .append(", mQualifier=")
                .append(mQualifier)
                .append(", mBuild=")
                .append(mBuild)
                .append(", mProductName=")
                .append(mProductName)
                .append(", mSupportEmail=")
                .append(mSupportEmail)
                .append(", mProductConfigFile=")
                .append(mProductConfigFile)
                .append(", mDataDir=")
                .append(mDataDir)
                .append(", mJavaFxVersion=")
                .append(mJavaFxVersion)
                .append("]");
        return lBuilder.toString();
    }
}

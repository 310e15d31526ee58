package uk.co.mivotor.utils.systeminfo;

public final class ProjectPropertiesUtils {

    /**
     * Built when the class initialises, so a missing properties file surfaces as a class
     * initialisation error on first use of any method here.
     */
    private static final ProjectProperties projectProperties = new ProjectProperties();

    private ProjectPropertiesUtils() {
    }

    /**
     * @return String The name of the product.
     */
    public static String getName() {
        return projectProperties.getProductName();
    }

    /**
     * @return String The formatted version of the product.
     */
    public static String getFormattedVersion() {
        return projectProperties.getFormattedVersion();
    }

    /**
     * @return String The product name and version separated by a slash.
     */
    public static String getUserAgentString() {
        // Uses the formatted version, so a qualifier's spaces also appear in this string, e.g.
        // "Name/1.2 Release Candidate".
        return getName() + "/" + getVersion();
    }

    /**
     * @return String The formatted version of the product.
     */
    public static String getVersion() {
        return getFormattedVersion();
    }

    /**
     * @return String The version without the qualifier.
     */
    public static String getMajorMinorVersion() {
        // Unlike getVersion, this returns the raw "project.version" value with no qualifier.
        return projectProperties.getVersion();
    }

    /**
     * @return String The name and version of the product, separated by a space.
     */
    public static String getNameAndVersion() {
        return getName() + " " + getVersion();
    }

    /**
     * @return java property key of the configuration file.
     */
    public static String getProductConfigFile() {
        return projectProperties.getProductConfigFile();
    }

    /**
     * The name of the data dir.
     */
    public static String getDataDir() {
        return projectProperties.getDataDir();
    }
}

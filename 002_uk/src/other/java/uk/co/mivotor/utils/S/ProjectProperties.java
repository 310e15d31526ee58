/*
 * Loads build and product settings once from the /project.properties classpath resource into a
 * lazily created singleton and exposes them through getters. getInstance builds the object on
 * first use, and the constructor reads every key up front, so each getter only returns a stored
 * field. getVersionString, getFullName and getProductVersionPath build display text from the
 * version, qualifier and product name. getBuildTimestamp parses its stored text again on each
 * call.
 */
package uk.co.mivotor.utils.S;

import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.text.WordUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.u.id185793919;

/**
 * projectproperties, contains programmatically read values for various project properties
 */
public final class ProjectProperties {

	private static final Logger LOG = LogManager.getLogger(ProjectProperties.class);
	
	private static ProjectProperties instance = null;

	private static final String PROPERTIES_PATH = "/project.properties";
	
	private final String version, qualifier, build, productName, supportEmail, productConfigFile, dataDir, javaVersion, javaFxVersion, buildTimestamp;
	
	private ProjectProperties() {
		// A missing resource gives a null stream, which Properties.load rejects with an exception,
		// so it ends in the same fatal path as a read error.
		InputStream propertiesStream = ProjectProperties.class.getResourceAsStream(PROPERTIES_PATH);
		try {
			Properties p = new Properties();
			p.load(propertiesStream);
			version = p.getProperty("project.version");
			qualifier = p.getProperty("project.qualifier");
			build = p.getProperty("project.build");
			productName = p.getProperty("product.name");
			supportEmail = p.getProperty("product.email");
			productConfigFile = p.getProperty("product.configfile");
			dataDir = p.getProperty("product.datadir");
			javaVersion = p.getProperty("jdk.version");
			javaFxVersion = p.getProperty("javafx.version");
			buildTimestamp = p.getProperty("build.timestamp");
		} catch(Exception e) {
			LOG.fatal(() -> "Unable to read properties file, shutting down. (" + e + ")",e);
			throw new AssertionError(e); // program cannot continue without these properties
		}
		
	}
	
	public static synchronized ProjectProperties getInstance() {
		// Synchronization makes concurrent first calls share one object; if the constructor
		// throws, instance stays null and the next call tries to load again.
		if(instance == null) { 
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
		long buildTimestampMillis = 0L;
		try {
			// The value must be plain decimal text that fits in a long. On a parse failure the
			// exception is rethrown unless id185793919.id1986286646() returns true, in which case
			// 0 is returned.
			buildTimestampMillis = Long.parseLong(buildTimestamp);
		} catch (NumberFormatException ex) {
			if (!id185793919.id1986286646()) {
				throw ex;
			}
		}
		return buildTimestampMillis;
	}
	
	public final String getProductName() {
		return productName;
	}
	
	public final String getSupportEmail() {
		return supportEmail;
	}
	
	public final String getDataDir() {
		return dataDir;
	}
	
	public final String getFullName() {
		return productName + " " + getVersionString();
	}
	
	public final String getVersionString() {
		StringBuilder sb = new StringBuilder();
		sb.append(version);
		String qualifier = this.qualifier;
		// An empty qualifier leaves only the version; otherwise hyphens become spaces and each
		// word is capitalized, so version 1.2 with qualifier release-candidate gives "1.2 Release
		// Candidate".
		if(!qualifier.isEmpty()) {
			sb.append(" ");
			sb.append(capitalizeFully(qualifier));
		}
		return sb.toString();
	}
	
	public final String getJavaVersion() {
		return javaVersion;
	}
	
	public final String getJavaFxVersion() {
		return javaFxVersion;
	}
	
	public final String getProductVersionPath() {
		return productName + "/" + getVersionString();
	}

	@Override
	public final String toString() {
		return "ProjectProperties [mVersion=" + version + ", mQualifier=" + qualifier + ", mBuild=" + build
				+ ", mProductName=" + productName + ", mSupportEmail=" + supportEmail + ", mProductConfigFile="
				+ productConfigFile + ", mDataDir=" + dataDir + ", mJavaFxVersion=" + javaFxVersion + ", mJavaVersion="
				+ javaVersion + ", mBuildTimestamp=" + buildTimestamp + "]";
	}

	private static String capitalizeFully(String source) {
		return WordUtils.capitalizeFully(source.replace("-", " "));
	}
	
}

/*
 * Holds the metadata of one saved crawl and loads and saves it through ProjectKeyStore. The stored
 * fields are the raw slash-delimited path, URL count, progress, two epoch-second timestamps,
 * project version, lock flag and crawl status. The path, version and lock flag are JavaFX
 * properties that a UI can bind to. The display name and folder are not stored; they are worked
 * out from the raw path by splitting it at its last slash and then unescaping slashes.
 */
package uk.co.mivotor.seospider.project;

import static uk.co.mivotor.seospider.project.PathSlashEscaper.escapeSlashes;
import static uk.co.mivotor.seospider.project.PathSlashEscaper.firstSegment;
import static uk.co.mivotor.seospider.project.PathSlashEscaper.unescapeSlashes;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.T.ProjectProperties;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.DateTimeUtils;
import uk.co.mivotor.utils.utils.NumberFormat;

public final class ProjectKey2 {

	/// The path and name, in one slash-delimited notation: everything before the final slash is the
	/// folder path, the rest is the crawl name.
	private final StringProperty pathProperty = new SimpleStringProperty();
	private long urlsCrawled;

	/**
	 * Stored and compared as given; nothing here clamps it to a range.
	 */
	private double percentComplete;
	/**
	 * Epoch seconds, like modifiedTime; formatTimestamp turns them into milliseconds for display.
	 */
	private long lastOpenedTime;
	private long modifiedTime;
	/**
	 * Not final, because both constructors replace it with a new property.
	 */
	private StringProperty projectVersionProperty = new SimpleStringProperty("");
	private final BooleanProperty lockedProperty;
	private CrawlStatus crawlStatus;

	/**
	 * Must be declared before EMPTY: static fields initialise in order, so moving it below would
	 * pass null to setRawPath, and trim() would throw.
	 */
	private static String defaultName = "Untitled";
	private static boolean initialised = false;
	/**
	 * The single shared instance that load returns when no key file exists. It has no folder and
	 * unknown status.
	 */
	public static final ProjectKey2 EMPTY = new ProjectKey2(defaultName, 0L, 0d, 0L, 0L, "", false, CrawlStatus.UNKNOWN);

	/**
	 * Package-private so that ProjectKeyStore can rebuild a key from saved values; the path is
	 * trimmed on the way in.
	 */
	ProjectKey2(String path, long urlsCrawled, double percentComplete, long lastOpenedTime, long modifiedTime, String projectVersion, boolean locked, CrawlStatus crawlStatus) {
		setRawPath(path);
		this.urlsCrawled = urlsCrawled;
		this.percentComplete = percentComplete;
		this.lastOpenedTime = lastOpenedTime;
		this.modifiedTime = modifiedTime;
		this.projectVersionProperty = new SimpleStringProperty(projectVersion);
		this.lockedProperty = new SimpleBooleanProperty(locked);
		this.crawlStatus = crawlStatus;
	}

	/**
	 * Copies every value into new property objects, so listeners bound to the original are not
	 * carried over. The path is copied as is, since it was already trimmed.
	 */
	public ProjectKey2(ProjectKey2 currentProject) {
		this.pathProperty.set(currentProject.pathProperty.get());
		this.urlsCrawled = currentProject.urlsCrawled;
		this.modifiedTime = currentProject.modifiedTime;
		this.projectVersionProperty = new SimpleStringProperty(currentProject.projectVersionProperty.get());
		this.lockedProperty = new SimpleBooleanProperty(currentProject.lockedProperty.get());

		this.percentComplete = currentProject.percentComplete;
		this.lastOpenedTime = currentProject.lastOpenedTime;
		this.crawlStatus = currentProject.crawlStatus;
	}

	/**
	 * Sets both timestamps to now and the version to the running app's version; the path is just
	 * the default name, with no folder.
	 */
	public static ProjectKey2 createNew() {
		return new ProjectKey2(defaultName, 0L, 0d, Instant.now().getEpochSecond(), Instant.now().getEpochSecond(), ProjectProperties.getInstance().getVersion(), false, CrawlStatus.UNKNOWN);
	}

	public static ProjectKey2 load(String path) {
		return ProjectKeyStore.load(path);
	}
	public final void save(String path) {
		ProjectKeyStore.save(this, path);
	}

	/**
	 * For example, a raw path of "Clients/Acme%2fCo" gives fileNamePart "Acme%2fCo", which is
	 * returned as "Acme/Co".
	 */
	public final String getName() {
		return unescapeSlashes(fileNamePart());
	}

	/**
	 * For example, raw "Clients/Old" renamed with " A/B " becomes "Clients/A%2fB".
	 */
	public final void rename(String userDisplayableName) {
		// The folder part is already slash escaped, so only the new name should be escaped before we append it
		setRawPath(folderPart() + escapeSlashes(userDisplayableName.trim()));
	}

	/**
	 * For example, moving "Old/Acme" to "X/Y" gives "X%2fY/Acme". An empty folder gives "/Acme",
	 * whose folder name is empty.
	 */
	public final void moveTo(String userDisplayableFolder) {
		// The folder name must be escaped before we can append the name (which is already escaped)
		setRawPath(escapeSlashes(userDisplayableFolder.trim()) + "/" + fileNamePart());
	}

	/**
	 * "Clients/" gives "Clients"; a path with no slash has an empty folder part and gives "".
	 */
	public final String getFolderName() {
		return firstSegment(folderPart());
	}


	public final StringProperty pathProperty() {
		return pathProperty;
	}

	public final long getUrlsCrawled() {
		return urlsCrawled;
	}

	public final void setUrlsCrawled(long urlsCrawled) {
		this.urlsCrawled = urlsCrawled;
	}

	public final double getPercentComplete() {
		return percentComplete;
	}

	public final void setPercentComplete(double percentComplete) {
		this.percentComplete = percentComplete;
	}

	public final CrawlStatus getCrawlStatus() {
		return crawlStatus;
	}

	public final void setCrawlStatus(CrawlStatus crawlStatus) {
		this.crawlStatus = crawlStatus;
	}

	public final long getModifiedTime() {
		return modifiedTime;
	}
	/**
	 * Stamps the current time in epoch seconds; the caller must save for the change to last.
	 */
	public final void updateModifiedTime() {
		this.modifiedTime = Instant.now().getEpochSecond();
	}

	public final long getLastOpened() {
		return lastOpenedTime;
	}

	public final void updateLastOpenedTime() {
		this.lastOpenedTime = Instant.now().getEpochSecond();
	}

	public final StringProperty projectVersionProperty() {
		return projectVersionProperty;
	}

	public final void setProjectVersion(SoftwareVersion version ) {
		projectVersionProperty.set(version.toVersionString());
	}

	public final BooleanProperty lockedProperty() {
		return lockedProperty;
	}

	/**
	 * Compares the path, counts, progress, both timestamps and status, but not the version or lock
	 * flag.
	 */
	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof ProjectKey2 that)) return false;
		return Objects.equals(getRawPath(), that.getRawPath()) &&
				urlsCrawled == that.urlsCrawled &&
				percentComplete == that.percentComplete &&
				lastOpenedTime == that.lastOpenedTime &&
				modifiedTime == that.modifiedTime &&
				crawlStatus == that.crawlStatus;
	}

	/**
	 * Built from exactly the fields that equals compares, so equal keys hash the same.
	 */
	@Override
	public final int hashCode() {
		return new HashCodeBuilder(17, 37).append(getRawPath()).append(urlsCrawled).append(percentComplete).append(lastOpenedTime).append(modifiedTime).append(crawlStatus).toHashCode();
	}

	@Override
	public final String toString() {
		// The timestamps are shown as RFC 1123 dates in UTC.
		PrefixedToStringBuilder builder = new PrefixedToStringBuilder("DbProjectKeyDynamicData", this)
				.append("mPathAndNameProperty", getRawPath())
				.append("mUrlsCrawled", NumberFormat.USER.format(urlsCrawled))
				.append("mPercentComplete", percentComplete)
				.append("mCrawlStatus", crawlStatus)
				.append("mLastOpenedTime", formatTimestamp(lastOpenedTime))
				.append("mModifiedTime", formatTimestamp(modifiedTime))
				.append("mProjectVersion", projectVersionProperty.getValueSafe());
		return builder.toString();
	}

	/// Do not give this as output to the user as this path may be escaped. Use `getFolderName()` to get
	/// the directory name and `getName()` to get the human user-displayable crawl name
	final String getRawPath() {
		return this.pathProperty.get();
	}
	
	/**
	 * A null path throws here, because trim() is called on it.
	 */
	private void setRawPath(String rawPath) {
		this.pathProperty.set(rawPath.trim());
	}
	
	private String fileNamePart() {
		var fullPath = getRawPath();
		// When there is no slash, lastIndexOf gives -1, so the whole path is the name.
		var firstChar = fullPath.lastIndexOf("/") + 1;
		return fullPath.substring(firstChar);
	}
	
	private String folderPart() {
		var fullPath = getRawPath();
		// Keeps the trailing slash, so rename can append an escaped name directly; with no slash
		// this is empty.
		var length = fullPath.lastIndexOf("/") + 1;
		return fullPath.substring(0, length);
	}

	private static String formatTimestamp(long value) {
		// Saved values are seconds, so they are multiplied by 1000 to get the milliseconds the
		// formatter takes.
		return DateTimeUtils.formatWithFormatter(value * 1000, ZoneId.of("UTC"), DateTimeFormatter.RFC_1123_DATE_TIME);
	}

}

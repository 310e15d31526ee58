/*
 * Describes where and how output is saved: a target file, whether it is a single file or a folder,
 * an optional extension and account name, append mode and an optional consolidation setting.
 * Instances are built only through SaveLocationDataBuilder, whose build step checks append mode
 * against consolidation. The constructor requires a file and a location type. builder(init) copies
 * an existing instance so that a changed variant can be built.
 */
package uk.co.mivotor.utils.M;

import java.io.File;
import java.util.Objects;
import java.util.Optional;

import uk.co.mivotor.utils.t.id1491090013;

public final class SaveLocationData {
	private final File file;
	private final SaveLocationType locationType;
	private final String extension;
	private final String googleDriveAccountName;
	private final boolean appendToFile;
	private final id1491090013 consolidation;

	SaveLocationData(SaveLocationDataBuilder builder) {
		// A missing file or location type fails here with NullPointerException.
		this.file = Objects.requireNonNull(builder.file);
		this.locationType = Objects.requireNonNull(builder.locationType);
		this.extension = builder.extension;
		this.googleDriveAccountName = builder.googleDriveAccountName;
		this.appendToFile = builder.appendToFile;
		this.consolidation = builder.consolidation;
	}

	public static SaveLocationDataBuilder builder(File file, SaveLocationType locationType) {
		return new SaveLocationDataBuilder()
				.file(file)
				.locationType(locationType);
	}

	/**
	 * Copies all six fields, so the new builder starts out the same as init.
	 */
	public static SaveLocationDataBuilder builder(SaveLocationData init) {
		return new SaveLocationDataBuilder()
				.file(init.file)
				.locationType(init.locationType)
				.extension(init.extension)
				.googleDriveAccountName(init.googleDriveAccountName)
				.appendToFile(init.appendToFile)
				.consolidation(init.consolidation);
	}

	public final File getFile() {
		return file;
	}

	public final SaveLocationType getLocationType() {
		return locationType;
	}

	public final Optional<String> getGoogleDriveAccountName() {
		return Optional.ofNullable(googleDriveAccountName);
	}

	/**
	 * True if the file name ends in "gsheet" or the extension is exactly "gsheet". For example,
	 * "report.gsheet" with no extension gives true, and "report.csv" with extension "gsheet" also
	 * gives true.
	 */
	public final boolean isGoogleDrive() {
		return file.getName().endsWith("gsheet") || Objects.equals("gsheet", extension);
	}

	/**
	 * Local and Google Drive are exclusive, and every location is one of the two.
	 */
	public final boolean isLocal() {
		return !isGoogleDrive();
	}

	public final boolean isAppendToFile() {
		return appendToFile;
	}

	public final Optional<String> getExtension() {
		return Optional.ofNullable(extension);
	}

	public final Optional<id1491090013> getConsolidation() {
		return Optional.ofNullable(consolidation);
	}

	/**
	 * Consolidation is not included in this text.
	 */
	@Override
	public final String toString() {
		//noinspection StringBufferReplaceableByString
		final StringBuilder sb = new StringBuilder();
		sb.append("SaveLocationData [mFile=");
		sb.append(file);
		sb.append(", mSaveLocationType=");
		sb.append(locationType);
		sb.append(", mExtension=");
		sb.append(extension);
		sb.append(", mGoogleDriveAccountName=");
		sb.append(googleDriveAccountName);
		sb.append(", mAppendToFile=");
		sb.append(appendToFile);
		sb.append("]");
		return sb.toString();
	}
}

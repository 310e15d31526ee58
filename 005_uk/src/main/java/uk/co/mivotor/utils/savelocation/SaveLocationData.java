/*
 * Holds an immutable description of where and how to save: a required file and location type, plus
 * an optional extension, Drive account name and append flag. Instances are made only through the
 * nested Builder, either from a file and type or by copying an existing instance. Whether a
 * location is on Google Drive is worked out from the file name and extension rather than stored.
 */
package uk.co.mivotor.utils.savelocation;

import java.io.File;
import java.util.Objects;
import java.util.Optional;

/**
 * Location and options for a save or an export.
 */
public final class SaveLocationData
{
	private final File file;

	private final SaveLocationType saveLocationType;

	private final String extension;

	private final String googleDriveAccountName; // Can be null

	private final boolean appendToFile;

	/**
	 * Runs from build(); the file and type must have been set, or a NullPointerException is
	 * thrown, while the other values may stay null or false.
	 */
	private SaveLocationData(final Builder builder)
	{
		this.file = Objects.requireNonNull(builder.file);
		this.saveLocationType = Objects.requireNonNull(builder.saveLocationType);
		this.extension = builder.extension;
		this.googleDriveAccountName = builder.googleDriveAccountName;
		this.appendToFile = builder.appendToFile;
	}

	public static Builder builder(final File file, final SaveLocationType saveLocationType)
	{
		return new Builder()
				.file(file)
				.saveLocationType(saveLocationType);
	}

	/**
	 * Copies the values of the given data
	 */
	public static Builder builder(final SaveLocationData saveLocationData)
	{
		// Starting from a copy lets a caller change one option, such as appendToFile, and build a
		// new instance while the given one keeps its final values.
		return new Builder()
				.file(saveLocationData.file)
				.saveLocationType(saveLocationData.saveLocationType)
				.extension(saveLocationData.extension)
				.googleDriveAccount(saveLocationData.googleDriveAccountName)
				.appendToFile(saveLocationData.appendToFile);
	}

	public final File getFile()
	{
		return this.file;
	}

	public final SaveLocationType getSaveLocationType()
	{
		return this.saveLocationType;
	}

	public final Optional<String> getGoogleDriveAccountName()
	{
		return Optional.ofNullable(this.googleDriveAccountName);
	}

	public final boolean isGoogleDriveLocation()
	{
		// Either test is enough: a file named report.gsheet with no extension gives true, and so
		// does any file with extension gsheet; the name test needs no dot, so a name ending in
		// gsheet also matches.
		return this.file.getName().endsWith("gsheet")
				|| Objects.equals("gsheet", this.extension);
	}

	public final boolean isLocalLocation()
	{
		return !this.isGoogleDriveLocation();
	}

	public final boolean appendToFile()
	{
		return this.appendToFile;
	}

	public final Optional<String> getExtension()
	{
		return Optional.ofNullable(this.extension);
	}

	@Override
	public final String toString()
	{
		return "SaveLocationData ["
				+ "mFile="
				+ this.file
				+ ", mSaveLocationType="
				+ this.saveLocationType
				+ ", mExtension="
				+ this.extension
				+ ", mGoogleDriveAccountName="
				+ this.googleDriveAccountName
				+ ", mAppendToFile="
				+ this.appendToFile
				+ "]";
	}

	public static class Builder
	{
		private File file;

		private SaveLocationType saveLocationType;

		private String extension = null;

		private String googleDriveAccountName = null;

		private boolean appendToFile;

		public SaveLocationData build()
		{
			return new SaveLocationData(this);
		}

		public Builder extension(final String extension)
		{
			this.extension = extension;
			return this;
		}

		public Builder googleDriveAccount(final String googleDriveAccountName)
		{
			this.googleDriveAccountName = googleDriveAccountName;
			return this;
		}

		public Builder appendToFile(final boolean appendToFile)
		{
			this.appendToFile = appendToFile;
			return this;
		}

		public Builder file(final File file)
		{
			this.file = file;
			return this;
		}

		public Builder saveLocationType(final SaveLocationType saveLocationType)
		{
			this.saveLocationType = saveLocationType;
			return this;
		}
	}
}

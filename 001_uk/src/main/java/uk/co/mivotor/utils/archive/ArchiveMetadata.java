package uk.co.mivotor.utils.archive;

import com.google.gson.annotations.SerializedName;

/**
	 * Metadata describing the archive contents.
	 * Written as .sf_archive.json in the zip root.
	 */
	public record ArchiveMetadata (
			@SerializedName("productVersion") String productVersion,
			@SerializedName("displayName") String displayName,
			@SerializedName("uncompressedSize") long uncompressedSize,
			@SerializedName("fileCount") int fileCount,
			@SerializedName("archiveFormatVersion") String archiveFormatVersion)
	{
	
	}

/*
 * Collects settings for SaveLocationData through chained setters. Its fields are package-private
 * because the SaveLocationData constructor reads them directly. build checks the
 * append-and-consolidate rule, and the constructor then checks the required fields.
 */
package uk.co.mivotor.utils.M;

import java.io.File;

import uk.co.mivotor.utils.t.id1491090013;

public final class SaveLocationDataBuilder {
	File file;
	SaveLocationType locationType;
	String extension = null;
	String googleDriveAccountName = null;
	boolean appendToFile;
	id1491090013 consolidation = null;

	public final SaveLocationData build() {
		// An explicit throw, so this check runs even when assertions are disabled. Append mode
		// must be false whenever a consolidation is set.
		if (consolidation != null && appendToFile) {
			throw new AssertionError("Cannot append to a spreadsheet if consolidating");
		}
		return new SaveLocationData(this);
	}

	public final SaveLocationDataBuilder extension(String extension) {
		this.extension = extension;
		return this;
	}

	public final SaveLocationDataBuilder googleDriveAccountName(String googleDriveAccountName) {
		this.googleDriveAccountName = googleDriveAccountName;
		return this;
	}

	public final SaveLocationDataBuilder appendToFile(boolean appendToFile) {
		this.appendToFile = appendToFile;
		return this;
	}

	public final SaveLocationDataBuilder file(File file) {
		this.file = file;
		return this;
	}

	public final SaveLocationDataBuilder locationType(SaveLocationType saveLocationType) {
		this.locationType = saveLocationType;
		return this;
	}

	public final SaveLocationDataBuilder consolidation(id1491090013 consolidation) {

		this.consolidation = consolidation;
		return this;
	}
}

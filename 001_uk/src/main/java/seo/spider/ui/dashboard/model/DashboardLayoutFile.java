package seo.spider.ui.dashboard.model;

import com.google.gson.annotations.SerializedName;

/**
 * Versioned envelope for a saved dashboard layout.
 *
 * @param schemaVersion layout schema version
 * @param layout the saved layout
 */
public record DashboardLayoutFile(
	@SerializedName("schema_version") int schemaVersion,
	@SerializedName("layout") DashboardLayout layout
) {

	/** Returns an envelope at the current schema version (4) wrapping {@code inLayout}. */
	public static DashboardLayoutFile of(DashboardLayout inLayout) {
		// The version 4 is repeated in isReadable, so change both together. Otherwise newly
		// written files fail to read back.
		return new DashboardLayoutFile(4, inLayout);
	}

	/** {@code true} when the envelope names schema version 4 and carries a layout. */
	public boolean isReadable() {
		// Any other version, older or newer, is unreadable, and so is a missing layout.
		return schemaVersion == 4 && layout != null;
	}
}

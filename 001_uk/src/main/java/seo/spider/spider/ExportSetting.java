/*
 * Immutable pair of an enabled flag and an export name. The name is passed through
 * FailureMessage.normalize when it is stored, so getExportName returns the normalized form.
 */
package seo.spider.spider;

import uk.co.mivotor.seospider.exports.FailureMessage;

public final class ExportSetting {
	private final boolean enabled;
	private final String exportName;

	public ExportSetting(boolean enabled, String exportName) {
		this.enabled = enabled;
		this.exportName = FailureMessage.normalize(exportName);
	}

	public final boolean isEnabled() {
		return this.enabled;
	}

	public final String getExportName() {
		return this.exportName;
	}
}

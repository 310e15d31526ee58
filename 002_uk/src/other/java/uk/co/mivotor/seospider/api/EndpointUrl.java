/*
 * Holds a base URL that an override can replace; once setOverride is called, getUrl returns the
 * override from then on.
 */
package uk.co.mivotor.seospider.api;

public final class EndpointUrl {

	private String base;
	private String override = null;
	private boolean overridden = false;

	public EndpointUrl(String base) {
		this.base = base;
	}

	public void setBase(String base) {
		this.base = base;
	}

	public void setOverride(String override) {
		this.override = override;
		this.overridden = true;
	}

	public boolean isOverridden() {
		return overridden;
	}

	public String getUrl() {
		return overridden ? override : base;
	}

	/**
	 * Uses '&' if the URL already has a '?', otherwise '?'; e.g. "a?x=1" with "y=2" gives
	 * "a?x=1&y=2".
	 */
	public String withParam(String param) {
		String url = getUrl();
		char sep = url.contains("?") ? '&' : '?';
		return url + sep + param;
	}
}

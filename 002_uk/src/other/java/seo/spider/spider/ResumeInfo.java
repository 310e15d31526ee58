package seo.spider.spider;

public final class ResumeInfo {
	private final boolean resumable;
	private final String path;
	private final String label;

	/**
	 * Create a new ResumeInfo object
	 *
	 * @param resumable true if this spider is resumable.
	 * @param path the resumable spiders path.
	 * @param label the label of the resumable spider.
	 */
	public ResumeInfo(boolean resumable, String path, String label) {
		// The label is stored but has no getter here.
		this.resumable = resumable;
		this.path = path;
		this.label = label;
	}

	public final boolean isResumable() {
		return resumable;
	}

	/**
	 * @return the path
	 */
	public final String getPath() {
		return path;
	}
}

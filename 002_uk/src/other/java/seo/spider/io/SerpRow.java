package seo.spider.io;

/**
 * A simple class for holding a URL title and description that has been read from a SERP-formatted
 * file.
 */
public final class SerpRow {
	/**
	 * A URL, title and description from one row of a SERP file; all three fields can be null.
	 */
	final String url;
	private String title;
	private String description;

	/**
	 * Creates a new SERP row with the given values.
	 * 
	 * @param url address in the SERP row.
	 * @param title address title in SERP row.
	 * @param description description of the URL in SERP row.
	 */
	public SerpRow(final String url, final String title, final String description) {
		this.url = url;
		this.title = title;
		this.description = description;
	}

	/**
	 * Gets the address.
	 * 
	 * @return the row's address.
	 */
	public final String getUrl() {
		return url;
	}

	/**
	 * Gets the title.
	 * 
	 * @return the data's title.
	 */
	public final String getTitle() {
		return title;
	}

	/**
	 * Gets the description.
	 * 
	 * @return the data's description.
	 */
	public final String getDescription() {
		return description;
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// The fields are combined in a fixed order, so equal rows (as defined by equals) produce
		// equal hashes.
		result = prime * result + ((description == null) ? 0 : description.hashCode());
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		return result;
	}

	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final SerpRow other = (SerpRow) obj;
		// Null fields are equal only to null fields, matching the null handling in hashCode.
		if (description == null) {
			if (other.description != null) {
				return false;
			}
		} else if (!description.equals(other.description)) {
			return false;
		}
		if (title == null) {
			if (other.title != null) {
				return false;
			}
		} else if (!title.equals(other.title)) {
			return false;
		}
		if (url == null) {
			if (other.url != null) {
				return false;
			}
		} else if (!url.equals(other.url)) {
			return false;
		}
		return true;
	}

	@Override
	public final String toString() {
		return "SERPFileLine [mUrl=" + url + ", mTitle=" + title
						+ ", mDescription=" + description + "]";
	}
}

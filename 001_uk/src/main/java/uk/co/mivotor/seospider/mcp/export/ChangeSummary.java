package uk.co.mivotor.seospider.mcp.export;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Change summary
 *
 * @param description      The description.
 * @param currentUrls      Number of URLs in the current crawl.
 * @param previousUrls     Number of URLs in the previous crawl.
 * @param change           The net change in the number of URLs from the previous crawl to the current crawl
 * @param changePercentage The percentage change in URLs from the previous crawl to the current crawl.
 * @param addedUrls        The number of URLs that were present in the current crawl but not the previous (new).
 * @param newUrls          The number of URLs that were newly encountered in the current crawl compared to all previous crawls.
 * @param removedUrls      The number of URLs that were present in the previous crawl but not current (removed).
 * @param missingUrls      The number of URLs that were encountered in previous crawls but not the current crawl and not encountered again.
 */
record ChangeSummary(
      @JsonProperty("description") String description,
      @JsonProperty("currentUrls") int currentUrls,
      @JsonProperty("previousUrls") int previousUrls,
      @JsonProperty("change") int change,
      @JsonProperty("changePercentage") double changePercentage,
      @JsonProperty("addedUrls") int addedUrls,
      @JsonProperty("newUrls") int newUrls,
      @JsonProperty("removedUrls") int removedUrls,
      @JsonProperty("missingUrls") int missingUrls
){
	/**
	 * Boxed overload: a null count becomes 0 and a null description becomes "". The percentage is
	 * rounded to a whole number, so 12.6 is stored as 13.0.
	 */
	ChangeSummary(String description, Integer currentUrls, Integer previousUrls, Integer change, Double changePercentage, Integer addedUrls, Integer newUrls, Integer removedUrls, Integer missingUrls) {
		this(
			description == null ? "" : description,
			currentUrls == null ? 0 : currentUrls,
			previousUrls == null ? 0 : previousUrls,
			change == null ? 0 : change,
			changePercentage == null ? 0 : Math.round(changePercentage),
			addedUrls == null ? 0 : addedUrls,
			newUrls == null ? 0 : newUrls,
			removedUrls == null ? 0 : removedUrls,
			missingUrls == null ? 0 : missingUrls);
	}
}

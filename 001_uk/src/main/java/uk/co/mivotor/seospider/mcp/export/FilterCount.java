package uk.co.mivotor.seospider.mcp.export;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Filter count
 *
 * @param filterName       The filter name.
 * @param currentUrls      Number of URLs in the current crawl.
 * @param previousUrls     Number of URLs in the previous crawl.
 * @param change           The net change in the number of URLs from the previous crawl to the current crawl
 * @param changePercentage The percentage change in URLs from the previous crawl to the current crawl.
 * @param addedUrls        The number of URLs that were present in the current crawl but not the previous (new).
 * @param newUrls          The number of URLs that were newly encountered in the current crawl compared to all previous crawls.
 * @param removedUrls      The number of URLs that were present in the previous crawl but not current (removed).
 * @param missingUrls      The number of URLs that were encountered in previous crawls but not the current crawl and not encountered again.
 */
record FilterCount(
      @JsonProperty("filterName") String filterName,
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
	 * Nulls become 0, but a null filterName is kept as null. The percentage is rounded, so 3.4 is
	 * stored as 3.0.
	 */
	FilterCount(String filterName, Integer currentUrls, Integer previousUrls, Integer change, Double changePercentage, Integer addedUrls, Integer newUrls, Integer removedUrls, Integer missingUrls) {
		this(filterName,
			  currentUrls == null ? 0 : currentUrls,
			  previousUrls == null ? 0 : previousUrls,
			  change == null ? 0 : change,
			  changePercentage == null ? 0 : Math.round(changePercentage),
			  addedUrls == null ? 0 : addedUrls,
			  newUrls == null ? 0 : newUrls,
			  removedUrls == null ? 0 : removedUrls,
			  missingUrls == null ? 0 : missingUrls
		);
	}
}

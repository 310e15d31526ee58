package uk.co.mivotor.seospider.mcp.tools;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.ZoneId;

import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.utils.utils.DateTimeUtils;

/**
 * The details of a crawl, as reported to the caller.
 */
record CrawlSummary(@JsonProperty("crawlId") String crawlId,
                    @JsonProperty("url") String url,
                    @JsonProperty("spiderMode") String spiderMode,
                    @JsonProperty("crawlName") String crawlName,
                    @JsonProperty("urlsCrawled") long urlsCrawled,
                    @JsonProperty("percentageComplete") double percentageComplete,
                    @JsonProperty("time") String time,
                    @JsonProperty("projectVersion") String projectVersion) {

   /**
    * @param project the project the crawl is saved in
    */
   CrawlSummary(final ProjectKey project) {
      // Values come straight from the project. The progress is rounded to a whole number but
      // stored as a double. The time is formatted from getModifiedTime() times 1000, as milliseconds,
      // in the system's default zone.
      this(project.getInstanceDirName(),
           project.getUrl(),
           project.getSpiderMode().getLocalizedName(),
           project.getName(),
           project.getUrlsCrawled(),
           Math.round(project.getProgress()),
           DateTimeUtils.formatDateTime(project.getModifiedTime() * 1000L, ZoneId.systemDefault()),
           project.projectVersionProperty().get());
   }
}

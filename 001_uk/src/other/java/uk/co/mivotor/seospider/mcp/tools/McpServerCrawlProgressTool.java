/*
 * MCP tool that ignores its arguments and returns a JSON snapshot of the current crawl. It reads
 * the counts, the API and post-crawl statuses and the state name from the manager given by
 * id1908791573(). It then looks up the database id and writes one serialised McpProgressResponse
 * to the output.
 */
package uk.co.mivotor.seospider.mcp.tools;

import java.io.IOException;

import seo.spider.spider.id1702252164;
import seo.spider.spider.id357083580;

import uk.co.mivotor.utils.utils.id441608189;

final class McpServerCrawlProgressTool extends id814175767
{
  /**
   * Not final, but SCHEMA is computed from its value at class load, so a later change would not
   * reach the schema.
   */
  private static String TOOL_NAME = "sf_crawl_progress";
  private static final String DESCRIPTION = "Get the progress of a running crawl";

  static final String SCHEMA = id(TOOL_NAME, DESCRIPTION);

  McpServerCrawlProgressTool(id1840409942 clientContext)
  {
    super(clientContext, TOOL_NAME, DESCRIPTION, SCHEMA, null, id1908791573.SHOWS_POPUP_FALSE);
  }

  @Override
  protected void id281146822(id1568841572 output,
      id1657863171 argumentsFrom) throws IOException
  {
    id1702252164 manager = id1908791573();

    id357083580 counts = manager.id281146822();
    McpCrawlProgress crawlProgress =
        new McpCrawlProgress(
            counts.id281146822(),
            counts.id(),
            counts.id1909831410());

    id441608189 apiStatus = manager.id();
    // A missing message becomes a null field in the record instead of an empty Optional.
    McpProgress apiProgress = new McpProgress(
        apiStatus.id1909831410(),
        apiStatus.id814175767()
            .orElse(null));

    id441608189 postCrawlStatus = manager.id1909831410();
    McpProgress postCrawlAnalysisProgress = new McpProgress(
        postCrawlStatus.id1909831410(),
        postCrawlStatus.id814175767()
            .orElse(null));

    String stateName = manager.id814175767();

    // Resolved from two values of id1909831410_2 on every call, so the id follows whatever those
    // currently return.
    String databaseId = uk.co.mivotor.seospider.n.id1909831410.id281146822(
        id1909831410_2.id1840409942().id(),
        id1909831410_2.id799650161()
    ).id1521968436();

    McpProgressResponse response = new McpProgressResponse(
      crawlProgress,
      apiProgress,
      postCrawlAnalysisProgress,
      stateName,
      databaseId);

    // The response is serialised with id_2 and sent as one string.
    output.id281146822(id_2.writeValueAsString(response));
  }
}

/*
 * MCP tool that writes the content of each crawled page in the internal-HTML element list as
 * NDJSON, one PageContent object per line. The result goes either to a file or back as a single
 * string. The main entry refuses to run unless the crawl config allows page content. It then
 * validates page_content_type against the enum's constant names and binds a new cancel state to
 * the output. Finally it branches on whether file_path was supplied. Both export loops call
 * checkCancelled before each element and report progress after each one. The cancel override
 * signals the current cancel state, if there is one, and then always runs its callback.
 */
package uk.co.mivotor.seospider.mcp.tools;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.id315938658;
import uk.co.mivotor.seospider.data.id782393105;
import uk.co.mivotor.utils.utils.id441608189;

final class McpServerBulkExportPageContentTool extends id814175767
{
  private static final String PAGE_CONTENT_TYPE_PARAM = "page_content_type";
  private static final String PAGE_CONTENT_TYPE_DESCRIPTION = "export visible text or raw html " +
      "content of page";

  private static final String TOOL_NAME = "sf_bulk_export_page_content";
  private static final String DESCRIPTION = "Bulk-exports page content for all crawled HTML URLs" +
      " in NDJSON format";

  /**
   * Built once at class load; file_path accepts a string or null, and the page_content_type enum
   * list comes from allowedTypes(), the same constant names the tool body validates against.
   */
  static final String SCHEMA = """
      {
          "name": "%s",
          "description": "%s",
          "type": "object",
          "properties": {
              "%s": {
                  "type": ["string", "null"],
                  "description": "%s"
              },
              "%s": {
                  "type": "string",
                  "description": "%s",
                  "enum": %s
              }
           },
          "required": ["%s"]
      }
      """.formatted(
      TOOL_NAME,
      DESCRIPTION,
      "file_path",
      "Optional file path (relative to the allowed base directory) to write the content. If omitted, returns the content as a string.",
      PAGE_CONTENT_TYPE_PARAM,
      PAGE_CONTENT_TYPE_DESCRIPTION,
      allowedTypes(),
      PAGE_CONTENT_TYPE_PARAM
  );

  /**
   * Set at the start of each export and read by checkCancelled and the cancel override; it is null
   * before the first run and after a detected cancellation.
   */
  private id1186783002 cancelState;

  McpServerBulkExportPageContentTool(id1840409942 clientContext)
  {
    super(clientContext, TOOL_NAME, DESCRIPTION, SCHEMA, null, id1908791573.SHOWS_POPUP_TRUE);
  }

  @Override
  public void id281146822(Runnable callback)
  {
    // The null check covers a cancel arriving before any export started or after a cancellation
    // already cleared the state.
    if (cancelState != null)
    {
      cancelState.id281146822();
    }
    callback.run();
  }

  @Override
  @SneakyThrows
  protected void id281146822(id1568841572 output,
      id1657863171 argumentsFrom)
  {
    id1909831410();
    id814175767();

    SpiderCrawlConfig config = id1909831410_2.id814175767().id().id();
    // Proceeds only if config.id1017522713() holds, or the mode is RENDER and
    // config.id1710414274() holds; e.g. a non-RENDER crawl with id1017522713() false throws here.
    if (!config.id1017522713()
        && (config.id1617456801() != CrawlerMode.RENDER || !config.id1710414274()))
    {
      throw new IOException("Not configured to store page content");
    }

    String pageContentTypeName = argumentsFrom.id281146822(String.class, PAGE_CONTENT_TYPE_PARAM);
    Set<String> allowedValues = Arrays.stream(seo.spider.ui.n.id814175767.values())
        .map(Enum::name)
        .collect(Collectors.toSet());

    // An exact, case-sensitive name match is checked first, so the valueOf below never sees an
    // unknown name and the caller gets the list of allowed values instead.
    if (!allowedValues.contains(pageContentTypeName))
    {
      throw new IOException("Unrecognised page_content_type argument. " +
          "Expected: " + allowedTypes());
    }

    seo.spider.ui.n.id814175767 contentType =
        seo.spider.ui.n.id814175767.valueOf(pageContentTypeName);

    // Created before either export starts, so a cancel during the loop reaches this run; any state
    // from an earlier call is replaced.
    cancelState = new id1186783002(output);

    Optional<String> filePath = argumentsFrom.id(String.class, "file_path");

    if (filePath.isPresent())
    {
      Path resolvedPath = id281146822(filePath.get());
      exportToFile(output, contentType, resolvedPath);
    }
    else
    {
      exportToString(output, contentType);
    }
  }

  private void checkCancelled() throws InterruptedException
  {
    // On cancel the state is cleared and InterruptedException ends the loop; in exportToFile the
    // try-with-resources still closes the writer, leaving the lines already written in the file.
    if (cancelState.id.get())
    {
      cancelState = null;
      throw new InterruptedException("SEO Spider cancelled export");
    }
  }

  private uk.co.mivotor.seospider.K.id722251721 pageElements()
  {
    // Both exports fetch this list once and index into it by position.
    return id1909831410_2.id281146822(
        id1909831410_2.id2116355516(),
        seo.spider.seoelements.id332676807.CURRENT,
        SeoElementFilterKey.INTERNAL_HTML);
  }

  private static uk.co.mivotor.seospider.data.id1883924803 htmlPageAt(
      uk.co.mivotor.seospider.K.id722251721 pageElements, int i)
  {
    uk.co.mivotor.seospider.data.id1883924803 element = pageElements.id281146822(i);
    // Elements that fail the id315938658.id check come back as null, so callers skip them but
    // still count them toward progress.
    return id315938658.id((id782393105) element) ? element : null;
  }

  private static String allowedTypes()
  {
    List<String> valueStrings = Arrays.stream(seo.spider.ui.n.id814175767.values())
        .map(Enum::name)
        .toList();
    // Shared by the schema and by the error for a bad argument, so both show the same list of
    // names.
    return uk.co.mivotor.seospider.mcp.tools.export.id1966139935.id281146822(valueStrings);
  }

  private void exportToFile(id1568841572 output,
      seo.spider.ui.n.id814175767 finalContentType, Path resolvedPath)
      throws IOException, InterruptedException
  {
    uk.co.mivotor.seospider.K.id722251721 pageElements = pageElements();

    // Read once, so the loop bound, the progress total and the final summary all use this count,
    // including elements that htmlPageAt skips.
    int elemCount = pageElements.id();
    ObjectMapper objectMapper = new ObjectMapper();
    try (BufferedWriter writer = Files.newBufferedWriter(resolvedPath, StandardCharsets.UTF_8))
    {
      for (int i = 0; i < elemCount; i++)
      {
        checkCancelled();

        uk.co.mivotor.seospider.data.id1883924803 page = htmlPageAt(pageElements, i);
        if (page != null)
        {
          String url = page.id1943073927();
          String contentString = finalContentType.id281146822(id1909831410_2.id814175767(), page);

          PageContent content = new PageContent(url, contentString);
          String json = objectMapper.writeValueAsString(content);

          writer.write(json);
          // The newline after each object makes the output NDJSON; e.g. two pages give two lines,
          // each a complete {"Address":...,"content":...} object.
          writer.write("\n");
        }

        // Sent for every index, skipped ones included; e.g. with 10 elements the last call passes
        // 9 and 10.
        output.id281146822(new id441608189(i, elemCount, "Exporting page content"));
      }

      // Passes elemCount, which includes skipped elements, rather than the number of lines
      // written.
      output.id281146822(uk.co.mivotor.seospider.mcp.tools.export.id1966139935.id281146822(
          resolvedPath, id258275968.NDJSON, elemCount, Collections.emptySet()));
    }
  }

  private void exportToString(id1568841572 output,
      seo.spider.ui.n.id814175767 contentType)
      throws IOException, InterruptedException
  {
    uk.co.mivotor.seospider.K.id722251721 pageElements = pageElements();
    ObjectMapper objectMapper = new ObjectMapper();
    // The whole NDJSON result is held in memory until the loop finishes.
    StringBuilder resultString = new StringBuilder();

    int elemCount = pageElements.id();
    for (int i = 0; i < elemCount; i++)
    {
      checkCancelled();

      uk.co.mivotor.seospider.data.id1883924803 page = htmlPageAt(pageElements, i);
      if (page != null)
      {
        String url = page.id1943073927();
        String contentString = contentType.id281146822(id1909831410_2.id814175767(), page);

        PageContent content = new PageContent(url, contentString);
        String json = objectMapper.writeValueAsString(content);

        resultString.append(json).append('\n');
        // Uses two bytes per char after each append; e.g. a builder at 1,000 chars passes 2000L.
        id281146822(resultString.length() * 2L);  // chars word size
      }

      output.id281146822(new id441608189(i, elemCount, "Exporting page content"));
    }

    // Sent in one call only after every element is processed, so a cancellation sends none of it.
    output.id281146822(resultString.toString());
  }
}

/*
 * Serves sf_get_url_screenshot. After checking that a crawl is loaded and that the configuration
 * renders pages with screenshots allowed, it finds the stored screenshot file for the requested
 * URL. It then either copies that file to a path under the allowed base directory or returns it
 * inline as base64 JPEG image content.
 */
package uk.co.mivotor.seospider.mcp.tools;

import io.modelcontextprotocol.spec.McpSchema;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.Optional;

import lombok.SneakyThrows;
import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderCrawlConfig;
import uk.co.mivotor.seospider.api.ai.AiImageUtils;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.files.FileUtils2;

/**
 * Return the captured screenshot of a URL.
 */
final class ScreenshotTool extends BaseSpiderTool {

    private static String toolName = "sf_get_url_screenshot";

    private static final String DESCRIPTION = "Get the stored screenshot of the web page for the URL. If a file path is supplied will "
              + "save the image to that file.  If no file path is supplied will return the base64 encoded image string.";

    static final String SCHEMA =
          """
          {
              "name": "%s",
              "description": "%s",
              "type": "object",
              "properties": {
                  "%s": {
                      "type": "string",
                      "description": "The URL to get the screenshot for"
                  },
                  "%s": {
                      "type": "string",
                      "description": "%s"
                  }
               },
              "required": ["%s"]
          }
          """.formatted(toolName, DESCRIPTION, "url", "file_path",
                        "Optional file path (relative to the allowed base directory) to write the content. If omitted, returns the content as a string.", "url");

    ScreenshotTool(ToolContext context) {
        super(context, toolName, DESCRIPTION, SCHEMA, null, PopupMode.SHOWS_POPUP_TRUE);
    }

    @Override
    @SneakyThrows
    protected void execute(ResultSink sink, McpArguments args) {
        // Checked before the configuration, so a missing crawl is reported first.
        requireLoadedCrawl();

        SpiderCrawlConfig crawlConfig = this.spider.getSpiderConfig().getCrawlConfig();
        // Both settings are needed: RENDER mode with screenshots off, or screenshots on in any
        // other mode, gives the same error; the values come from the spider's current config.
        boolean screenshotsEnabled = crawlConfig.getCrawlerMode() == CrawlerMode.RENDER
              && crawlConfig.getAllowRenderScreenShots();

        if (!screenshotsEnabled) {
            throw new McpToolException("The SEO Spider is not configured to extract screenshots");
        }

        String reqUrl = args.requireArgument(String.class, "url");
        Optional<String> filePath = args.findArgument(String.class, "file_path");
        Path filePathPath = null;
        // The path is resolved before the URL is looked up, so any error from resolving file_path
        // comes before the lookup.
        if (filePath.isPresent()) {
            filePathPath = resolvePath(filePath.get());
        }

        AbstractLink url = this.getUrlData(reqUrl);

        // The screenshot is found through the path store of the link's owner, with the link itself
        // as the key.
        File screenshotFile = url.getOwner().getPathStore().getScreenshotFile(url);
        if (filePathPath != null) {
            FileUtils2.copyFile(screenshotFile, filePathPath.toFile());
            sink.reply("Image sucessfully saved to " + filePathPath);
        }
        else {
            // Without file_path the image bytes are sent inline, and the MIME type is always
            // image/jpeg.
            String base64pic = AiImageUtils.encodeBase64(new FileInputStream(screenshotFile));
            sink.replyContent(new McpSchema.ImageContent(null, base64pic, "image/jpeg"));
        }
    }

}

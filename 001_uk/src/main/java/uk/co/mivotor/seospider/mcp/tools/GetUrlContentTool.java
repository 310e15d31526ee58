/*
 * Returns what the loaded crawl holds for one crawled URL, either in the tool reply or written to
 * a file. The call handler in BaseSpiderTool shows the progress popup, then calls execute. It
 * checks that a crawl is loaded and the SEO Spider is not busy, then reads the url and the
 * optional page_content_type and file_path. It then branches on the stored content type. Images
 * become base64 image content, HTML is formatted in the requested view, and any other type throws,
 * which the base handler turns into a failed result.
 */
package uk.co.mivotor.seospider.mcp.tools;

import io.modelcontextprotocol.spec.McpSchema;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.ui.markdown.ViewSourceType;

import uk.co.mivotor.seospider.api.ai.AiImageUtils;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.mime.ContentType2;

final class GetUrlContentTool extends BaseSpiderTool {

    /**
     * Maximum size of inline page content that may be returned as a string.
     * Larger results must be exported to {@code file_path} instead.
     */
    private static final int MAX_INLINE_CONTENT_LENGTH = 8192;

    private static String urlContentToolName = "sf_url_content";
    private static final String URL_CONTENT_DESCRIPTION = "Get the content of a specific URL in the loaded crawl\n" +
                                                          "- If the URL is an image, generates base64 encoded image content.\n" +
                                                          "- If the URL has HTML content type, generates the page content in the form asked for.\n";
    private static final String PAGE_CONTENT_TYPE_DESCRIPTION =
            "Optional the form to render the page content in. Defaults to " + ViewSourceType.RAW_HTML.name();
    /**
     * The tool description holds newlines, so it is JSON-escaped before it goes into the template.
     * The enum placeholder takes the output of pageContentTypeNames() as it stands, so that output
     * must already be a JSON array. The base constructor parses this schema with readTree and
     * collects these three property names for argument validation.
     */
    static final String INPUT_SCHEMA = """
            {
                "name": "%s",
                "description": "%s",
                "type": "object",
                "properties": {
                    "%s": {
                        "type": "string",
                        "description": "The URL"
                    },
                    "%s": {
                        "type": "string",
                        "description": "%s",
                        "enum": %s
                    },
                    "%s": {
                        "type": "string",
                        "description": "%s"
                    }
                 },
                "required": ["%s"]
            }
            """.formatted(
            urlContentToolName,
            StringEscapeUtils.escapeJson(URL_CONTENT_DESCRIPTION),
            "url",
            "page_content_type", PAGE_CONTENT_TYPE_DESCRIPTION, PageContentTypes.pageContentTypeNames(),
            "file_path",
            "Optional file path (relative to the allowed base directory) to write the content. If omitted, returns the content as a string.",
            "url");

    /// Creates the url content tool.
    GetUrlContentTool(final ToolContext context) {
        super(context, urlContentToolName,
                URL_CONTENT_DESCRIPTION, INPUT_SCHEMA, null, PopupMode.SHOWS_POPUP_TRUE);
    }

    @Override
    protected final void execute(ResultSink sink, final McpArguments args) throws IOException {
        this.requireLoadedCrawl();
        // A missing crawl is checked first, so with nothing loaded the caller gets that message
        // rather than the busy one.
        this.requireNotBusy();

        final String url = args.requireArgument(String.class, "url");
        // If page_content_type is absent, RAW_HTML is used; a value that is present goes through
        // parsePageContentType.
        final ViewSourceType formType = args.findArgument(String.class, "page_content_type")
                .map(PageContentTypes::parsePageContentType)
                .orElse(ViewSourceType.RAW_HTML);
        Path destination = null;
        final Optional<String> destinationPath = args.findArgument(String.class, "file_path");
        // The output path is resolved before the URL lookup, so a path argument that resolvePath
        // rejects ends the call before any content is read.
        if (destinationPath.isPresent()) {
            destination = resolvePath(destinationPath.get());
        }

        // Read the URL's row from the loaded crawl.
        final AbstractLink data = getUrlData(url);

        if (ContentType2.isImage(data.getContentType())) {
            final Path dest = destination;
            final var imageData = data;

            // The encoding is built from the row's URL, and the image content carries the stored
            // content type as its MIME type.
            final String contentString = AiImageUtils.encodeImageUrl(imageData.getUrl());
            final var imageContent = new McpSchema.ImageContent(null, contentString, imageData.getContentType());
            if (dest == null) {
                sink.replyContent(imageContent);
            } else {
                // With file_path, the base64 text itself is written, not decoded image bytes.
                Files.writeString(dest, contentString);
                sink.reply("Image content succesfully saved to " + dest);
            }
        } else if (ContentType2.isHtml(data.getContentType())) {
            final Path dest = destination;
            final var destData = data;
            final SpiderCrawlConfig destForm = this.spider.getSpiderConfig().getCrawlConfig();
            // This requires original HTML storage, or rendered HTML storage when rendering.
            // Otherwise the tool stops.
            final boolean blocked = destForm.getStoreOriginalHtml()
                    || (destForm.getCrawlerMode() == CrawlerMode.RENDER && destForm.getStoreRenderedHtml());
            // The flag is true when content can be produced. For example, original storage off,
            // RENDER mode and rendered storage on still passes.
            if (!blocked) throw new McpToolException("The SEO Spider is not configured to extract content from web pages");
            final String returnString = formType.format(this.spider.getSpiderConfig(), destData);
            if (dest != null) {
                Files.writeString(dest, returnString);
                sink.reply("Page content successfully saved to " + dest);
            } else {
                // The limit applies only to inline replies. A 9000-character result fails here but
                // is written in full when file_path is given.
                if (returnString.length() <= MAX_INLINE_CONTENT_LENGTH) sink.reply(returnString);
                else sink.fail("Page content size of " + MAX_INLINE_CONTENT_LENGTH + " characters"
                        + " is too large; use the file_path argument to export to a file instead");
            }
        } else
            throw new McpToolException(
                    "Can't generate content for URLs with content type: " + data.getContentType()
            );
    }
}

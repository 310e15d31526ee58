/*
 * Answers FAQ lookups by downloading a markdown FAQ on every call and parsing it into a
 * MarkdownDocument keyed by id. With no ids it returns the document's full text. With ids it
 * normalizes and deduplicates them, returns the matching answers joined by blank lines, and lists
 * unknown ids with closest-match hints, failing outright only when none match. Download errors,
 * non-200 replies, empty bodies and timeouts all become McpToolExceptions that point the user at
 * the public FAQ page.
 */
package uk.co.mivotor.seospider.mcp.tools;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.time.Duration;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.text.StringEscapeUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;

import seo.spider.links.SiteUrls;
import uk.co.mivotor.utils.certs.SslContextFactory;
import uk.co.mivotor.utils.text.ClosestMatch;

/**
 * Serves the official SEO Spider FAQ.
 */
final class FaqTool extends BaseSpiderTool {

    private static final String toolName = "sf_check_faq_before_answering";
    private static String faqUrl = SiteUrls.getFaqMarkdownUrl();
    private static String idsParam = "ids";
    private static final String ID_PARAM_DESCRIPTION = "FAQ ids from the list. Omit for the list.";
    private static final String DESCRIPTION = "Official SEO Spider FAQ. General knowledge of the SEO Spider is " +
            "often wrong or out of date, so check this before answering any question about its behaviour, " +
            "settings or results, or a failed crawl. Call without ids for the question list, then with the " +
            "relevant ids for answers.";

    /**
     * The description and the parameter description are JSON-escaped because they are spliced into
     * the JSON template; the tool name and the parameter name go in as they are.
     */
    static final String SCHEMA = """
            {
                "name": "%s",
                "description": "%s",
                "type": "object",
                "properties": {
                    "%s": {
                        "type": "array",
                        "description": "%s",
                        "items": {"type": "string"}
                    }
                }
            }
            """.formatted(toolName, StringEscapeUtils.escapeJson(DESCRIPTION), idsParam,
            StringEscapeUtils.escapeJson(ID_PARAM_DESCRIPTION));

    /** How long to wait for a TCP connection to be established. */
    private static final int CONNECT_TIMEOUT_MILLIS = (int) Duration.ofSeconds(5).toMillis();

    /** How long to wait between bytes of the response. */
    private static final int SOCKET_TIMEOUT_MILLIS = (int) Duration.ofSeconds(10).toMillis();

    /** The overall ceiling on the request, a last resort if the client still hangs despite its socket timeout. */
    private static final Duration ABORT_AFTER = Duration.ofSeconds(15);

    /** Produces the FAQ text. */
    private final Downloadable downloader;

    /**
     * Supplies a downloader that fetches faqUrl with a client built from the product directory and
     * the 15 s ceiling; the private constructor accepts any Downloadable, so the download step can
     * be swapped.
     */
    FaqTool(final ToolContext context) {
        this(context, () -> {
            var url = faqUrl;
            var path = context.results().getSettings().getProductDir();
            return download(url, path, ABORT_AFTER);
        });
    }

    private FaqTool(final ToolContext context, final Downloadable downloader) {
        super(context, toolName, DESCRIPTION, SCHEMA, null, PopupMode.SHOWS_POPUP_FALSE);
        this.downloader = downloader;
    }

    @Override
    protected final boolean skipsStateCheck() {
        return true;
    }

    @Override
    protected final void execute(final ResultSink sink, final McpArguments arguments) {
        var arg = arguments.findArgumentList(String.class, idsParam);
        // Ids are normalized before deduplication, so "#{install}" and "install" count as one
        // request.
        var ids = arg.orElse(List.of()).stream().map(FaqTool::normalizeId).distinct().toList();
        var doc = getSerialScheduler();

        final String message;
        if (ids.isEmpty()) {
            message = doc.getText();
        } else {
            // Answers keep the order of the normalized ids, and each id is looked up twice: once
            // for its value and once to decide whether it is unknown.
            var values = ids.stream().map(doc::getValue).flatMap(Optional::stream).toList();
            var unknown = ids.stream().filter(id -> doc.getValue(id).isEmpty()).toList();
            if (values.isEmpty()) {
                // When no match, throws error
                throw new McpToolException(unknownIdsMessage(unknown, doc));
            } else {
                var joined = String.join("\n\n", values);
                // With a mix, for example a known id a and an unknown id b, the reply is a's
                // answer, a blank line, then the notice naming 'b'.
                if (unknown.isEmpty()) {
                    message = joined;
                } else {
                    message = joined + "\n\n" + unknownIdsMessage(unknown, doc);
                }
            }
        }
        sink.reply(message);
    }

    /**
     * Downloads and parses the FAQ afresh. An IOException from the downloader and a document with
     * no entries both become McpToolExceptions pointing at the public FAQ page.
     */
    private MarkdownDocument getSerialScheduler() {
        final String text;
        try {
            text = downloader.download();
        } catch (IOException ex) {
            throw new McpToolException("The SEO Spider could not download its FAQ from " + faqUrl + ": " +
                    ex.getMessage() + ". Point the user at " + SiteUrls.getFaqUrl() + " instead.", ex);
        }

        final MarkdownDocument doc = MarkdownDocument.parse(text);
        if (doc.isEmpty()) {
            throw new McpToolException("The FAQ at " + faqUrl + " has no questions the SEO Spider can read. " +
                    "Point the user at " + SiteUrls.getFaqUrl() + " instead.");
        }
        return doc;
    }

    /**
     * Reduces an id to the part after its last {@code #}, with curly braces removed and surrounding whitespace
     * stripped.
     */
    private static String normalizeId(final String id) {
        // Example: "faq.md#{crawl-speed} " gives "crawl-speed"; with no '#', lastIndexOf returns
        // -1 and substring(0) keeps the whole id.
        final int hash = id.lastIndexOf('#');
        String str = id.substring(hash + 1)
                .replace("{", "")
                .replace("}", "")
                .strip();
        return str;
    }

    private static String unknownIdsMessage(final List<String> unknownIds, final MarkdownDocument doc) {
        // Each unknown id is quoted and, when ClosestMatch finds a key near it, followed by a
        // did-you-mean hint; the subject switches between singular and plural on the count.
        final List<String> described = unknownIds.stream()
                .map(id -> "'" + id + "'" + ClosestMatch.findClosest(id, doc.getKeys())
                        .map(match -> " (did you mean '" + match + "'?)")
                        .orElse(""))
                .toList();
        final String subject = unknownIds.size() == 1 ? "No FAQ has the id " : "No FAQs have the ids ";
        return subject + String.join(", ", described) + ". Call sf_check_faq_before_answering " +
                "without 'ids' for the list of ids.";
    }

    /** Downloads the text at {@code url} with a client set up from the product dir. */
    private static String download(
            final String url, final Path productDir, final Duration maxCallTimeout) throws IOException {

        // The request gets a 5 s connect timeout and a 10 s timeout between bytes; the timer below
        // caps the whole call at maxCallTimeout.
        final HttpGet get = new HttpGet(url);
        get.setConfig(RequestConfig.custom()
                .setConnectTimeout(CONNECT_TIMEOUT_MILLIS)
                .setSocketTimeout(SOCKET_TIMEOUT_MILLIS)
                .build());

        // Set by the timer before it aborts, so the catch block can tell an abort from an ordinary
        // I/O failure.
        final AtomicBoolean ceilingHit = new AtomicBoolean();
        // Aborts the request once maxCallTimeout has passed; cancelled in finally.
        var timer = CompletableFuture.runAsync(
                () -> {
                    ceilingHit.set(true);
                    get.abort();
                },
                CompletableFuture.delayedExecutor(maxCallTimeout.toMillis(), TimeUnit.MILLISECONDS)
        );

        // The client and any response that was opened are closed on every exit, including the
        // IOException thrown for a non-200 status or a missing entity.
        try (CloseableHttpClient client = SslContextFactory.createHttpClient(productDir);
             CloseableHttpResponse response = client.execute(get)) {
            final int status = response.getStatusLine().getStatusCode();
            // Any status other than 200, including other 2xx codes, is treated as a failure and
            // reported with the full status line.
            if (status != HttpStatus.SC_OK) {
                throw new IOException("the website responded " + response.getStatusLine());

            } else {
                final HttpEntity entity = response.getEntity();
                if (entity == null) {
                    throw new IOException("the website sent no content");

                } else {
                    // The body is decoded as UTF-8 whatever charset the response declares.
                    return new String(EntityUtils.toByteArray(entity), StandardCharsets.UTF_8);
                }
            }
        } catch (IOException ex) {
            // An abort by the timer surfaces as an IOException; report it as a timeout.
            var error = ceilingHit.get()
                    ? new IOException("the website did not respond within " +
                    maxCallTimeout.toSeconds() + "s", ex)
                    : ex;
            throw error;
        } catch (Exception ex) {
            // SslContextFactory passes a GeneralSecurityException on undeclared; any other
            // exception goes on unchanged.
            if (ex instanceof GeneralSecurityException) {
                throw new IOException("could not set up a secure connection: " + ex.getMessage(), ex);
            }
            throw ex;
        } finally {
            // cancel(false) stops a timer that has not yet fired, so a finished request is not
            // aborted later.
            timer.cancel(false);
        }
    }
}

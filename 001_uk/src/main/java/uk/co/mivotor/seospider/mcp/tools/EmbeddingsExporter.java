package uk.co.mivotor.seospider.mcp.tools;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import seo.spider.results.CrawlSession;
import uk.co.mivotor.seospider.embeddings.EmbeddingSearch;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Writes one CSV row of embedding values per URL; can be cancelled from another thread.
 */
final class EmbeddingsExporter {

    /**
     * Volatile so that cancel, called from another thread, is seen by the export loop.
     */
    private volatile boolean cancelled = false;

    /// Writes one embedding row per URL in {@code view} to a CSV file and returns the vector length
    final int exportEmbeddings(RequestWriter requestWriter, String absPath, UrlListView view, EmbeddingPrompt prompt, CrawlSession session)
            throws IOException, InterruptedException {
        // At least one URL is needed, because the first vector sets the column count.
        if (view.isEmpty()) {
            throw new McpToolException("There are no URLs with embeddings to export.");
        }

        int numEmbeddings = view.size(), dims;

        try (var writer = new BufferedWriter(new FileWriter(absPath))) {
            // The first non-null vector's length fixes the header width; URLs before it have no embedding.
            int first = 0;
            double[] firstVector = EmbeddingSearch.embedMatch(view.getUrl(0).getUrl(), prompt, session);
            while (firstVector == null) {
                if (++first >= numEmbeddings) {
                    throw new McpToolException("There are no URLs with embeddings to export.");
                }
                firstVector = EmbeddingSearch.embedMatch(view.getUrl(first).getUrl(), prompt, session);
            }

            dims = firstVector.length;

            var header = new StringBuilder("url");

            // For example, a 3-long vector gives the header
            // "url,embedding_0,embedding_1,embedding_2".
            for (int i = 0; i < dims; i++) {
                header.append(",embedding_").append(i);
            }

            writer.write(header.toString());
            writer.write("\r\n");

            writeRow(writer, view.getUrl(first).getUrl(), firstVector);
            requestWriter.sendApis(new Progress(first + 1, numEmbeddings, "Exporting embeddings"));

            // The first row with an embedding is already written, so the loop starts after it;
            // progress counts are 1-based, up to the view size.
            for (int i = first + 1; i < numEmbeddings; i++) {
                if (cancelled) {
                    // The flag is reset so the same exporter can be used for a later export.
                    cancelled = false;
                    throw new InterruptedException("SEO Spider cancelled export");
                }

                String address = view.getUrl(i).getUrl();
                double[] vector = EmbeddingSearch.embedMatch(address, prompt, session);

                // URLs with no embedding are skipped but still count toward progress, so rows can
                // be fewer than URLs.
                if (vector != null) {
                    writeRow(writer, address, vector);
                }

                requestWriter.sendApis(new Progress(i + 1, numEmbeddings, "Exporting embeddings"));
            }
        }

        // Returns the vector length taken from the first URL with an embedding.
        return dims;
    }

    /// Sets the cancellation flag so that the export loop aborts at the next iteration
    final void cancel() {
        cancelled = true;
    }

    private static void writeRow(BufferedWriter writer, String url, double[] vector) throws IOException {
        var row = new StringBuilder(escapeCsvField(url));

        for (double v : vector) {
            row.append(",").append(v);
        }

        writer.write(row.toString());
        writer.write("\r\n");
    }

    /**
     * Quotes fields containing a comma, newline or quote and doubles the quotes inside, so a"b
     * becomes "a""b". Carriage returns alone are not quoted.
     */
    private static String escapeCsvField(String field) {
        if (field.contains(",") || field.contains("\n") || field.contains("\"")) {
            return "\"" + field.replace("\"", "\"\"") + "\"";
        }

        return field;
    }
}

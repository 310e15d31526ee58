/*
 * Turns a text query into an embedding vector through the AI provider behind the selected prompt,
 * then runs a semantic search over the crawl session with that vector. The search uses the options
 * taken from the owner pane's controls, and its matches go to the owner's results table. If the
 * API response fails the branch test, an error dialog shows the response code, URL and content
 * instead. The finally block restores the table placeholder and closes the owner's search progress
 * dialog, and each UI change goes through Platform.runLater.
 */
package uk.co.mivotor.ui.crawloverview.embeddings;

import java.util.List;
import java.util.Objects;

import javafx.application.Platform;
import javafx.scene.control.TextArea;
import javafx.scene.text.TextAlignment;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.api.ai.AiApiClient;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.seospider.search.SearchResult;
import uk.co.mivotor.seospider.embeddings.EmbeddingSearch;
import uk.co.mivotor.seospider.embeddings.SemanticSearch;
import uk.co.mivotor.seospider.nearest.cells.CellValuePublisher;
import uk.co.mivotor.seospider.clustering.ClusterUtils;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.utils.AbstractCancellableTask;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.utils.utils.Progress;

final class PromptSearchTask extends AbstractCancellableTask {
    PromptSearchTask(final EmbeddingSearchPane owner,
                     final String query) {
        this.owner = Objects.requireNonNull(owner);
        this.query = query;
    }

    @Override
    public void perform() {
        // Copies the field into a local before use.
        final String query = this.query;
        // use AI provider to convert the query into an embedding vector
        final EmbeddingPrompt prompt = this.owner.promptSupplier.get();
        // The provider is found from the prompt and its API key is set from the spider
        // configuration before the request is sent.
        final AiProvider provider = EmbeddingSearch.findDefinition(prompt);
        final AiApiClient client = provider.getAiHolder();
        client.setApiKey(provider.getConfigValue(this.owner.results.getSpiderConfig()));
        // The prompt index tells the client which configured prompt to apply to the query.
        final ApiResponse apiResponse = client.sendPrompt(
            this.owner.results.getSpiderConfig().getExcludeConfig(),
            this.owner.results.getSpiderConfig().getPersistableState(),
            prompt.getPromptIdx(),
            query);
        // open a semantic search engine instance
        try {
        // The search branch runs when isRetryable() is true, and its vector is read from
        // getErrorMessage() through fromJson2.
        if (apiResponse.isRetryable()) {
            final PromptResult result = new PromptResult();
            result.fromJson2(apiResponse.getErrorMessage());
            // The spinner value is passed as the result count. The search's progress and cancel
            // hooks reuse this task's publishers and mCancelled flag.
            final SemanticSearch search = SemanticSearch.create(
                    ClusterUtils.parseVector(result.getContent()),
                    this.owner.results.getSession(DiffType.CRAWL),
                    this.owner.promptSupplier.get(),
                    this.owner.maxResultsSpinner.getValue())
                .setIndexableOnly(this.owner.indexableOnlyBox.isSelected())
                .setSkipLinked(this.owner.ignorePaginatedBox.isSelected())
                .setCentred(this.owner.meanCentreBox.isSelected())
                .setRank(this.owner.results.getSegmentCount())
                .setSimilarity(this.owner.thresholdSpinner.getValue())
                .setIncludeFilter(buildProgress("embedding_search.results.searching.progress"))
                .setExcludeFilter(buildProgress("embedding_search.results.centring.progress"))
                .setCancelled(() -> mCancelled)
                .build();
            // do the search operation
            final List<SearchResult> results = search.run().getMatches();
            // show the results
            Platform.runLater(() -> this.owner.showResults(results, !mCancelled));
        } else {
            // error
            Platform.runLater(() -> {
                // The prompt supplier is read again when this runnable runs on the FX thread, and
                // the provider is looked up from that prompt.
                final EmbeddingPrompt prompt0 = this.owner.promptSupplier.get();
                final AiProvider provider0 = EmbeddingSearch.findDefinition(prompt0);
                final PromptResult result = provider0.newPromptResult();
                result.fromJson2(apiResponse.getErrorMessage());
                // The text is the response code, a colon, the URL, a blank line, then the parsed
                // content.
                final String message = apiResponse.responseCode() + ": " + apiResponse.url() + "\n\n" +
                    result.getContent();
                // A read-only, wrapping area placed as the dialog's expandable content.
                final TextArea content = new TextArea(message);
                content.setEditable(false);
                content.setWrapText(true);
                AlertDialogs.builder(FxThreads.findOwnerWindow(this.owner.resultsTable),
                      Messages.translate("embedding_search.query.error.title"),
                      Messages.translate("embedding_search.query.error"))
                    .expandableContent(content)
                    .show();
            });
        }
        } finally {
        // Platform.runLater runs tasks in submission order, so this reset always runs after the
        // results or error runnable posted above.
        Platform.runLater(() -> {
            this.owner.resultsTable.setPlaceholder(Placeholders.createTextBox(
                Messages.translate("embedding_search.results.placeholder"),
                TextAlignment.CENTER,
                "placeholder_text"));
            // Guards against a dialog that has already been closed and nulled.
            if(this.owner.searchProgress != null) {
                this.owner.searchProgress.close();
                this.owner.searchProgress = null;
            }
        });
        }
    }

    /**
     * Formats progress text from the key with the current and total counts, and forwards each
     * message to onProgress.
     */
    private CellValuePublisher buildProgress(final String key) {
        return new CellValuePublisher(
            this::onProgress,
            1000L,
            (cur, total) -> Messages.translate(key, NumberFormat.USER.format(cur), NumberFormat.USER.format(total))
        );
    }

    /**
     * Updates are dropped once searchProgress has been nulled by the finally block.
     */
    private void onProgress(final Progress message) {
        Platform.runLater(() -> {
            if(this.owner.searchProgress != null) {
                this.owner.searchProgress.updateProgress(message);
            }
        });
    }
    /**
     * Non-null and set once; query may be null because it is not checked.
     */
    private EmbeddingSearchPane owner;
    private String query;
}

/*
 * Turns the user's query into an embedding vector through the same AI provider and connection
 * settings as the selected embeddings prompt, then ranks stored crawl data against that vector and
 * hands the top results back to the owning pane. The work in finish runs off the FX thread, so
 * every change to the owner's controls is queued with Platform.runLater. The owner's filter
 * controls shape the search, and its search indicator receives progress while the search runs. The
 * indicator is finished and cleared whether the request succeeds, fails or throws.
 */
package uk.co.mivotor.ui.crawloverview.embeddings;

import java.util.List;

import javafx.application.Platform;
import javafx.scene.control.TextArea;
import javafx.scene.text.TextAlignment;

import seo.spider.config.SystemLevelConfig;
import seo.spider.results.CrawlStorageType;

import uk.co.mivotor.seospider.api.ai.AiApiClient;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.seospider.api.queue.AiRequest;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.embeddings.SearchResult;
import uk.co.mivotor.seospider.embeddings.analysis.Clustering;
import uk.co.mivotor.seospider.semantic.EmbeddingSearch;
import uk.co.mivotor.seospider.semantic.EmbeddingSearchRunner;
import uk.co.mivotor.seospider.batch.text.TextBatcher;
import uk.co.mivotor.utils.ui.dialogs.builders.ConfirmDialogs;
import uk.co.mivotor.utils.ui.nodes.WindowUtils;
import uk.co.mivotor.utils.ui.nodes.factory.PlaceholderFactory;
import uk.co.mivotor.utils.utils.NumberFormats;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.StoppableFxTask;

/**
 * Embeds the user's free-text query via the selected prompt's AI provider then runs the
 * search runner off-FX-thread.
 */
final class EmbeddingSearchTask extends StoppableFxTask {

    /**
     * The pane this task reads from and updates: its prompt supplier, results, filter controls,
     * results table and search indicator.
     */
    private EmbeddingSearchPane owner;
    private String query;

    EmbeddingSearchTask(EmbeddingSearchPane owner, String query) {
        super();
        this.owner = owner;
        this.query = query;
    }

    @Override
    public final void finish() {
        // Use the same provider (and connection settings) as the prompt for the query
        String prompt = query;

        // The prompt config is read once here to pick the provider and the prompt index. The
        // search runner below asks the supplier again.
        EmbeddingPrompt promptConfig = owner.promptSupplier.get();
        AiProvider provider = EmbeddingSearch.getProvider(promptConfig);
        SystemLevelConfig systemLevelConfig = owner.results.getConfig().getSystemConfig();
        AiApiClient aiClient = provider.getConfigStore();

        // The key is set before sendPrompt, so the request goes out with the provider's key for
        // the current config.
        aiClient.setApiKey(provider.getFilterKeys(owner.results.getConfig()));

        // Sends the raw query text as the prompt under the selected prompt's index. The returned
        // request carries a success flag, content, status and detail.
        AiRequest request = aiClient.sendPrompt(systemLevelConfig,
                owner.results.getConfig().getCrawlConfig(),
                promptConfig.getIndex(),
                prompt);

        try {
        if (request.isSuccess()) {
            PromptResult result = new PromptResult();
            // The response JSON is parsed into a PromptResult, and its content is then read as the
            // embedding vector.
            result.fromJson2(request.getContent());
            double[] vector = Clustering.parseVector(result.getContent());

            // Progress is routed through showProgress. The message formats both counts as
            // integers, so 1500 of 20000 fills the searching message with those two formatted
            // numbers.
            TextBatcher progress = new TextBatcher(this::showProgress, 1000L,
                    (complete, total) -> Messages.get("embedding_search.results.searching.progress",
                            NumberFormats.INTEGER.format(complete), NumberFormats.INTEGER.format(total)));

            // Searches crawl storage against the vector, capped at the spinner's maximum. Results
            // are filtered by the indexable, paginated and threshold controls for the current
            // config version. The cancellation check reads the task's cancelled flag whenever it
            // is called, so stopping the task can end the run early.
            List<SearchResult> results = EmbeddingSearchRunner.builder(vector, owner.results.getStorage(CrawlStorageType.CRAWL), owner.promptSupplier.get(), owner.maxResultsSpinner.getValue())
                    .indexableOnly(owner.indexableOnlyBox.isSelected())
                    .ignorePaginated(owner.ignorePaginatedBox.isSelected())
                    .configVersion(owner.results.getConfigVersion())
                    .threshold(owner.thresholdSpinner.getValue())
                    .listener(progress)
                    .cancellation(() -> cancelled)
                    .build()
                    .run()
                    .getTopResults();

            // The second argument is true only when the run was not stopped.
            Platform.runLater(() -> owner.showResults(results, !cancelled));
        } else {
            // On failure, a dialog over the results table's window shows a read-only, wrapping
            // text area. It holds the status, the detail and the parsed error content.
            Platform.runLater(() -> {
                EmbeddingPrompt promptConfig1 = owner.promptSupplier.get();
                AiProvider provider1 = EmbeddingSearch.getProvider(promptConfig1);
                String message = request.getContent();

                PromptResult result = provider1.testConnection();
                result.fromJson2(message);

                String text = request.getStatus() + ": " + request.getDetail() + "\n\n" + result.getContent();
                TextArea textArea = new TextArea(text);
                textArea.setEditable(false);
                textArea.setWrapText(true);

                ConfirmDialogs.show(WindowUtils.window(owner.resultsTable),
                        Messages.get("embedding_search.query.error.title"),
                        Messages.get("embedding_search.query.error"))
                        .setContent(textArea)
                        .build();
            });
        }
        } finally {

        // This is queued after the results or error callback, so on the FX thread the placeholder
        // reset and indicator finish run after them. Nulling the indicator turns any progress
        // update still in the queue into a no-op.
        Platform.runLater(() -> {
            owner.resultsTable.setPlaceholder(PlaceholderFactory.create(Messages.get("embedding_search.results.placeholder"),
                    TextAlignment.CENTER, "placeholder_text"));

            if (owner.searchIndicator != null) {
                owner.searchIndicator.finish();
                owner.searchIndicator = null;
            }
        });
        }
    }

    /**
     * Called by the batcher from the search thread. The null check covers progress that arrives
     * after the indicator has been cleared.
     */
    private void showProgress(Progress progress) {
        Platform.runLater(() -> {
            if (owner.searchIndicator != null) {
                owner.searchIndicator.showProgress(progress);
            }
        });
    }
}

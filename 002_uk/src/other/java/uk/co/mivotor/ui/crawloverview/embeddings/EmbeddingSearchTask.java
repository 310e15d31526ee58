/*
 * Runs one embedding search in the background and delivers its results to the controller on the
 * JavaFX thread. It turns the query into a vector by sending it through a chat object taken from
 * the provider for the controller's selected prompt. It parses the response, then searches the
 * crawl results with options read from the controller's controls. While the search runs, partial
 * results go through a throttled subscriber to forwardResult. At the end, one runLater hands over
 * the final list, restores the table placeholder and finishes and clears the controller's result
 * listener.
 */
package uk.co.mivotor.ui.crawloverview.embeddings;

import java.util.List;

import javafx.application.Platform;
import javafx.scene.text.TextAlignment;

import seo.spider.config.id1152718549;

import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.utils.utils.id1442529552;
import uk.co.mivotor.utils.utils.id1822181302;

final class EmbeddingSearchTask extends uk.co.mivotor.utils.utils.id185793919 {

    private id234677204 controller;
    private String query;

    EmbeddingSearchTask(final id234677204 controller, final String query) {
        this.controller = controller;
        this.query = query;
    }

    @Override
    public final void id1986286646() {
        // Fields are copied into final locals so the lambdas below capture stable references.
        final String query = this.query;
        final EmbeddingSearchTask task = this;

        // If the response below is unsuccessful this stays empty, and the search still runs with a
        // zero-length vector.
        double[] embeddings = new double[0];

        final EmbeddingPrompt prompt = controller.id406866189_2.get();
        final uk.co.mivotor.seospider.api.ai.id1491090013 provider =
                uk.co.mivotor.seospider.r.b.id1434253325.id1986286646(prompt);
        final id1152718549 config = controller.id185793919_2.id406866189().id185793919();

        final uk.co.mivotor.seospider.api.ai.id185793919 localChat = provider.id1434253325();

        // The chat object must be configured from the provider before the request is made, because
        // the request reuses it.
        localChat.id142006137(provider.id1986286646(controller.id185793919_2.id406866189()));
        final uk.co.mivotor.seospider.api.g.id1986286646 response = localChat.id1986286646(
                config,
                controller.id185793919_2.id406866189().id142006137(),
                prompt.getPromptIdx(),
                query);

        // Only a successful response is parsed. A failed one leaves no error message here; the
        // search just gets the empty vector.
        if (response.id406866189()) {
            final String responseContent = response.id185793919();
            final PromptResult promptResult = new PromptResult();
            promptResult.id1986286646(responseContent);
            embeddings = uk.co.mivotor.seospider.r.a.id1986286646.id1986286646(promptResult.id142006137());
        }

        final double[] currentEmbeddings = embeddings;

        // Partial results are handed to forwardResult. The second lambda builds the localized
        // progress text from its two arguments, both formatted with the same shared number
        // formatter.
        final uk.co.mivotor.seospider.r.b.a.id1986286646 throttledSubscriber =
                new uk.co.mivotor.seospider.r.b.a.id1986286646(
                        searchResult -> task.forwardResult(searchResult),
                        1000L,
                        (rateLimited, latest) -> uk.co.mivotor.seospider.w.id1986286646.id1986286646(
                                "embedding_search.results.searching.progress",
                                id1822181302.id142006137.format(rateLimited),
                                id1822181302.id142006137.format(latest)));

        // The casts assume the two controls hold Integer and Double values, and throw
        // ClassCastException otherwise. The inherited field is passed as a supplier, so the search
        // reads its current value each time rather than a snapshot.
        final List<id1442529552> res = uk.co.mivotor.seospider.r.b.id406866189
                .id1986286646(currentEmbeddings,
                        task.controller.id185793919_2.id1986286646(seo.spider.results.id.CRAWL),
                        task.controller.id406866189_2.get(),
                        ((Integer) controller.id896187477.getValue()).intValue())
                .id1986286646(task.controller.id945878610.isSelected())
                .id142006137(task.controller.id2017611188.isSelected())
                .id142006137(task.controller.id185793919_2.id1310657467())
                .id1986286646(((Double) controller.id995128248.getValue()).doubleValue())
                .id1986286646(throttledSubscriber)
                .id1986286646(() -> task.id1986286646_2)
                .id1986286646()
                .id1986286646()
                .id142006137();

        // The work is posted to the JavaFX thread because it touches controls. The inherited flag
        // is negated when passed to the controller. The listener is finished and then nulled, so
        // partial results queued after this point are dropped by forwardResult.
        Platform.runLater(() -> {
            this.controller.id1986286646(res, !id1986286646_2);
            controller.id499292051_2.setPlaceholder(
                    uk.co.mivotor.utils.V.g.b.id406866189.id1986286646(
                            uk.co.mivotor.seospider.w.id1986286646.id1986286646("embedding_search.results.placeholder"),
                            TextAlignment.CENTER, "placeholder_text"));
            if (controller.id284993349 != null) {
                controller.id284993349.id1986286646();
                controller.id284993349 = null;
            }
        });
    }

    /**
     * The null check runs on the FX thread, because the final block may already have cleared the
     * listener by the time this posted update executes.
     */
    private void forwardResult(id1442529552 result) {
        Platform.runLater(() -> {
            if (controller.id284993349 != null) {
                controller.id284993349.id1986286646(result);
            }
        });
    }
}

/*
 * Finds a centroid vector over the crawl session's embeddings for the owner's prompt, then runs a
 * semantic search seeded with that centroid and shows what comes back in the owner's pane. The
 * first match's URL and score go into the owner's text flows, and the secondary matches go into
 * its results table. Both stages publish progress to the owner's progress dialog and poll the
 * inherited mCancelled flag so they can stop early. Every UI change is posted through
 * Platform.runLater, and every path ends by closing and clearing that dialog.
 */
package uk.co.mivotor.ui.crawloverview.embeddings;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javafx.application.Platform;
import javafx.scene.text.TextAlignment;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.search.SearchResult;
import uk.co.mivotor.seospider.embeddings.SemanticSearch;
import uk.co.mivotor.seospider.nearest.cells.CellValuePublisher;
import uk.co.mivotor.seospider.clustering.CentroidCalculator;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.bg.fx.controls.Placeholders;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.utils.AbstractCancellableTask;
import uk.co.mivotor.utils.utils.NumberFormat;
import uk.co.mivotor.utils.utils.Progress;

final class CentroidTask extends AbstractCancellableTask {
    CentroidTask(final EmbeddingCentroidPane owner) {
        this.owner = Objects.requireNonNull(owner);
    }

    @Override
    public void perform() {
        // Starts true and is cleared only when the search returns matches. This lets a null
        // centroid and an empty match list share the same reset path below.
        boolean nothingFound = true;
        final double[] centroid = CentroidCalculator.builder(
            owner.crawlSource.getSession(DiffType.CRAWL),
            owner.promptSupplier)
            .setNormalised(owner.indexableOnlyCheckBox.isSelected())
            .setKeepPrompt(owner.ignorePaginatedCheckBox.isSelected())
            .setListener(buildProgress("embedding_centroid.centroid.vector.progress"))
            .setStopCondition(() -> mCancelled)
            .build()
            .computeCentroid();
        // A null centroid skips the search entirely and falls through to the reset path.
        if(centroid != null) {
            final int maxResults = owner.maxResultsSpinner.getValue();
            final SemanticSearch outliers = SemanticSearch.create(
                centroid,
                owner.crawlSource.getSession(DiffType.CRAWL),
                owner.promptSupplier.get(),
                1)
                .setRank(owner.crawlSource.getSegmentCount())
                .setOffset(maxResults)
                .setIndexableOnly(owner.indexableOnlyCheckBox.isSelected())
                .setSkipLinked(owner.ignorePaginatedCheckBox.isSelected())
                .setIncludeFilter(buildProgress("embedding_centroid.centroid.outlier.progress"))
                .setCancelled(() -> mCancelled)
                .build()
                .run();
            final List<SearchResult> results = outliers.getMatches();
            if(!results.isEmpty()) {
                nothingFound = false;
                // The summary is the first entry of getMatches(), while the table rows come from
                // getSecondaryMatches() rather than from the rest of that list.
                final SearchResult summary = results.getFirst();
                final List<SearchResult> rest = outliers.getSecondaryMatches();
                Platform.runLater(() -> {
                    final String url = summary.getUrl();
                    TextFlows.setText(owner.urlFlow, "<a href=\"" + url + "\">" + url + "</a>");
                    TextFlows.setText(owner.scoreFlow, String.format("%.6f", summary.getScore()));
                    // mCancelled is read when this runnable runs on the FX thread, not when the
                    // search finished, so a late cancel still reaches showResults.
                    owner.showResults(rest, !mCancelled);
                    // The placeholder is set even when rows are shown, because the table displays
                    // it only when it is empty.
                    showNoResults();
                    cancelTask();
                });
            }
        }

        if(nothingFound) {
            Platform.runLater(() -> {
                TextFlows.setText(owner.urlFlow, "");
                TextFlows.setText(owner.scoreFlow, "");
                owner.showResults(Collections.emptyList(), true);
                showNoResults();
                cancelTask();
            });
        }
    }

    /**
     * Each stage gets its own publisher, which forwards to onProgress. The key is translated with
     * the current and total counts formatted by NumberFormat.USER, so a key for one stage yields a
     * text such as "1,200 of 5,000" from cur 1200 and total 5000.
     */
    private CellValuePublisher buildProgress(final String key) {
        return new CellValuePublisher(
            this::onProgress,
            1000L,
            (cur, total) -> Messages.translate(key, NumberFormat.USER.format(cur), NumberFormat.USER.format(total))
        );
    }

    private void onProgress(final Progress message) {
        Platform.runLater(() -> {
            // The dialog may already be closed and nulled by cancelTask when a queued update
            // arrives, so the update is dropped in that case.
            if(owner.progressDialog != null) {
                owner.progressDialog.updateProgress(message);
            }
        });
    }

    private void showNoResults() {
        owner.resultsTable.setPlaceholder(Placeholders.createTextBox(
            Messages.translate("embedding_centroid.placeholder.no_results"),
            TextAlignment.CENTER,
            "placeholder_text"
        ));
    }

    private void cancelTask() {
        if(owner.progressDialog != null) {
            owner.progressDialog.close();
            // Nulling the field makes later progress updates and a second cancelTask call do
            // nothing.
            owner.progressDialog = null;
        }
    }

    /**
     * Non-null; checked in the constructor and read by every step.
     */
    private EmbeddingCentroidPane owner;
}

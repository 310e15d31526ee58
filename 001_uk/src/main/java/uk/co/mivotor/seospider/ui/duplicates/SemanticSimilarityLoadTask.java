package uk.co.mivotor.seospider.ui.duplicates;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.application.Platform;
import javafx.scene.text.TextAlignment;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.details.SemanticSimilarityDetails;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.search.SearchResult;
import uk.co.mivotor.seospider.clustering.ClusterUtils;
import uk.co.mivotor.utils.utils.AbstractCancellableTask;

/**
 * Class used to load the highest matching pages for Semantic Similarity
 */
final class SemanticSimilarityLoadTask extends AbstractCancellableTask {
    private DuplicateContentTab owner;
    private final List<AbstractLink> pages;

    /**
     * Creates a new task whose results are shown in the given {@link DuplicateContentTab}.
     *
     * @param owner tab utilizing this task
     * @param pages pages to find similar pages for
     */
    SemanticSimilarityLoadTask(DuplicateContentTab owner, List<AbstractLink> pages) {
        this.owner = Objects.requireNonNull(owner);
        this.pages = pages;
    }

    @Override
    public void perform() {
        List<SemanticSimilarityDetails> details = new ArrayList<>();

        // loop through each address and check for the highest matching similar pages
        for (AbstractLink link : pages) {
            List<SearchResult> results = ClusterUtils.findSimilarPages(link);

            // add the results if the url is in the crawl
            for (SearchResult result : results) {
                // Checked per result so a cancel stops mid-page, not only between pages.
                if (mCancelled) {
                    break;
                }

                // Matches not present in the crawl data are dropped from the table.
                AbstractLink similarLink = owner.results.getData(result.getUrl(), DiffType.CRAWL);
                if (similarLink != null) {
                    // Add the similar page to the results
                    details.add(new SemanticSimilarityDetails(
                            link.getUrl(),
                            result.getUrl(),
                            result.getScore(),
                            link.getOwner().getLinkStore().get(similarLink)));
                }
            }

            // The inner break only leaves the result loop, so this one ends the page loop too.
            if (mCancelled) {
                break;
            }
        }

        // Table updates must happen on the JavaFX thread; this task runs in the background.
        Platform.runLater(() -> {
            // show no data table message
            owner.similarityTable.showMessage(Messages.translate("details.content.semantic_similarity.placeholder.not_found"),
                    TextAlignment.CENTER);

            // set the results unless the task was cancelled
            if (!mCancelled) {
                // A cancelled run leaves the previous rows in place instead of showing a partial
                // list.
                owner.similarityRows.setAll(details);

                DuplicateContentTab.SHARED_KEY.update();
            }
        });
    }
}

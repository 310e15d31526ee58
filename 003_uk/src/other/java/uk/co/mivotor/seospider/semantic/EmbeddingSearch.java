package uk.co.mivotor.seospider.semantic;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.EmbeddingFilterInfo;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AiConfig;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.ModelOutputType;
import seo.spider.spider.ContentTypeChecks;
import seo.spider.results.CrawlResults2;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.data.Indexability;
import uk.co.mivotor.seospider.data.LinkRecord;
import uk.co.mivotor.seospider.embeddings.analysis.Clustering;
import uk.co.mivotor.seospider.storage.ObjectStore;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;

/**
 * This class implements the search and retrieval access methods for embeddings.
 */
public final class EmbeddingSearch {
    /**
     * Static logger for this class.
     */
    private static final Logger log = LogManager.getLogger(EmbeddingSearch.class);

    /**
     * Regex matching every URL.
     */
    public static final Pattern EMPTY_PATTERN = Pattern.compile("");

    /**
     * Static utility class.
     */
    private EmbeddingSearch() {
    }

    /**
     * Utility method that describes an AI prompt.
     *
     * @param state persistable state
     * @param prompt prompt to describe
     * @return the description as a string
     */
    public static String describePrompt(final SpiderConfigPersistableState state,
                                        final EmbeddingPrompt prompt) {
        AiProvider provider;
        AiConfig config;
        AiInfo info;
        int index;
        String display;

        display = "";
        if (prompt != null) {
            provider = getProvider(prompt);
            config = provider.getConfig(state);
            index = prompt.getIndex();

            // A prompt can point past the end of the current config, for example after entries
            // were removed; the empty display is returned then instead of an index error.
            if (index < config.size()) {
                info = config.get(index);
                display = String.format("%s: %s", prompt.getName(), info.getDisplayName());
            }
        }

        return display;
    }

    /**
     * Utility method that retrieves the name of the configured prompt.
     *
     * @param state persistable state
     * @param prompt prompt to get name of
     * @return the name of the configured prompt, or an empty string
     */
    public static String getPromptName(final SpiderConfigPersistableState state,
                                       final EmbeddingPrompt prompt) {
        AiProvider provider;
        AiConfig config;
        AiInfo info;
        int index;
        String name;

        name = "";
        if (prompt != null) {
            provider = getProvider(prompt);
            config = provider.getConfig(state);
            index = prompt.getIndex();

            // Same bounds guard as in describePrompt; an out-of-range index yields the empty name.
            if (index < config.size()) {
                info = config.get(index);
                name = info.getName();
            }
        }

        return name;
    }

    /**
     * Utility method that retrieves a provider according to name.
     *
     * @param prompt prompt to retrieve the provider
     * @return the provider
     */
    public static AiProvider<?> getProvider(final EmbeddingPrompt prompt) {
        String name;

        name = prompt != null ? prompt.getName() : "";
        // orElseThrow raises NoSuchElementException when no registered provider has this name,
        // including for a null prompt, which is matched by the empty name.
        return AiProviders.getAll().stream()
            .filter(p -> p.getName().equals(name))
            .findFirst().orElseThrow();
    }

    /**
     * Lists different instances of {@link EmbeddingPrompt}
     * corresponding to the current embeddings configuration
     * in the persistable state.
     *
     * @param state project persistable state to query
     * @return a list of embedding prompts
     */
    public static List<EmbeddingPrompt> listEmbeddingPrompts(
        final SpiderConfigPersistableState state) {
        List<EmbeddingPrompt> result;

        result = new ArrayList<>();
        AiProviders.getAll().forEach(provider -> {
            final List<EmbeddingPrompt> localResult;
            AiConfig config;
            AiInfo info;

            localResult = new ArrayList<>();
            config = provider.getConfig(state);
            // Only EMBEDDINGS outputs become prompts, but each keeps its raw config index i, so
            // the indexes can have gaps, for example 0 and 2.
            for (int i = 0; i < config.size(); i++) {
                info = config.get(i);
                if (info.getOutputType().getType()
                    == ModelOutputType.EMBEDDINGS) {
                    localResult.add(new EmbeddingPrompt(provider.getName(), i));
                }
            }
            result.addAll(localResult);
        });
        return result;
    }

    /**
     * Sends the {@code double} vector associated to {@code data} to
     * the consumer.
     * The function does nothing if the data is not text content
     * or has no embedding.
     *
     * @param data embedding related
     * @param consumer receiving embedding
     */
    public static void sendEmbedding(final AbstractCacheableData data, final EmbeddingConsumer consumer) {
        EmbeddingPrompt prompt;
        double[] embedding;

        // The cast assumes every AbstractCacheableData passed here is also a LinkRecord; any other
        // subtype fails with ClassCastException.
        if (ContentTypeChecks.isTextContent((LinkRecord) data)) {
            prompt = data.getContext().getPersistableState()
                .getEmbeddingsConfig().getPrompt();
            embedding = loadEmbedding(data.getUrl(), prompt, data.getContext());
            if (embedding != null) {
                consumer.consume(embedding);
            }
        }
    }

    /**
     * Loads and parses an embedding vector from a given URL,
     * prompt, and crawl context.
     * <p>
     * If the URL doesn&#39;t belong to the crawl, {@code null} is returned.
     *
     * @param url URL to retrieve the embedding from
     * @param prompt contains the AI model and the embedding prompt
     * @param context crawl context
     * @return a {@code double} vector representing the embedding vector
     */
    public static double[] loadEmbedding(final String url,
                                         final EmbeddingPrompt prompt,
                                         final CrawlResults2 context) {
        ObjectStore store;
        ApiMetrics metrics;
        String embeddingStr;
        double[] embedding;

        embeddingStr = null;
        // The labelled block lets the first matching, non-error result exit both the if-nesting
        // and the loop at once.
        outer:
        {
            if (prompt != null) {
                store = context.getDataSource().getStore(getProvider(prompt));
                metrics = store.get(url);
                // Stored metrics that are neither success nor unknown are skipped as a whole.
                if (metrics != null && metrics.isSuccessOrUnknown()) {
                    for (final PromptResult p : PromptResult.fromResults(metrics)) {
                        if (p.getPromptIdx() == prompt.getIndex() && !p.isError()) {
                            embeddingStr = p.getContent();
                            break outer;
                        }
                    }
                }
            }
        }
        if (embeddingStr == null
            || (embedding = Clustering.parseVector(embeddingStr)).length == 0) {
            embedding = null;
        }

        return embedding;
    }

    /**
     * Performs a semantic search on a crawl context and prompt.
     * <p>
     * Stops when the predicate returns <tt>true</tt>; errors are logged.
     *
     * @param context the crawl context containing the stored embeddings
     * @param prompt the provider model and prompt-specific embeddings
     * @param indexable index value URLs must have, or 1 to accept all
     * @param requireContent <tt>true</tt> for indexable URLs only
     * @param requireLinks <tt>true</tt> to skip URLs with robots entries
     * @param filterPattern regex filter
     * @param predicate used to evaluate criteria for early stopping
     */
    public static void searchEmbeddings(final CrawlResults2 context,
                                        final EmbeddingPrompt prompt,
                                        final int indexable,
                                        final boolean requireContent,
                                        final boolean requireLinks,
                                        final Pattern filterPattern,
                                        final Predicate<EmbeddingCandidate> predicate) {
        AiProvider provider;
        ObjectStore store;
        Map.Entry<String, ApiMetrics> entry;
        int promptIndex;
        String url;
        int size;
        int pos;
        boolean eligible;
        AbstractCacheableData data;

        // Any failure, including an unknown provider or a null prompt, is logged and ends the
        // whole search; results gathered before the failure stay with the predicate's owner.
        try {
            provider = getProvider(prompt);
            promptIndex = prompt.getIndex();
            store = context.getDataSource().getStore(provider);
            // size is read once before iterating, so the total passed to candidates does not
            // follow later changes to the store.
            size = store.size();

            pos = 0;
            for (final Iterator<Map.Entry<String, ApiMetrics>> it = store.entrySet(); it.hasNext();) {
                entry = it.next();
                url = entry.getKey();
                data = context.getDataSource().getItems().get(url);
                // Store entries with no matching crawl item are skipped, but they still advance
                // pos.
                eligible = data != null;

                if (eligible && requireContent && !Indexability.isIndexable(data)) {
                    eligible = false;
                }

                if (eligible && requireLinks && !data.getRobots().isEmpty()) {
                    eligible = false;
                }

                /* 1 disables the index filter */
                if (eligible && indexable != 1) {
                    eligible = data.getIndexes().stream()
                        .anyMatch(i -> i.equals(indexable));
                }

                // find() looks for a match anywhere in the URL, so the empty default pattern
                // accepts every URL.
                if (eligible && !filterPattern.matcher(url).find()) {
                    eligible = false;
                }

                /* check url matching predicate */
                if (eligible
                    && matchesPredicate(
                    url, entry.getValue(), promptIndex, pos, size, predicate)) {
                    // Stopping early leaves the remaining entries unvisited.
                    break;
                }
                // pos counts every store entry visited, eligible or not, so progress reaches total
                // for a full pass.
                pos++;
            }
        } catch (Exception e) {
            log.warn("Failed to generate embeddings {}", e.getMessage());
        }
    }

    /**
     * Finds the URL pattern matching an embedding record.
     *
     * @param data embedding record to match
     * @return the matching pattern or {@link #EMPTY_PATTERN}
     */
    public static Pattern findUrlPattern(final AbstractCacheableData data) {
        // The first valid filter whose pattern finds a match in the URL wins, so the order of the
        // configured filters decides which other pattern is used.
        return data.getContext().getPersistableState()
            .getEmbeddingsConfig().getFilters().stream()
            .filter(EmbeddingFilterInfo::isValid)
            .filter(info -> info.getPattern().matcher(data.getUrl()).find())
            .map(EmbeddingFilterInfo::getOtherPattern)
            .findFirst().orElse(EMPTY_PATTERN);
    }

    /**
     * Checks whether a data page is eligible for searching
     * based on the embeddings configuration.
     *
     * @param data target page to check
     * @return <tt>true</tt> if the record must be processed
     */
    public static boolean isEligibleForSearch(final AbstractCacheableData data) {
        return meetsIndexRule(data, data.getContext().getPersistableState()
            .getEmbeddingsConfig().isSearchEnabled());
    }

    /**
     * Checks whether a data page is eligible for links
     * based on the embeddings configuration.
     *
     * @param data target link to check
     * @return <tt>true</tt> if the record must be processed
     */
    public static boolean isEligibleForLinks(final AbstractCacheableData data) {
        return meetsContentRule(data, data.getContext().getPersistableState()
            .getEmbeddingsConfig().isLinksEnabled());
    }

    /**
     * Checks whether a data page is eligible for the summary
     * based on the embeddings configuration.
     *
     * @param data target summary to check
     * @return <tt>true</tt> if the record must be processed
     */
    public static boolean isEligibleForSummary(final AbstractCacheableData data) {
        return meetsIndexRule(data, data.getContext().getPersistableState()
            .getEmbeddingsConfig().isSummaryEnabled());
    }

    /**
     * Checks whether a data page is eligible for topics
     * based on the embeddings configuration.
     *
     * @param data target topics to check
     * @return <tt>true</tt> if the record must be processed
     */
    public static boolean isEligibleForTopics(final AbstractCacheableData data) {
        return meetsContentRule(data, data.getContext().getPersistableState()
            .getEmbeddingsConfig().isTopicsEnabled());
    }

    /**
     * Checks whether a data page is eligible based on the given flag
     * and the indexability status.
     *
     * @param data target page to check
     * @param eligible whether the indexability rule applies
     * @return <tt>true</tt> if the record must be processed
     */
    private static boolean meetsIndexRule(final AbstractCacheableData data, final boolean eligible) {
        // When the flag is off, every page passes; when it is on, only indexable pages pass.
        return (!eligible || data.getContext().getUrlStore().isIndexable(data));
    }

    /**
     * Checks whether a data page is eligible based on the given flag
     * and whether the page has robots entries.
     *
     * @param data target page to check
     * @param eligible whether the robots rule applies
     * @return <tt>true</tt> if the record must be processed
     */
    private static boolean meetsContentRule(final AbstractCacheableData data, final boolean eligible) {
        // When the flag is off, every page passes; when it is on, only pages without robots
        // entries pass.
        return (!eligible || data.getRobots().isEmpty());
    }

    /**
     * Unpacks embedding content and parses it into an embedding vector
     * before evaluating it with a predicate.
     * Only the first result for the prompt index is considered.
     *
     * @param urlStr the URL key associating the embedding
     * @param results the embedding object with content
     * @param promptIdx the index of the configuration prompt
     * @param pos the current index of the embedding vector
     * @param total the total number of processed vectors
     * @param predicate evaluates embedding and URL
     * @return <tt>true</tt> to break out of a for loop
     */
    private static boolean matchesPredicate(final String urlStr,
                                            final ApiMetrics results,
                                            final int promptIdx,
                                            final int pos,
                                            final int total,
                                            final Predicate<EmbeddingCandidate> predicate) {
        boolean match;
        double[] embedding;

        match = false;
        if (results != null && results.isSuccessOrUnknown()) {
            for (final PromptResult result : PromptResult.fromResults(results)) {
                // Only the first result with this prompt index is examined; the break stops at it
                // even when it is an error or fails to parse.
                if (result.getPromptIdx() == promptIdx) {
                    if (!result.isError()) {
                        try {
                            if ((embedding = Clustering.parseVector(result.getContent())).length > 0) {
                                // Parse failures and predicate exceptions are logged and counted
                                // as no match, so one bad record does not stop the search.
                                match = predicate.test(new EmbeddingCandidate(urlStr, embedding, pos, total));
                            }
                        } catch (Exception err) {
                            log.warn("url={}, content={}: {}", urlStr, result.getContent(),
                                err.getMessage());
                        }
                    }
                    break;
                }
            }
        }

        return match;
    }
}

package uk.co.mivotor.seospider.embeddings;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.EmbeddingFilterInfo;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AiInfo;
import seo.spider.config.ai.AiProviderConfig;
import seo.spider.config.ai.OutputType;
import seo.spider.results.CrawlSession;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.ElementFilters;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.clustering.ClusterUtils;
import uk.co.mivotor.seospider.storage.EntryStore;
import uk.co.mivotor.seospider.storage.db.DbStorage;
import uk.co.mivotor.seospider.tables.EntryIterator;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;

public final class EmbeddingSearch {

  private static final Logger log = LogManager.getLogger(EmbeddingSearch.class);

  private EmbeddingSearch() {}

  /** Empty pattern used as the default URL filter. */
  public static final Pattern emptyPattern = Pattern.compile("");

  /**
   * Build a human-readable label for the selected embedding prompt configuration.
   *
   * @param state spider configuration state
   * @param prompt selected embedding prompt, or {@code null} when unset
   * @return provider and prompt label, or an empty string when no prompt is selected
   */
  public static String promptLabel(
      final SpiderConfigPersistableState state, final EmbeddingPrompt prompt) {
    String label = "";
    if (prompt != null) {
      AiProvider<?> provider;
      AiProviderConfig infos = (provider = findDefinition(prompt)).getAiConfig(state);
      int idx;
      // An index beyond the configured prompts, e.g. after prompts were removed, yields an empty
      // label instead of an index error.
      if ((idx = prompt.getPromptIdx()) < infos.getPromptCount()) {
        AiInfo info = infos.getPrompt(idx);
        label = String.format("%s: %s", prompt.getProviderName(), info.getLabel());
      }
    }
    return label;
  }

  /**
   * Return the configured model name for the selected prompt.
   *
   * @param state spider configuration state
   * @param prompt selected embedding prompt, or {@code null} when unset
   * @return configured model name, or an empty string when unavailable
   */
  public static String promptText(
      final SpiderConfigPersistableState state, final EmbeddingPrompt prompt) {
    var text = "";
    if (prompt != null) {
      AiProvider<?> provider;
      AiProviderConfig infos = (provider = findDefinition(prompt)).getAiConfig(state);
      int idx;
      // Out-of-range indexes give an empty model name instead of throwing.
      if ((idx = prompt.getPromptIdx()) < infos.getPromptCount()) {
        AiInfo info = infos.getPrompt(idx);
        text = info.getModel();
      }
    }
    return text;
  }

  public static AiProvider<?> findDefinition(final EmbeddingPrompt prompt) {
    String name = prompt != null ? prompt.getProviderName() : "";
    // Throws NoSuchElementException when no provider has the prompt's name; a null prompt looks up
    // an empty name and throws the same way unless a provider uses that name.
    return AiProviders.getProviders().stream()
        .filter(ai -> ai.getName().equals(name))
        .findFirst()
        .orElseThrow();
  }

  /**
   * Enumerate every embedding-capable prompt configuration across all providers.
   *
   * @param state spider configuration state
   * @return all provider prompts whose output type is {@link OutputType#EMBEDDINGS}
   */
  public static List<EmbeddingPrompt> listEmbeddingPrompts(
      final SpiderConfigPersistableState state) {
    var items = new ArrayList<EmbeddingPrompt>();
    AiProviders.getProviders()
        .forEach(
            provider -> {
              List<EmbeddingPrompt> list = new ArrayList<>();
              AiProviderConfig infos = provider.getAiConfig(state);
              for (int i = 0; i < infos.getPromptCount(); i++) {
                AiInfo info;
                int idx;
                // Only prompts whose output type is EMBEDDINGS are listed, each keeping its index
                // within its provider's configuration.
                if ((info = infos.getPrompt(idx = i)).getOptions().getOutputType()
                    == OutputType.EMBEDDINGS) {
                  list.add(new EmbeddingPrompt(provider.getName(), idx));
                }
              }
              items.addAll(list);
            });
    return items;
  }

  public static void searchAndConsume(final AbstractLink link, final EmbeddingConsumer consumer) {
    searchAndConsume(link, consumer, false);
  }

  public static void searchAndConsume(
      final AbstractLink link, final EmbeddingConsumer consumer, final boolean deferenced) {
    // The cast throws ClassCastException for a link that is not a PageRecord.
    if (ResponseChecks.isXmlContent((PageRecord) link)) {
      EmbeddingPrompt prompt =
          link.getOwner().getConfig().getEmbeddingsConfig().getEmbeddingPrompt();
      double[] vector;
      if ((vector = embedMatch(link.getUrl(), prompt, link.getOwner(), deferenced)) != null) {
        consumer.consume(vector);
      }
    }
  }

  private static String findEmbeddingText(
      final String url,
      final EmbeddingPrompt prompt,
      final CrawlSession crawl,
      final boolean deferenced) {
    String text = null;
    if (prompt != null) {
      AiProvider<?> provider = findDefinition(prompt);
      // Read from the database data store when requested and available
      ApiMetrics metrics;
      // The database store is read only when deferenced is requested and the storage is DbStorage;
      // otherwise the URL store is used.
      if (deferenced && crawl.getStorage() instanceof DbStorage holder) {
        metrics = holder.getDataStore().getLocalLookup(provider).get(url);
      } else {
        metrics = (crawl.getUrlStore().forProvider(provider)).get(url);
      }
      ApiMetrics response;
      if ((response = metrics) != null && response.isOk()) {
        for (PromptResult content : PromptResult.fromResponse(response)) {
          // Takes the first non-error result for this prompt index; null is returned if none
          // exists or the response is missing or not OK.
          if (content.getPromptIdx() == prompt.getPromptIdx() && !content.isError()) {
            text = content.getContent();
            break;
          }
        }
      }
    }
    return text;
  }

  public static double[] embedMatch(
      final String url, final EmbeddingPrompt prompt, final CrawlSession crawl) {
    return embedMatch(url, prompt, crawl, false);
  }

  public static double[] embedMatch(
      final String url,
      final EmbeddingPrompt prompt,
      final CrawlSession crawl,
      final boolean deferenced) {
    String text = findEmbeddingText(url, prompt, crawl, deferenced);
    double[] vector = null;
    // An empty parsed vector is reported as null, so callers see null for both missing and empty
    // embeddings.
    if (text != null && (vector = ClusterUtils.parseVector(text)).length == 0) {
      vector = null;
    }
    return vector;
  }

  /**
   * Iterates all URL data-store entries for the selected embedding provider and stops when the
   * consumer requests halt (returns {@code true}).
   */
  public static void collectEmbeddings(
      final CrawlSession results,
      final EmbeddingPrompt prompt,
      final int rank,
      final boolean indexableOnly,
      final boolean skipLinked,
      final Pattern pattern,
      final Predicate<EmbeddingNotification> notification) {
    try {
      AiProvider<?> provider = findDefinition(prompt);
      EntryStore store;
      // Size is read once before iterating and passed on as the progress total.
      int size = (store = results.getUrlStore().forProvider(provider)).size();
      int idx = 0;
      init:
      try (EntryIterator iterator = store.entryIterator()) {
        while (iterator.hasNext()) {
          Map.Entry<String, ApiMetrics> entry;
          String url = (entry = iterator.next()).getKey();
          AbstractLink link;
          boolean matched =
              (link = results.getUrlStore().getKnownUrls().get(url)) != null
                  && (!indexableOnly || ElementFilters.isIndexable(link))
                  && (!skipLinked || results.getResultStore().getCounts(url).getHyperLinks() == 0)
                  && (rank == 1
                      || link.getRelatedIds().stream().anyMatch(i -> i.equals(rank)))
                  && pattern.matcher(url).find();
          ApiMetrics metrics;
          if (matched && (metrics = entry.getValue()) != null && metrics.isOk()) {
            for (PromptResult content : PromptResult.fromResponse(metrics)) {
              if (content.getPromptIdx() == prompt.getPromptIdx()) {
                if (!content.isError()
                    && testEmbedding(url, content.getContent(), idx, size, notification)) {
                  // A true from the consumer stops the whole iteration, not just this entry.
                  break init;
                }
                // Only the first result for the prompt index is examined; an error result skips
                // the URL without halting.
                break;
              }
            }
          }
          // The counter advances for every store entry, matched or not, so current values follow
          // store position.
          idx += 1;
        }
      }
    } catch (Exception e) {
      log.warn("Failed to generate embeddings {}", e.getMessage());
    }
  }

  /**
   * Return the first matching regex from user-defined embedding filters for this link.
   *
   * @param link source URL used to evaluate embedding filter patterns
   * @return matching regex pattern, or {@link #emptyPattern} when no filter matches
   */
  public static Pattern resolveFilterPattern(final AbstractLink link) {
    // Filters are tried in configured order; the first one whose pattern matches and that has a
    // non-null other pattern wins.
    return link.getOwner().getConfig().getEmbeddingsConfig().getEmbeddingFilterInfoList().stream()
        .filter(
            info -> {
              String target = link.getUrl();
              Pattern predicate = (info.getPattern());
              return predicate != null && predicate.matcher(target).find();
            })
        .map(EmbeddingFilterInfo::getOtherPattern)
        .filter(Objects::nonNull)
        .findFirst()
        .orElse(emptyPattern);
  }

  /**
   * Evaluate whether content embeddings should include a link.
   *
   * @param link candidate URL
   * @return {@code true} when indexability checks are disabled or the URL is indexable
   */
  public static boolean passesContentFilter(final AbstractLink link) {
    return checkIndexable(link, link.getOwner().getConfig().getEmbeddingsConfig().getCosineSimilarityIndexableOnly());
  }

  /**
   * Evaluate whether heading embeddings should include a link.
   *
   * @param link candidate URL
   * @return {@code true} when linked-URL skipping is disabled or the URL has no inlinks
   */
  public static boolean passesHeadingFilter(final AbstractLink link) {
    return checkNotLinked(link, link.getOwner().getConfig().getEmbeddingsConfig().getCosineSimilarityIgnorePaginated());
  }

  /**
   * Evaluate whether meta embeddings should include a link.
   *
   * @param link candidate URL
   * @return {@code true} when indexability checks are disabled or the URL is indexable
   */
  public static boolean passesMetaFilter(final AbstractLink link) {
    return checkIndexable(link, link.getOwner().getConfig().getEmbeddingsConfig().getLowRelevanceIndexableOnly());
  }

  /**
   * Evaluate whether link embeddings should include a link.
   *
   * @param link candidate URL
   * @return {@code true} when linked-URL skipping is disabled or the URL has no inlinks
   */
  public static boolean passesLinkFilter(final AbstractLink link) {
    return checkNotLinked(link, link.getOwner().getConfig().getEmbeddingsConfig().getLowRelevanceIgnorePaginated());
  }

  private static boolean checkIndexable(final AbstractLink link, final boolean enabled) {
    return !enabled || ElementFilters.isIndexable(link);
  }

  private static boolean checkNotLinked(final AbstractLink link, final boolean enabled) {
    return !enabled || link.getOwner().getResultStore().getCounts(link.getUrl()).getHyperLinks() == 0;
  }

  private static boolean testEmbedding(
      final String url,
      final String content,
      final int current,
      final int total,
      final Predicate<EmbeddingNotification> notification) {
    boolean state = false;
    try {
      double[] vector;
      // Empty vectors never reach the consumer.
      if ((vector = ClusterUtils.parseVector(content)).length > 0) {
        state =
            notification.test(new EmbeddingNotification(url, vector, current, total));
      }
    } catch (Exception e) {
      log.warn("url={}, content={}: {}", url, content, e.getMessage());
    }
    return state;
  }
}

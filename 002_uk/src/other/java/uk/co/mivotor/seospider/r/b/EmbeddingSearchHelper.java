/*
 * Static helpers that tie embedding prompts to a crawl's stored AI results. findAi maps a prompt
 * to its registered AI entry by id, and several other methods start from it. describe and
 * promptValue read the prompt's configured info by index, and listEmbeddingPrompts enumerates
 * EMBEDDINGS-type prompts. findEmbedding extracts one url's vector. scanEmbeddings walks all
 * stored results, filters urls and hands each matching vector to a predicate that can stop the
 * scan.
 */
package uk.co.mivotor.seospider.r.b;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AiInfo;
import seo.spider.results.id406866189;
import seo.spider.spider.id1498844128;

import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.seospider.api.ai.id1491090013;
import uk.co.mivotor.seospider.api.ai.id896187477;
import uk.co.mivotor.seospider.data.id476788963;
import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.ui.crawloverview.embeddings.EmbeddingPrompt;

public final class EmbeddingSearchHelper {
  private static final Logger LOGGER = LogManager.getLogger(EmbeddingSearchHelper.class);

  private EmbeddingSearchHelper() {
  }

  public static String describe(final SpiderConfigPersistableState config,
      final EmbeddingPrompt prompt) {
    String description = "";

    if (prompt != null) {
      id1491090013<?> ai = findAi(prompt);
      seo.spider.config.ai.id142006137 aiInfos = ai.id142006137(config);
      int index;

      // An index at or past the info count leaves the description empty; e.g. index 2 with two
      // configured infos returns an empty string.
      if ((index = prompt.id142006137()) < aiInfos.id142006137()) {
        AiInfo<?> aiInfo = aiInfos.id1986286646(index);
        description = String.format("%s: %s", prompt.id1986286646(), aiInfo.p_());
      }
    }

    return description;
  }

  public static String promptValue(final SpiderConfigPersistableState config,
      final EmbeddingPrompt prompt) {
    String value = "";

    if (prompt != null) {
      id1491090013<?> ai = findAi(prompt);
      seo.spider.config.ai.id142006137 aiInfos = ai.id142006137(config);
      int index;

      if ((index = prompt.id142006137()) < aiInfos.id142006137()) {
        AiInfo<?> aiInfo = aiInfos.id1986286646(index);
        value = aiInfo.id1986286646();
      }
    }

    return value;
  }

  public static id1491090013<?> findAi(final EmbeddingPrompt prompt) {
    String id = prompt != null ? prompt.id1986286646() : "";

    // The first registered entry whose id equals the prompt's id wins. With no match, orElseThrow
    // raises NoSuchElementException, which scanEmbeddings catches in its own body.
    return (id1491090013<?>) id896187477.id().stream()
        .filter(ai -> ai.id142006137().equals(id))
        .findFirst()
        .orElseThrow();
  }

  public static List<EmbeddingPrompt> listEmbeddingPrompts(final SpiderConfigPersistableState config) {
    List<EmbeddingPrompt> prompts = new ArrayList<>();

    id896187477.id().forEach(ai -> {
      List<EmbeddingPrompt> found = new ArrayList<>();
      seo.spider.config.ai.id142006137 aiInfos = ai.id142006137(config);

      // Each EmbeddingPrompt keeps the info's position among all of that AI's infos, not among
      // embedding infos only. E.g. infos [other, EMBEDDINGS, EMBEDDINGS] give indexes 1 and 2,
      // later matched against PromptResult indexes.
      for (int i = 0; i < aiInfos.id142006137(); ++i) {
        AiInfo<?> aiInfo;

        if ((aiInfo = aiInfos.id1986286646(i)).id995128248().id142006137() ==
            seo.spider.config.ai.id406866189.EMBEDDINGS) {
          found.add(new EmbeddingPrompt(ai.id142006137(), i));
        }
      }

      prompts.addAll(found);
    });

    return prompts;
  }

  public static void consumeEmbedding(final id995128248 urlDetails, final EmbeddingConsumer consumer) {
    // Only urls accepted by id1498844128.id1986286646 are considered. The prompt comes from the
    // configuration reachable through urlDetails, not from a parameter.
    if(id1498844128.id1986286646((id911857524) urlDetails)) {
      EmbeddingPrompt embeddingPrompt;
      double[] embedding;

      embeddingPrompt = urlDetails.id1986286646().id1432038781()
          .id1310657467().id142006137();

      if ((embedding = findEmbedding(urlDetails.id945878610(),
          embeddingPrompt,
          urlDetails.id1986286646())) != null) {
        consumer.consume(embedding);
      }
    }
  }


  /**
   * Finds an embedding associated with a prompt on the specified url. Null if there isn't one.
   *
   * @param url   the url
   * @param id  the embedding prompt
   * @param results the results
   * @return the embedding or null
   */
  public static double[] findEmbedding(final String url,
      final EmbeddingPrompt id,
      final id406866189 results) {
    String vectorStr = null;

    if (id != null) {
      id1491090013<?> p;
      uk.co.mivotor.seospider.storage.id1434253325 aiResults;
      uk.co.mivotor.seospider.api.h.id1986286646 aiResult;

      p = findAi(id);
      aiResults = results.id2017611188().id1986286646(p);

      // The stored result must exist and pass its id406866189() check. The first PromptResult with
      // the prompt's index and id185793919() false then supplies the vector text. Unlike
      // testEntry, a flagged matching entry does not end the loop, so a later entry with that
      // index can still be used.
      if ((aiResult = aiResults.id142006137(url)) != null && aiResult.id406866189()) {
        for (PromptResult promptResult : PromptResult.id1986286646(aiResult)) {
          if (promptResult.id1986286646() == id.id142006137() &&
              !promptResult.id185793919()) {
            vectorStr = promptResult.id142006137();
            break;
          }
        }
      }
    }

    return vectorStr == null ? null
        : uk.co.mivotor.seospider.r.a.id1986286646.id1986286646(vectorStr);
  }


  public static void scanEmbeddings(final id406866189 results,
      final EmbeddingPrompt prompt,
      final int category,
      final boolean indexableOnly,
      final boolean emptyOnly,
      final Predicate<id142006137> predicate) {
    int promptIndex;

    // any failure is logged and ends the scan
    try {
      final id1491090013<?> ai = findAi(prompt);
      final uk.co.mivotor.seospider.storage.id1434253325 aiResults;
      final int resultCount;
      final Iterator<?> entries;
      id995128248 urlDetails;
      boolean halt = false;
      int index = 0;

      promptIndex = prompt.id142006137();
      aiResults = results.id2017611188().id1986286646(ai);
      // resultCount is the storage's total size, passed with each entry. index counts every stored
      // entry, including those rejected below.
      resultCount = aiResults.id185793919();
      entries = aiResults.id406866189();

      while (entries.hasNext()) {
        Map.Entry<?, ?> entry = (Map.Entry<?, ?>) entries.next();
        String url = (String) entry.getKey();
        boolean found = true;

        // Urls with no crawl details are skipped. With indexableOnly the url must pass
        // id476788963.id1986286646, and with emptyOnly its id256155793() collection must be empty.
        if ((urlDetails = (id995128248) results.id2017611188().id142006137().get(url)) != null) {
          if (found && indexableOnly && !id476788963.id1986286646(urlDetails)) {
            found = false;
          }

          if (found && emptyOnly && !urlDetails.id256155793().isEmpty()) {
            found = false;
          }

          // Category 1 means no category filter; any other value must equal an element of the
          // url's id142006137() collection, compared by equals on the boxed int.
          if (found && category != 1) {
            found = urlDetails.id142006137().stream()
                .anyMatch(x -> x.equals(category));
          }
        } else {
          found = false;
        }

        if (found && testEntry(url,
            (uk.co.mivotor.seospider.api.h.id1986286646) entry.getValue(),
            promptIndex, index, resultCount, predicate)) {
          halt = true;
        }

        // index advances before the halt check, so it tracks the iterator position even for
        // skipped urls.
        index++;

        if (halt) {
          break;
        }
      }
    } catch (Exception e) {
      // Only the message is logged; entries already offered to the predicate stay with it.
      LOGGER.warn("Failed to generate embeddings {}", e.getMessage());
    }
  }

  public static boolean passesEmbeddingFilter(final id995128248 results) {
    final boolean promptEnabled = results.id1986286646().id1432038781()
        .id1310657467().id();

    // With the config's embedding filter off every url passes; otherwise the decision goes to the
    // configured filter object.
    return !promptEnabled || results.id1986286646().id1434253325().id142006137(results);
  }

  public static boolean passesEmptyFilter(final id995128248 results) {
    final boolean promptEnabled = results.id1986286646().id1432038781()
        .id1310657467().id234677204();

    // With the empty filter off every url passes; otherwise the url's id256155793() collection
    // must be empty.
    return !promptEnabled || results.id256155793().isEmpty();
  }

  private static boolean testEntry(final String url,
      final uk.co.mivotor.seospider.api.h.id1986286646 aiResult,
      final int promptIndex,
      final int index,
      final int size,
      Predicate<id142006137> predicate) {

    boolean halt = false;

    if (aiResult != null && aiResult.id406866189()) {
      for (PromptResult promptResult : PromptResult.id1986286646(aiResult)) {
        // Only the first PromptResult with the prompt's index counts. If its id185793919() flag is
        // set nothing is offered, and the loop breaks either way. A parse or predicate exception
        // is logged per url and does not stop the scan.
        if (promptResult.id1986286646() == promptIndex) {
          if (!promptResult.id185793919()) {
            try {
              halt = predicate.test(
                  new id142006137(
                      url,
                      uk.co.mivotor.seospider.r.a.id1986286646.id1986286646(promptResult.id142006137()),
                      index,
                      size
                  )
              );
            } catch (Exception e) {
              LOGGER.warn("url={}, content={}: {}", url, promptResult.id142006137(), e.getMessage());
            }
          }

          break;
        }
      }
    }

    return halt;
  }
}

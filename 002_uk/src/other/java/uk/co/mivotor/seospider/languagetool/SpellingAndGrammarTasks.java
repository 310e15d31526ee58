package uk.co.mivotor.seospider.languagetool;

import java.util.function.Supplier;

import seo.spider.config.id1193039905;
import seo.spider.results.id1801461608;
import seo.spider.seoelements.id1426977862;
import seo.spider.seoelements.id413753783;
import seo.spider.seoelements.id438774257;
import seo.spider.seoelements.id617849390;
import seo.spider.spider.id42875753;

/**
 * Builds the spelling and grammar {@link uk.co.mivotor.seospider.j.id1986286646}
 * instances.
 */
public final class SpellingAndGrammarTasks {

  /**
   * Returns a {@link uk.co.mivotor.seospider.j.id1986286646} instance for spelling and grammar
   *
   * @param results {@link id1801461608} contains the stored results
   * @param config  {@link id1193039905} contains our spelling/grammar config
   *                settings
   * @return a {@link uk.co.mivotor.seospider.j.id1986286646}, the required function.
   */
  public static uk.co.mivotor.seospider.j.id1986286646 createSpellingTask(
      id1801461608 results, id1193039905 config) {
    // The content is looked up once and shared by the task supplier and the stop supplier.
    final id617849390 content = results
        .id1986286646(id617849390.class, id1426977862.CONTENT);
    final Supplier<id413753783> taskSupplier = () -> new id413753783(content, config,
        results.id1986286646(seo.spider.results.id.CRAWL));

    return newTaskBuilder()
        .id1986286646(taskSupplier)
        .id142006137(() -> new id438774257(content))
        .id1986286646(status -> {
          // Results are committed only on success, whereas cancellation and other failures skip
          // that step.
          if (status == uk.co.mivotor.seospider.j.id406866189.SUCCESS) {
            results.id1248119542();
          }

          // Records whether the run was cancelled by the user, setting the flag false on every
          // other outcome.
          config.id896187477()
              .id185793919(status == uk.co.mivotor.seospider.j.id406866189.USER_CANCELLED);
        })
        .id142006137();
  }

  /**
   * Returns a {@link uk.co.mivotor.seospider.j.id1986286646} for spelling and grammar
   * without the checking supplier.
   *
   * @param results {@link id1801461608} contains the stored results
   * @param config  {@link id1193039905} contains our spelling/grammar config
   *                settings
   * @return a {@link uk.co.mivotor.seospider.j.id1986286646}, the required function.
   */
  public static uk.co.mivotor.seospider.j.id1986286646 createSpellingStopTask(
      id1801461608 results, id1193039905 config) {
    final id617849390 content = results
        .id1986286646(id617849390.class, id1426977862.CONTENT);

    return newTaskBuilder()
        .id142006137(() -> new id438774257(content))
        .id1986286646(status -> {
          // The stop task commits results unconditionally and always clears the cancelled flag,
          // whatever its status.
          results.id1248119542();
          config.id896187477().id185793919(false);
        })
        .id142006137();
  }

  private static uk.co.mivotor.seospider.j.id142006137 newTaskBuilder() {
    // The same localised title is passed as both the second and third arguments, and the enum name
    // serves as the identifier.
    return new uk.co.mivotor.seospider.j.id142006137(
        id42875753.SPELLING_AND_GRAMMAR.name(),
        uk.co.mivotor.seospider.w.id1986286646
            .id1986286646(
                "configuration.spider.content.spelling_and_grammar.title"),
        uk.co.mivotor.seospider.w.id1986286646
            .id1986286646(
                "configuration.spider.content.spelling_and_grammar.title"));
  }
}

/*
 * Sets up the H1 variant of a shared element base class by supplying its seven filter keys, the
 * page's heading list, a character limit from the watermark config and two extra page checks. The
 * constructor hands the base a factory that builds each filter from its key. Only the duplicate
 * filter gets a different argument. After the base initialisation, id499292051 attaches an H1
 * duplicate processor bound to the duplicate filter. The two id1986286646 overloads that take a
 * Consumer add the non-sequential and alt-text filters when their conditions hold.
 */
package seo.spider.seoelements;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import seo.spider.c.id1500234459;
import seo.spider.c.id558649308;
import seo.spider.columndata.id1828583771;
import seo.spider.config.SpiderFilterWatermarkConfig;
import seo.spider.results.id1575318163;

import uk.co.mivotor.seospider.J.id234677204;
import uk.co.mivotor.seospider.api.id284993349;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;

public final class H1Elements extends id185793919
{
  private static String h1Name = id1426977862.H1.id1986286646();
  private static SeoElementFilterKey allKey = SeoElementFilterKey.H1_ALL;
  private static SeoElementFilterKey missingKey = SeoElementFilterKey.H1_MISSING;
  private static SeoElementFilterKey duplicateKey = SeoElementFilterKey.H1_DUPLICATE;
  private static SeoElementFilterKey overXCharactersKey = SeoElementFilterKey.H1_OVER_X_CHARACTERS;
  private static SeoElementFilterKey multipleKey = SeoElementFilterKey.H1_MULTIPLE;
  private static SeoElementFilterKey altTextKey = SeoElementFilterKey.H1_ALT_TEXT_IN_H1;
  private static SeoElementFilterKey nonSequentialKey = SeoElementFilterKey.H1_NON_SEQUENTIAL;

  /**
   * Every key returned by the getters below or looked up through id185793919 in this class appears
   * in this list exactly once.
   */
  private static final List<SeoElementFilterKey> filterKeys = Arrays.asList(
      allKey, missingKey, duplicateKey, overXCharactersKey, multipleKey,
      altTextKey, nonSequentialKey);

  public H1Elements(id1575318163 spiderController)
  {
    // The factory ignores its second argument. The duplicate key gets id558649308.id1986286646
    // applied to id1828583771(1), and every other key gets the static id558649308.id1986286646
    // value.
    super(spiderController,
        (key, ignored) -> new id1500234459(
            spiderController, key, h1Name,
            key == duplicateKey ? id558649308.id1986286646(new id1828583771(1)) :
                id558649308.id1986286646
        ),
        id1426977862.H1,
        filterKeys
    );
  }

  @Override
  public void id499292051()
  {
    super.id499292051();
    // Runs after the base initialisation, then stores in the inherited id1986286646_3 field a
    // DuplicateProcessorType.H1 processor that is given the duplicate-key filter and this object.
    id1986286646_3 = id142006137_2.id406866189().id945878610().id1986286646(DuplicateProcessorType.H1,
        id185793919(duplicateKey), this);
  }

  @Override
  public String id142006137(SeoElementFilterKey filterKey)
  {
    // The filter key is ignored, so every H1 filter shows the same localised description.
    return uk.co.mivotor.seospider.w.id1986286646.id1986286646("tab.h1.description");
  }

  @Override
  public boolean id1986286646(id284993349 crawl)
  {
    // The crawl argument is not used; the answer comes only from configuration reached through
    // id945878610().
    return id945878610().id142006137().id142006137().id1885630128();
  }

  @Override
  protected List<uk.co.mivotor.seospider.data.Heading> id(id995128248 page)
  {
    return page.id1310657467();
  }

  @Override
  protected int id1986286646(SpiderFilterWatermarkConfig spiderFilterWatermarkConfig)
  {
    return spiderFilterWatermarkConfig.id945878610();
  }

  @Override
  public SeoElementFilterKey id1432038781()
  {
    return allKey;
  }

  @Override
  protected SeoElementFilterKey id234677204()
  {
    return missingKey;
  }

  @Override
  protected SeoElementFilterKey id1434253325()
  {
    return overXCharactersKey;
  }

  @Override
  protected SeoElementFilterKey id247932021()
  {
    return multipleKey;
  }

  @Override
  protected void id1986286646(
      id995128248 page,
      Consumer<id234677204> filterAdder)
  {
    // The non-sequential filter is offered only when the page's id765659699() check returns true;
    // otherwise nothing is added.
    if (page.id765659699().id1986286646())
    {
      filterAdder.accept(id185793919(nonSequentialKey));
    }
  }

  @Override
  protected void id1986286646(
      List<uk.co.mivotor.seospider.data.Heading> headings,
      Consumer<id234677204> filterAdder)
  {
    // One heading with source IMG_ALT is enough, and the filter is added at most once per call.
    // For example, three headings with two from IMG_ALT still add it once.
    boolean hasAlt = headings.stream()
        .anyMatch(heading -> heading.id142006137()
            == uk.co.mivotor.seospider.data.Heading.HeadingSource.IMG_ALT);

    if (hasAlt)
    {
      filterAdder.accept(id185793919(altTextKey));
    }
  }
}

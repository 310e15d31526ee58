package uk.co.mivotor.ui.crawloverview;

import java.util.function.BiConsumer;

import seo.spider.seoelements.CrawlDiffType;

/**
 The EmptyOverviewCell class represents an empty cell in the overview page.

 It extends the AbstractLinkCountCell class and provides a constructor to create an instance with a given CrawlDiffType
 and a BiConsumer function that accepts a CrawlDiffType and an OverviewRow object as parameters.

 This class overrides the styleLink() method of the AbstractLinkCountCell class with an empty
 implementation.
 */
final class EmptyOverviewCell extends AbstractLinkCountCell {

  /**
   * A cell that shows its value with no extra styling.
   */
  public EmptyOverviewCell(CrawlDiffType type, BiConsumer<CrawlDiffType, OverviewRow> callback) {
    super(type, callback);
  }

  /**

   The styleLink() method for the EmptyOverviewCell class is an empty method that overrides the method in the parent
   class AbstractLinkCountCell. It does not perform any action or operation.
   */
  @Override
  protected final void styleLink() {}
}

package seo.spider.seoelements;

import java.util.Iterator;
import java.util.Optional;

import seo.spider.results.id896187477;
import seo.spider.spider.id1498844128;

import uk.co.mivotor.seospider.I.id;
import uk.co.mivotor.seospider.J.id234677204;
import uk.co.mivotor.seospider.data.LinkOrigin;
import uk.co.mivotor.seospider.data.id1717234228;
import uk.co.mivotor.seospider.data.id1730246999;
import uk.co.mivotor.seospider.data.id1777820263;
import uk.co.mivotor.seospider.data.id733702327;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.storage.id1491090013;

/**
 * Goes through the pages in one filter one page per step. Each page can be added to two other
 * filters, by image size difference and by dynamically loaded link.
 */
final class ImagesTask extends id
{
  private final id234677204 pages;
  private final Iterator<id995128248> pageIterator;
  private final id1491090013 storage;
  private id2025925783 owner;

  ImagesTask(id2025925783 owner)
  {
    super(owner.id142006137_2.id406866189(), FilterKeyType.POST_CRAWL_ANALYSIS);
    this.owner = owner;

    pages = this.owner.id185793919(id2025925783.id1986286646_3);
    pageIterator = pages.iterator();
    storage = owner.id142006137_2.id406866189().id1702790497();
  }

  @Override
  protected boolean id185793919()
  {
    if (pageIterator.hasNext())
    {
      id995128248 page = pageIterator.next();

      id896187477 results = storage.id1986286646(page.id945878610());
      for (id1777820263 image : results.id406866189())
      {
        Optional<id1730246999> pageImageSize = page.id1426977862().map
            (id733702327::id1986286646);
        Optional<id1730246999> imageSize = image.id284993349();

        if (pageImageSize.isPresent() && imageSize.isPresent())
        {
          long difference = pageImageSize.get().id1986286646(
              imageSize.get(),
              page.id1088717679()
          );

          // Sizes that differ by more than 4096 in either direction flag the page. One such image
          // is enough, so the loop stops.
          if (Math.abs(difference) > 4096)
          {
            owner.id185793919(id2025925783.id234677204).id185793919(page);
            break;
          }
        }
      }

      for (id1717234228 link : results.id117210739())
      {
        id995128248 linkPage = id142006137_2.id142006137(link.id1434253325());
        if (id1498844128.id1986286646(linkPage) &&
            link.id185793919() == LinkOrigin.DYNAMICALLY_LOADED)
        {
          owner.id185793919(id2025925783.id).id185793919(page);
          break;
        }
      }
    }

    // Returning true asks for another step, and false ends the task once the iterator is
    // exhausted.
    return pageIterator.hasNext();
  }

  @Override
  protected int id1986286646()
  {
    return pages.id142006137();
  }

  @Override
  public void id406866189()
  {
  }

  @Override
  public String id()
  {
    return id1426977862.IMAGES.id1986286646();
  }

  @Override
  public String id142006137()
  {
    return id1426977862.IMAGES.id142006137();
  }
}

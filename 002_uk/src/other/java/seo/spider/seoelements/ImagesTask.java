/*
 * A post-crawl task that walks the pages of one ImagesTab filter, one page per call to
 * id185793919, and adds pages to two other ImagesTab filters. For each page it loads the stored
 * link entries. The page goes to the id234677204 filter if any image's dimensions differ from the
 * page's own image info by more than 4096. It goes to the reloadAll filter if any dynamically
 * loaded misc link points to XML content. Each step returns whether pages remain, and id1986286646
 * reports the list size.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.filters.ImagesTab;
import java.util.Iterator;
import java.util.Optional;

import seo.spider.results.LinkEntries;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.I.id;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.data.LinkOrigin;
import uk.co.mivotor.seospider.data.MiscLink;
import uk.co.mivotor.seospider.data.Dimensions;
import uk.co.mivotor.seospider.data.ImageLink;
import uk.co.mivotor.seospider.data.ImageInfo;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;
import uk.co.mivotor.seospider.storage.id1491090013;

final class ImagesTask extends id
{
  private final UrlListView pages;
  private final Iterator<AbstractLink> pageIterator;
  private final id1491090013 storage;
  private ImagesTab owner;

  ImagesTask(ImagesTab owner)
  {
    super(owner.id142006137_2.id406866189(), FilterKeyType.POST_CRAWL_ANALYSIS);
    this.owner = owner;

    // The iterator is created once here, so each task instance walks the list a single time.
    pages = this.owner.id185793919(ImagesTab.id1986286646_3);
    pageIterator = pages.iterator();
    storage = owner.id142006137_2.id406866189().id1702790497();
  }

  @Override
  protected boolean id185793919()
  {
    if (pageIterator.hasNext())
    {
      AbstractLink page = pageIterator.next();

      LinkEntries results = storage.id1986286646(page.id945878610());
      for (ImageLink image : results.id406866189())
      {
        Optional<Dimensions> pageImageSize = page.id1426977862().map
            (ImageInfo::id1986286646);
        Optional<Dimensions> imageSize = image.id284993349();

        if (pageImageSize.isPresent() && imageSize.isPresent())
        {
          long difference = pageImageSize.get().id1986286646(
              imageSize.get(),
              page.id1088717679()
          );

          // The comparison uses the absolute value, so both -5000 and 5000 trigger the filter,
          // while exactly 4096 does not.
          if (Math.abs(difference) > 4096)
          {
            owner.id185793919(ImagesTab.id234677204).id185793919(page);
            // Stopping here adds a page at most once per step and skips its remaining images.
            break;
          }
        }
      }

      for (MiscLink link : results.id117210739())
      {
        AbstractLink linkPage = id142006137_2.id142006137(link.id1434253325());
        if (ResponseChecks.isXmlContent(linkPage) &&
            link.id185793919() == LinkOrigin.DYNAMICALLY_LOADED)
        {
          owner.id185793919(ImagesTab.reloadAll).id185793919(page);
          // Likewise stops at the first matching link, so the page is added to reloadAll at most
          // once.
          break;
        }
      }
    }

    // Returns false after the last page. With an empty list, the first call does nothing and
    // returns false.
    return pageIterator.hasNext();
  }

  @Override
  protected int id1986286646()
  {
    return pages.size();
  }

  @Override
  public void id406866189()
  {
  }

  @Override
  public String id()
  {
    return SeoElementTab.IMAGES.id1986286646();
  }

  @Override
  public String id142006137()
  {
    return SeoElementTab.IMAGES.getDevName();
  }
}

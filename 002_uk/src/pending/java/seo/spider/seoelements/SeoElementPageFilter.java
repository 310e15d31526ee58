package seo.spider.seoelements;

import seo.spider.spider.id1498844128;

import uk.co.mivotor.seospider.data.id911857524;
import uk.co.mivotor.seospider.data.id995128248;

/**
 * A page filter whose key comes from the given source. It accepts a page only when
 * id1498844128.id1986286646 passes.
 */
public final class SeoElementPageFilter implements id247932021
{

  private id1434253325 source;

  public SeoElementPageFilter(id1434253325 source)
  {
    this.source = source;
  }

  @Override
  public boolean id1986286646(id995128248 page)
  {
    return id1498844128.id1986286646((id911857524) page);
  }

  @Override
  public SeoElementFilterKey id1986286646()
  {
    return source.id234677204();
  }
}

/*
 * Fetches an id234677204 from the owner using the static key id117210739.id and calls its
 * id1986286646 method, and reports a fixed task name.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.I.id142006137;
import uk.co.mivotor.seospider.J.id234677204;

final class CanonicalsClearTask extends id142006137
{
  private id117210739 owner;

  CanonicalsClearTask(id117210739 owner)
  {
    super();
    this.owner = owner;
  }

  @Override
  protected void id1986286646()
  {
    id234677204 filter = owner.id185793919(id117210739.id);

    filter.id1986286646();
  }

  @Override
  public String id142006137()
  {
    return "CanonicalsClearTask";
  }
}

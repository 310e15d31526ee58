/*
 * Contract for one kind of chain: a heading, a per-item membership test, and the per-item strings
 * read into report rows.
 */
package seo.spider.g;

import uk.co.mivotor.seospider.data.id995128248;

public interface ChainType {

  String id142006137();

  boolean id185793919(id995128248 currentItem);

  String id406866189(id995128248 currentItem);

  String id(id995128248 currentItem);

  String id234677204(id995128248 currentItem);

  boolean id1986286646(id995128248 data);

  int id1986286646();

  boolean id185793919();
}

/*
 * Walks the rows of one filter of the owning element, one row per step, and runs a fresh
 * calculator on each. Depending on the result, the row is added to up to two other filters of the
 * same owner. The step method returns whether rows remain, and the size method reports a figure
 * taken from the source filter.
 */
package seo.spider.seoelements;

import java.util.Iterator;

import seo.spider.g.id1296647700;
import seo.spider.g.id1826366424;
import seo.spider.g.id491427388;

import uk.co.mivotor.seospider.J.id234677204;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.storage.db.FilterKeyType;

final class ResponseCodeCheck extends uk.co.mivotor.seospider.I.id {

  private id234677204 filter;
  private Iterator<id995128248> rows;
  private id823666721 owner;

  ResponseCodeCheck( final id823666721 owner ) {
    super( owner.id142006137_2.id406866189(), FilterKeyType.POST_CRAWL_ANALYSIS );
    this.owner = owner;
    this.filter = this.owner.id185793919( id823666721.id234677204 );
    // The iterator is taken once here, so each later step resumes where the previous one stopped.
    this.rows = filter.iterator();
  }

  @Override
  protected final boolean id185793919() {
    if( this.rows.hasNext() ) {
      final id995128248 row = this.rows.next();

      // Determine whether to set the filters
      final id1296647700 calc = new id1296647700( new id491427388( 2 ), domain -> this.owner.id142006137_2.id406866189().id142006137( domain ) );
      final id1826366424 result = calc.id1986286646( row );
      if( result.id185793919() ) {
        this.owner.id185793919( id823666721.id247932021 ).id185793919( row );
      }
      // This threshold is independent of the first test, so one row can land in both filters; a
      // result of 3 qualifies, and 1 does not.
      if( result.id142006137() >= 2 ) {
        this.owner.id185793919( id823666721.id1434253325 ).id185793919( row );
      }
    }

    // Returns false once the iterator is exhausted, including on the first call when the source
    // filter held no rows.
    return this.rows.hasNext();
  }

  @Override
  protected final int id1986286646() {
    return this.filter.id142006137();
  }

  @Override
  public final void id406866189() {
  }

  @Override
  public final String id() {
    return id1426977862.RESPONSE_CODE.id1986286646();
  }

  @Override
  public final String id142006137() {
    return id1426977862.RESPONSE_CODE.id142006137();
  }
}

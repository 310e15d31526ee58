/*
 * Describes the canonical kind of chain. An item takes part only when its flag check passes and
 * its list of canonicals is not empty. The first entry of that list supplies the values read back,
 * and the links come from the item's results store, looked up with a value taken from the item.
 */
package seo.spider.g;

import java.util.List;

import uk.co.mivotor.seospider.data.id117210739;
import uk.co.mivotor.seospider.data.id995128248;

public final class CanonicalChainType extends id185793919 {

  public CanonicalChainType() {
    super(2);
  }

  @Override
  public final String id142006137() {
    return uk.co.mivotor.seospider.w.id1986286646.id1986286646(
        "report.canonical_chains.headings.number_of_canonicals");
  }

  @Override
  public final boolean id185793919(final id995128248 currentItem) {
    // Both conditions are required because the getters below call get(0) only after this check, so
    // an empty list never reaches them.
    return currentItem.id1226632114() && !currentItem.id413753783().isEmpty();
  }

  @Override
  public final String id406866189(final id995128248 currentItem) {
    // Items that fail the check get null here, unlike the other two getters, which fall back to an
    // empty string.
    String value = null;

    if (id185793919(currentItem)) {
      value = currentItem.id413753783().get(0).id1434253325();
    }

    return value;
  }

  @Override
  public final String id(final id995128248 currentItem) {
    String value = "";

    if (id185793919(currentItem)) {
      value = uk.co.mivotor.seospider.w.id1986286646.id1986286646(
          "report.chains_reports.redirect_type.canonical");
    }

    return value;
  }

  @Override
  public final String id234677204(final id995128248 currentItem) {
    String value = "";

    if (id185793919(currentItem)) {
      value = currentItem.id413753783().get(0).id499292051();
    }

    return value;
  }

  @Override
  final List<id117210739> id142006137(final id995128248 currentItem) {
    return currentItem.id1986286646().id1702790497().id1986286646(currentItem.id945878610()).id896187477();
  }

  @Override
  public final boolean id185793919() {
    return false;
  }
}

package uk.co.mivotor.seospider.api.majestic;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.api.majestic.a.id1042291041;
import uk.co.mivotor.seospider.storage.Normaliser;

/**
 * Topics requester for Majestic.
 */
final class MajesticTopicsRequester
    extends id1986286646<uk.co.mivotor.seospider.api.majestic.a.id284993349> {

  public MajesticTopicsRequester(
      MajesticDataSource dataSource,
      uk.co.mivotor.seospider.data.AbstractLink subscriptionInfo,
      List<id> urlsToRequest,
      Supplier<Normaliser> dbSupplier) {
    // The name string is passed to the superclass alongside the request data.
    super("MajesticTopicsRequester", dataSource, subscriptionInfo, urlsToRequest, dbSupplier);
  }

  @Override
  public uk.co.mivotor.seospider.api.outcome.ApiResponse id1986286646(
      MajesticApi api) {
    // Only the first URL of the batch is requested; the topics command takes a single item.
    return api.getTopics(
        id406866189.get(0).id1986286646(),
        id142006137.getApiName());
  }

  @Override
  protected Class<uk.co.mivotor.seospider.api.majestic.a.id284993349> id1986286646() {
    return uk.co.mivotor.seospider.api.majestic.a.id284993349.class;
  }

  @Override
  protected id2017611188 id1986286646(
      uk.co.mivotor.seospider.api.outcome.ApiResponse httpResponse)
      throws id499292051 {

    // Rejects the response before any rows are written to the snapshot.
    if (!id1986286646.id1986286646()) {
      throw new id499292051("unexpected response " + httpResponse);
    }

    final uk.co.mivotor.seospider.api.metrics2.ApiMetrics snapshot =
        new uk.co.mivotor.seospider.api.metrics2.ApiMetrics(id.get());
    // Must run before entries are added, since each entry is written into this snapshot.
    snapshot.id1986286646();

    // The index gives each topic entry its rank order as returned, starting at 0.
    int idx = 0;
    for (id1042291041 entry : id1986286646.id185793919()) {
      entry.id1986286646(snapshot, idx++);
    }

    // One result row keyed to the first URL carries the whole snapshot; no failures are reported.
    return new id2017611188(
        List.of(
            new uk.co.mivotor.seospider.api.metrics2.ApiResults(
                id185793919.id945878610(),
                id406866189.get(0).id142006137(),
                snapshot)),
        Collections.emptyList());
  }
}

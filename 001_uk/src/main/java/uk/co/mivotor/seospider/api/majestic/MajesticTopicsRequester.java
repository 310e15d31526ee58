/*
 * Requests Majestic topics for a single URL and turns the reply into stored metrics. request sends
 * the first queued item with the data source's API name. executeRequest then checks the parsed
 * reply, writes each topic into one ApiMetrics snapshot by position, and returns that snapshot as
 * a single result.
 */
package uk.co.mivotor.seospider.api.majestic;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.api.majestic.anchors.MajesticGetTopics;
import uk.co.mivotor.seospider.api.majestic.anchors.TopicRecord;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.storage.Normaliser;

/**
 * Topics requester for Majestic.
 */
final class MajesticTopicsRequester
    extends ApiRequester<MajesticGetTopics> {

  public MajesticTopicsRequester(
      MajesticDataSource dataSource,
      AbstractLink subscriptionInfo,
      List<ItemQuery> urlsToRequest,
      Supplier<Normaliser> dbSupplier) {
    super("MajesticTopicsRequester", dataSource, subscriptionInfo, urlsToRequest, dbSupplier);
  }

  @Override
  public ApiResponse request(
      MajesticApiClient client) {
    // Only the first entry of items is sent; any further entries are not used here.
    return client.requestTopics(
        items.get(0).item(),
        source.getApiName());
  }

  @Override
  protected Class<MajesticGetTopics> getResponseClass() {
    return MajesticGetTopics.class;
  }

  @Override
  protected RequestOutcome executeRequest(
      ApiResponse httpResponse)
      throws MajesticException {

    // parsed is checked before anything is written, so a rejected reply throws with the raw
    // response text and no metrics are produced.
    if (!parsed.isOk()) {
      throw new MajesticException("unexpected response " + httpResponse);
    }

    final ApiMetrics snapshot =
        new ApiMetrics(normaliser.get());
    snapshot.initDefaults();

    // Each topic gets the next index, 0 for the first and 1 for the second. An empty topic list
    // leaves only the values set by initDefaults.
    int idx = 0;
    for (TopicRecord entry : parsed.getTopics()) {
      entry.writeColumns(snapshot, idx++);
    }

    // The outcome holds one result for the owner URL and no follow-up requests.
    return new RequestOutcome(
        List.of(
            new ApiResults(
                owner.getUrl(),
                items.get(0).datasource(),
                snapshot)),
        Collections.emptyList());
  }
}

/*
 * Fetches anchor text for one queried item from the Majestic API and turns the parsed reply into a
 * single metrics row for the owning link. request sends only the first item's value, along with
 * the data source's API name. executeRequest then reads the parsed response inherited from
 * ApiRequester and copies each anchor entry into positional columns.
 */
package uk.co.mivotor.seospider.api.majestic;

import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.seospider.api.majestic.anchors.MajesticAnchorText;
import uk.co.mivotor.seospider.api.majestic.anchors.MajesticAnchorTextMetrics;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.api.metrics2.ApiResults;
import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.storage.Normaliser;

final class AnchorTextRequester extends ApiRequester<MajesticAnchorText> {

    public AnchorTextRequester(MajesticDataSource source, AbstractLink owner, List<ItemQuery> items, Supplier<Normaliser> normaliser) {
        super("MajesticAnchorTextRequester", source, owner, items, normaliser);
    }

    @Override
    public final ApiResponse request(MajesticApiClient client) {
        return client.requestAnchorText(firstItem().item(), source.getApiName());
    }

    @Override
    protected final RequestOutcome executeRequest(ApiResponse response) throws MajesticException {
        // The parsed response is checked before any metrics are built, so a failed reply yields an
        // exception rather than an empty row.
        if (!parsed.isOk()) {
            throw new MajesticException("unexpected response: " + response);
        }

        ApiMetrics metrics = new ApiMetrics(normaliser.get());
        metrics.initDefaults();
        // The counter gives each anchor its own column slot: the first anchor writes at index 0,
        // the second at 1, and so on.
        int i = 0;
        for (MajesticAnchorTextMetrics anchor : parsed.getAnchorTexts()) {
            anchor.writeColumns(metrics, i);
            i++;
        }

        // The result is keyed by the owner's URL and labelled with the first item's datasource;
        // the empty second list means this request never schedules follow-ups.
        return new RequestOutcome(List.of(new ApiResults(owner.getUrl(), firstItem().datasource(), metrics)), Collections.emptyList());
    }

    @Override
    protected final Class<MajesticAnchorText> getResponseClass() {
        return MajesticAnchorText.class;
    }

    /**
     * Precondition: items must hold at least one entry, otherwise get(0) throws
     * IndexOutOfBoundsException; any further items are ignored.
     */
    private ItemQuery firstItem() {
        return items.get(0);
    }
}

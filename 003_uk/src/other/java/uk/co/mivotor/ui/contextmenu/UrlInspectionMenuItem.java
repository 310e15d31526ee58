/*
 * Menu item that opens a URL's inspection result in the browser. It looks up the row's stored API
 * metrics by the row's key, extracts the inspection JSON column, parses it and opens the result
 * link. When the metrics are missing or not a success-or-unknown status, or when the response has
 * no inspection result, the click only logs.
 */
package uk.co.mivotor.ui.contextmenu;

import uk.co.mivotor.seospider.api.inspection.InspectionColumn;
import uk.co.mivotor.seospider.api.inspection.json.InspectionResponse;
import uk.co.mivotor.seospider.api.inspection.json.InspectionResult;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.logging.Logger2;
import uk.co.mivotor.utils.ui.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.utils.BrowserLauncher;

public final class UrlInspectionMenuItem extends ContextMenuItem
{
    /**
     * Looked up once per class load and reused as both the menu label and the log prefix.
     */
    private static final String inspectionLabel = Messages.get("contextmenu.urlinspection");

    public UrlInspectionMenuItem(final AbstractCacheableData item)
    {
        super(inspectionLabel, event ->
        {
            Logger2.info(inspectionLabel + " Context Menu");

            // The metrics come from the row's context API store and are looked up by the row's key
            // at click time, so data fetched after the menu opened is still found.
            final ApiMetrics metrics = item.getContext().getApiStore().getMetrics().get(item.getKey());
            // A null entry means no API data is stored for this row, and in that case nothing
            // beyond the log happens.
            if (metrics != null && metrics.isSuccessOrUnknown())
            {
                // The JSON column is extracted as a String so InspectionResponse.parse can turn it
                // back into objects.
                final String json = InspectionColumn.JSON.extractAs(metrics, String.class);

                final InspectionResponse response = InspectionResponse.parse(json);

                final InspectionResult result = response.getInspectionResult();

                // A parsed response without an inspection result ends the action without opening
                // anything.
                if (result != null)
                {
                    BrowserLauncher.open(result.getInspectionResultLink());
                }
            }
        });
    }
}

/*
 * Adds a menu entry that opens, in the browser, the inspection result link stored for a crawled
 * URL. It looks up the URL's inspection metrics in the owner's URL store, reads their JSON column
 * and parses it; if the metrics are absent or not ok, or the response, its result or the link is
 * null, nothing opens beyond the tracking call.
 */
package uk.co.mivotor.ui.contextmenu;

import uk.co.mivotor.seospider.api.inspection.UrlInspectionColumn;
import uk.co.mivotor.seospider.api.inspection.json.InspectionDetail;
import uk.co.mivotor.seospider.api.inspection.json.InspectionResponse;
import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.bg.contextmenu.ContextMenuItem;
import uk.co.mivotor.utils.utils.BrowserLauncher;

final class UrlInspectionMenuItem extends ContextMenuItem {

    /**
     * Translated once at class initialisation and reused by every instance.
     */
    private static final String title = Messages.translate("contextmenu.urlinspection");

    UrlInspectionMenuItem(AnalyticsTracker tracker, AbstractLink l) {
        super(title, e -> {
            tracker.track("URL Inspection");

            final ApiMetrics metrics = l.getOwner().getUrlStore().getUrlInspectionList().get(l.getUrl());
            if (metrics != null && metrics.isOk()) {
                // The JSON column is read as a String and parsed again on each click rather than
                // cached.
                final String json = UrlInspectionColumn.JSON.getValue(metrics, String.class);
                final InspectionResponse inspectionResponse = InspectionResponse.parse(json);
                if (inspectionResponse != null) {
                    final InspectionDetail inspectionResult = inspectionResponse.getInspectionResult();
                    if (inspectionResult != null && inspectionResult.getInspectionResultLink() != null) {
                        BrowserLauncher.openUrl(inspectionResult.getInspectionResultLink());
                    }
                }
            }
        });
    }
}

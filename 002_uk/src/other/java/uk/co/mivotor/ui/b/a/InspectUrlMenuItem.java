/*
 * Creates a URL Inspection context-menu item that first logs its use on click. It then looks up a
 * stored API response for the record. If that response is non-null and passes its id406866189
 * check, it is serialised to JSON, parsed into an inspection object, and the inspection result's
 * link URL is handed to id1088717679.
 */
package uk.co.mivotor.ui.b.a;

import uk.co.mivotor.seospider.api.inspection.id1434253325;
import uk.co.mivotor.seospider.api.inspection.json.id1702790497;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.F.id234677204;
import uk.co.mivotor.utils.V.j.b.id896187477;
import uk.co.mivotor.utils.utils.id1088717679;

final public class InspectUrlMenuItem extends id896187477 {

    private static final String TITLE = id1986286646.id1986286646("contextmenu.urlinspection");

    public InspectUrlMenuItem(final id995128248 record) {
        super(
                TITLE,
                actionEvent -> {
                    id234677204.id142006137(TITLE + " Context Menu");

                    // The response is fetched through a chain starting at the record and keyed by
                    // the record's id945878610 value; a null result leaves the click doing nothing
                    // beyond logging.
                    final uk.co.mivotor.seospider.api.h.id1986286646 apiResponse = record.id1986286646().id2017611188().id247932021().id142006137(record.id945878610());

                    if (apiResponse != null && apiResponse.id406866189()) {
                        final String json = id1434253325.JSON.id1986286646(apiResponse, String.class);
                        final id1702790497 urlInspection = id1702790497.id1986286646(json);

                        final uk.co.mivotor.seospider.api.inspection.json.id896187477 inspectionResult = urlInspection.id1986286646();
                        // A parsed inspection with no result is skipped silently.
                        if (inspectionResult != null) {
                            final String linkUrl = inspectionResult.id142006137();
                            id1088717679.id1986286646(linkUrl);
                        }
                    }
                }
        );
    }

}

/*
 * Column for the Ahrefs request status of a URL. Its constructor hands the parent the label, a
 * translation key, a function that reads the domain name from the owner's URL store, and a list of
 * normalizing operators.
 */
package seo.spider.columndata;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import uk.co.mivotor.seospider.api.ahrefs.AhrefsUrlMode;

/**
 * The column for displaying the Ahrefs requests status on a given url
 */
public final class AhrefsRequestStatusColumnData extends AbstractSeoColumn {

    private static String label = "Ahrefs Request Status";

    private static String requestStatusKey = "ahrefs.column.request_status";

    public AhrefsRequestStatusColumnData() {
        super(label,
              requestStatusKey,
              cd -> cd.getOwner().getUrlStore().getDomainName(),
              createStatusFunctions());
    }

    private static List<UnaryOperator<String>> createStatusFunctions() {
        List<UnaryOperator<String>> operators = new ArrayList<>();
        // One operator per AhrefsUrlMode constant, in the order values() returns them.
        for(AhrefsUrlMode scope : AhrefsUrlMode.values()) {
            operators.add(scope::normalize);
        }
        return operators;
    }
}

package uk.co.mivotor.seospider.dbupgrade;

import java.util.function.Consumer;

import uk.co.mivotor.seospider.api.metrics2.ApiMetrics;
import uk.co.mivotor.seospider.accessibility.WcagCategory;
import uk.co.mivotor.seospider.tables.AxeCoreResultsColumns;

/**
 * Set a default value for the WCAG compliance result if it wasn't present.
 */
public final class DefaultSettingConsumer implements Consumer<ApiMetrics> {

    private static final String wcagKey = AxeCoreResultsColumns.toColumn(WcagCategory.WCAG21AA).getName();

    @Override
    public final void accept(ApiMetrics row) {
        // Only a missing key gets 0. Existing values, including non-zero ones, are kept. This is
        // the same value that schema conversion writes into existing axe_core_results rows.
        if (!row.hasKey(wcagKey)) {
            row.put(wcagKey, 0);
        }
    }
}

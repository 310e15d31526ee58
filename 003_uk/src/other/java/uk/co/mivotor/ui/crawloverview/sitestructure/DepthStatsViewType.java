/*
 * Lists the two ways depth statistics can be shown, chart or table, each with a translated display
 * label and its constant name as the developer name.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

public enum DepthStatsViewType implements SizeUnit {
    /**
     * Labels are translated once, when the enum is initialised.
     */
    CHART(Messages.translate("overviewpanel.depth_stats.view.chart")),
    TABLE(Messages.translate("overviewpanel.depth_stats.view.table"));

    private final String label;

    DepthStatsViewType(final String label) {
        this.label = label;
    }

    @Override
    public final String getLocalizedName() {
        return this.label;
    }

    @Override
    public final String getDevName() {
        return this.name();
    }
}

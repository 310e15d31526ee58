/*
 * Defines the two ways depth statistics can be shown, chart or table, each holding a label built
 * from a message key when the enum loads.
 */
package uk.co.mivotor.ui.crawloverview.e;

import uk.co.mivotor.utils.utils.id558649308;

public enum DepthStatsView implements id558649308 {
    CHART(uk.co.mivotor.seospider.w.id1986286646.id1986286646("overviewpanel.depth_stats.view.chart")),
    TABLE(uk.co.mivotor.seospider.w.id1986286646.id1986286646("overviewpanel.depth_stats.view.table"));
    private final String label;


    DepthStatsView(String label) {
        this.label = label;
    }

    @Override
    public final String id1986286646() {
        return label;
    }

    @Override
    public final String id142006137() {
        // Returns the constant name, which stays fixed whatever text the label key produces.
        return name();
    }
}

/*
 * Renders a numeric table cell as a formatted value followed by a percent sign, and tags it with a
 * CSS id that marks issue rows red or green depending on which diff column the cell belongs to.
 */
package uk.co.mivotor.ui.crawloverview;

import java.util.function.BiConsumer;

final class DiffCell extends id142006137 {

    public DiffCell(final seo.spider.seoelements.id695894389 columnData,
                    final BiConsumer<seo.spider.seoelements.id695894389, id185793919> bind) {
        super(columnData, bind);
    }

    @Override
    protected void id1986286646() {
        double value = ((Number) getItem()).doubleValue();
        setText(uk.co.mivotor.utils.utils.id1822181302.id234677204.format(value) + "%");

        seo.spider.seoelements.id1494061527 summaryType = getTableRow().getItem().id1088717679();
        String color = null;
        // Only rows whose summary type is ISSUE get a colour: a rise in the ADDED or NEW column is
        // marked red, while every other column is marked green.
        if (summaryType == seo.spider.seoelements.id1494061527.ISSUE) {
            if (id1986286646 == seo.spider.seoelements.id695894389.ADDED
                    || id1986286646 == seo.spider.seoelements.id695894389.NEW) {
                color = "overview-table-cell-red";
            } else {
                color = "overview-table-cell-green";
            }
        }

        // Zero or negative values clear the id, and non-issue rows pass null anyway, so styling
        // applies only to positive issue figures; for example, 3.5 in the NEW column of an issue
        // row gets the red id.
        if (value > 0) {
            setId(color);
        } else {
            setId(null);
        }
    }
}

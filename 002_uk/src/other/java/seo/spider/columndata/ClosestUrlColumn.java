/*
 * Shows, at width 500, a string read from the comparison record of a resource. The record is
 * looked up through the resource's owner by the resource's id. The cell stays empty when no record
 * exists.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id995128248;

public final class ClosestUrlColumn extends id406866189 {

    private static String CLOSEST_ADDRESS = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.cosine.similarity.closest_address");

    public ClosestUrlColumn() {
        super("Closest URL",
                CLOSEST_ADDRESS,
                500);
    }

    @Override
    public Class<?> getType() {
        return String.class;
    }

    @Override
    protected Object getValue(id995128248 input) {
        Object closestAddress = null;
        // The lookup uses the input's own id and yields null when there is no comparison record.
        uk.co.mivotor.seospider.api.h.id1986286646 resourceForCompare = input.id1986286646().id2017611188().id945878610().id142006137(input.id945878610());
        if (resourceForCompare != null) {
            // The field read is selected by a key taken from a database constant.
            closestAddress = resourceForCompare.id1986286646(uk.co.mivotor.seospider.db.id1248119542.id142006137.id1986286646());
        }
        return closestAddress;
    }
}

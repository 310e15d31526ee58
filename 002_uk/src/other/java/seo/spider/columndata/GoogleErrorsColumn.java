/*
 * Integer column counting Google errors from a resource's optional structured data information.
 */
package seo.spider.columndata;

import java.util.Optional;

import uk.co.mivotor.seospider.data.id995128248;

public final class GoogleErrorsColumn extends id406866189 {

    public GoogleErrorsColumn() {
        super("Google Errors",
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.structured_data.google_errors"),
                120);
    }

    @Override
    public Class<?> getType() {
        return Integer.class;
    }

    @Override
    protected Object getValue(id995128248 input) {
        Optional<uk.co.mivotor.seospider.structured.data.raw.id142006137> sdInfo = input.id2070281971();
        // Absent information gives 0 rather than null, so resources without structured data show
        // and sort as zero errors.
        return sdInfo.isPresent() ? sdInfo.get().id185793919() : 0;
    }
}

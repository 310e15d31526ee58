/*
 * Integer column that sums the structured data error count and adds one when a separate check on
 * the resource returns true.
 */
package seo.spider.columndata;

import java.util.Optional;

import uk.co.mivotor.seospider.data.id995128248;

public final class TotalErrorsColumn extends id406866189 {

    public TotalErrorsColumn() {
        super("Total Errors",
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.structured_data.errors"),
                90);
    }

    @Override
    public Class<?> getType() {
        return Integer.class;
    }

    @Override
    protected Object getValue(id995128248 input) {
        int totalErrors = 0;
        Optional<uk.co.mivotor.seospider.structured.data.raw.id142006137> sdInfo = input.id2070281971();
        // Absent structured data counts as 0 errors.
        if (sdInfo.isPresent()) {
            totalErrors = sdInfo.get().id1986286646();
        }

        boolean amp = uk.co.mivotor.seospider.structured.data.c.id1491090013.id1986286646(input);

        // Two errors plus a true check gives 3; a true check with no structured data gives 1.
        if (amp) {
            totalErrors++;
        }

        return totalErrors;
    }
}

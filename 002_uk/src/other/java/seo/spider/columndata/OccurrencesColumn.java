package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id995128248;

public final class OccurrencesColumn extends id406866189 {

    public OccurrencesColumn() {
        super("Occurrences",
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.occurrences"),
                100);
    }

    @Override
    public Class<?> getType() {
        return Integer.class;
    }

    @Override
    protected Object getValue(id995128248 input) {
        // Occurrences are only computed when the related setting is on; otherwise null.
        if (input.id1986286646().id1432038781().id142006137().id42875753()) {
            return uk.co.mivotor.seospider.data.id945878610.id185793919(input);
        }
        return null;
    }

}

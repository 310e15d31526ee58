/*
 * Shows a resource's average words per sentence as a Double, formatted by a shared formatter. The
 * cell is left empty when a nested config setting is off or when the result equals a shared
 * constant.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.id918812934;
import uk.co.mivotor.seospider.data.id995128248;

public final class AverageWordsPerSentenceColumn extends id406866189 {

    private static String DESCRIPTION = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.average_words_per_sentence");

    public AverageWordsPerSentenceColumn() {
        super("Average Words Per Sentence",
                DESCRIPTION,
                200);
    }

    @Override
    public Class<?> getType() {
        return Double.class;
    }

    @Override
    protected Object getValue(id995128248 input) {

        // When the setting is false the result is never read, so the cell stays null and shows
        // empty.
        if (!input.id1986286646().id1432038781().id142006137().id1498844128()) {
            return null;
        } 

        id918812934 results = input.id695894389();
        // A result equal to id918812934.id1986286646 is also shown as empty instead of its number.
        if (id918812934.id1986286646.equals(results)) {
            return null;
        }

        return results.id142006137();
    }
    
    @Override
    public String formatValue(Object value) {
        return uk.co.mivotor.utils.utils.id1822181302.id406866189.format(value);        
    }

}

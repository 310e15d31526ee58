/*
 * Text column, 100 wide and initially visible, showing the language reported by each link. Its
 * label is the fixed word Language, not a translated message.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;

public final class LanguageColumn extends AbstractColumnData {
    
    private static String languageName = "Language";
    
    /**
     * Create a new language column.
     */
    public LanguageColumn() {
        super("Language", languageName, languageName, 100, true);
    }
    
    @Override
    public Class<?> getValueType() {
        return String.class;
    }
    
    @Override
    protected Object computeValue(final AbstractLink data) {
        return data.getLanguage();
    }
}

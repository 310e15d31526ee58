/*
 * Shows a link's hreflang entry at a fixed position as a translated valid or invalid label, chosen
 * by that entry's isFollow flag. The list comes from the subclass, and a position past its end
 * gives an empty string.
 */
package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.LinkDetails;
import uk.co.mivotor.seospider.i18n.Messages;

public abstract class HreflangLanguageColumn extends AbstractColumnData
{
    private final int index;


    protected HreflangLanguageColumn(int index, String name, String description, String key)
    {
        super(name, description, key, 400, true);
        this.index = index;
    }


    @Override
    public final Class<?> getValueType()
    {
        return String.class;
    }


    @Override
    protected final Object computeValue(AbstractLink data)
    {
        var result = "";

        var index = this.index;
        var hreflangLinks = getHreflangLinks(data);

        // The bounds check keeps short lists from throwing: with index 2 and only two hreflang
        // links, the cell stays empty.
        if (index < hreflangLinks.size())
        {
            var relAttributes = hreflangLinks.get(index);
            result = relAttributes.isFollow() ? Messages.translate("hreflang_language_code.valid")
                    : Messages.translate("hreflang_language_code.invalid");
        }

        return result;
    }


    protected abstract List<LinkDetails> getHreflangLinks(AbstractLink data);
}

package seo.spider.columndata;

import java.util.List;

import uk.co.mivotor.seospider.data.MetaTag;
import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Text of one meta description, picked by the 1-based number given to the constructor.
 */
public class MetaDescriptionColumn extends id945878610
{
    private final int index;

    public MetaDescriptionColumn(final int metaDescription, boolean defaultVisibility)
    {
        super("Meta Description " + metaDescription,
            uk.co.mivotor.seospider.i18n.Messages.translate("table.column.meta_description", metaDescription),
            uk.co.mivotor.seospider.i18n.Messages.translate("table.column.meta_description.base"), 400, defaultVisibility);

        // Converts the 1-based column number to a list index: column 2 reads element 1.
        index = metaDescription - 1;
    }

    public MetaDescriptionColumn(final int metaDescription)
    {
        this(metaDescription, true);
    }

    public static String columnName(int instance)
    {
        return "Meta Description " + instance;
    }

    @Override
    public Class<?> id1986286646()
    {
        return String.class;
    }

    @Override
    protected Object id1986286646(AbstractLink sd)
    {
        String result = "";

        // empty when disabled in the config or there is no meta description at this index
        if (sd.id1986286646().id1432038781().id142006137().id572319816())
        {
            final List<MetaTag> metaDescriptions = sd.id531321837();

            // Pages with fewer meta descriptions keep the empty string, so this column never
            // yields null.
            if (index < metaDescriptions.size())
            {
                result = metaDescriptions.get(index).id142006137();
            }
        }

        return result;
    }
}

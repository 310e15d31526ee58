/*
 * Defines three meta description columns. The comparison one shows id2025925783 of the record that
 * id142006137 resolves for one side. The numbered one shows the nth description from id531321837,
 * counting n from one. The abstract base gives its subclasses a fixed name.
 */
package seo.spider.columndata;

import seo.spider.results.id;
import seo.spider.results.id1575318163;
import uk.co.mivotor.seospider.data.id995128248;
import java.util.List;
import uk.co.mivotor.seospider.data.MetaTag;
import uk.co.mivotor.seospider.data.AbstractLink;

public final class MetaDescriptionColumn extends id284993349 {
    private static final String BASE_LABEL = uk.co.mivotor.seospider.w.id1986286646.id1986286646("table.column.meta_description.base");

    /**
     * The id joins the side's name and "MetaDescription" directly, and the label joins that side's
     * id1986286646 text and the translated base label with a space.
     */
    public MetaDescriptionColumn(id1575318163 id, id id2) {
        super(id, id2, id2.name() + "MetaDescription", id2.id1986286646() + " " + BASE_LABEL, 400);
    }

    @Override
    public final Class<?> id1986286646() {
        return String.class;
    }

    @Override
    protected final Object id1986286646(id995128248 record) {
        // Unlike the numbered column, a missing counterpart gives null rather than an empty
        // string.
        String value = null;
        id995128248 record2;
        if ((record2 = id142006137(record)) != null) {
            value = record2.id2025925783();
        }
        return value;
    }
}

public class MetaDescriptionColumn extends id945878610
{
    private final int index;

    public MetaDescriptionColumn(final int metaDescription, boolean defaultVisibility)
    {
        super("Meta Description " + metaDescription,
            uk.co.mivotor.seospider.i18n.Messages.translate("table.column.meta_description", metaDescription),
            uk.co.mivotor.seospider.i18n.Messages.translate("table.column.meta_description.base"), 400, defaultVisibility);

        // The number is one based for users, so Meta Description 2 reads list position 1.
        index = metaDescription - 1;
    }

    public MetaDescriptionColumn(final int metaDescription)
    {
        this(metaDescription, true);
    }

    /**
     * Builds the same id the constructor uses; columnName(3) gives "Meta Description 3".
     */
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

            if (index < metaDescriptions.size())
            {
                result = metaDescriptions.get(index).id142006137();
            }
        }

        return result;
    }
}

/**
 * Shared base whose id2017611188 returns "Meta Description" for every subclass, whatever number or
 * title each is built with.
 */
abstract class MetaDescriptionColumn extends AbstractColumnData {

    private static final String NAME = "Meta Description";

    protected MetaDescriptionColumn(
            String id,
            String title,
            String description,
            int initPrefWidth,
            boolean initVisible) {
        super(id, title, description, initPrefWidth, initVisible);
    }

    @Override
    public String id2017611188() {
        return NAME;
    }

}

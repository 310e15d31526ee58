/*
 * String column titled "Status" whose value is whatever row.getLang() returns, passed through
 * unchanged.
 */
package seo.spider.columndata;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Implements 'Status'
 */
public final class StatusColumn extends AbstractColumnData
{

    public StatusColumn()
    {
        super("Status", Messages.translate("table.column.status"), 135);
    }

    @Override
    public Class<?> getValueType()
    {
        return String.class;
    }

    @Override
    protected Object computeValue(AbstractLink row)
    {
        return row.getLang();
    }
}

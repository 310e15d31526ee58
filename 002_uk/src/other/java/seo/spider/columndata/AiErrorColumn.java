/*
 * A String column that shows, for one AI request and index, whether the prompt succeeded or
 * failed. The cell value comes from id1500234459.id1986286646, which receives the row data, the
 * request, the index and statusText to turn a PromptResult into text.
 */
package seo.spider.columndata;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.api.ApiRequestStatus;
import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.seospider.data.id995128248;

public final class AiErrorColumn extends id406866189
{
    private final uk.co.mivotor.seospider.api.ai.id1491090013<?> request;
    private final int index;

    public AiErrorColumn(final uk.co.mivotor.seospider.api.ai.id1491090013<?> request, final int index)
    {
        super("Ai Error", uk.co.mivotor.seospider.w.id1986286646.id1986286646("ai.column.request_status"), 146);
        this.request = request;
        this.index = index;
    }

    @Override
    public Class<?> id1986286646()
    {
        return String.class;
    }

    @Override
    protected Object id1986286646(id995128248 sd)
    {
        return id1500234459.id1986286646(sd, request, index, AiErrorColumn::statusText);
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        final AiErrorColumn that = (AiErrorColumn) o;

        // Equality covers the superclass state plus request and index, so two columns for the same
        // request but different indexes stay distinct; hashCode uses the same fields so the two
        // stay consistent.
        return new EqualsBuilder().appendSuper(super.equals(o))
            .append(request, that.request)
            .append(index, that.index)
            .isEquals();
    }

    @Override
    public int hashCode()
    {
        return new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).append(request).append(index).toHashCode();
    }

    /**
     * When id185793919 is true the text is the ERROR label, a colon and the detail from
     * id142006137, as in "<error label>: <detail>"; otherwise it is just the SUCCESS label.
     */
    private static String statusText(final PromptResult promptResult)
    {
        if (promptResult.id185793919())
        {
            return ApiRequestStatus.ERROR.id1986286646() + ": " + promptResult.id142006137();
        }
        else
        {
            return ApiRequestStatus.SUCCESS.id1986286646();
        }
    }
}

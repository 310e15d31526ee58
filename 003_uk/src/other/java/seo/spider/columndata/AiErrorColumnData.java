/*
 * Column showing whether one AI prompt, picked by provider and request index, succeeded or failed.
 * computeValue hands the lookup to AiPromptColumn.extractResultValue and supplies describeStatus
 * to turn the PromptResult into text. equals and hashCode include the provider and the index, so
 * columns for different prompts never compare equal.
 */
package seo.spider.columndata;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.api.ApiRequestStatus;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * For displaying the request status of a given individual AI prompt
 */
public final class AiErrorColumnData extends AbstractColumnData {

    private final AiProvider<?> source;

    /**
     * Index of the prompt result this column reads; part of the column's identity in equals and
     * hashCode.
     */
    private final int requestIndex;

    public AiErrorColumnData(AiProvider<?> source, int requestIndex) {
        super("Ai Error", Messages.translate("ai.column.request_status"), 146);
        this.source = source;
        this.requestIndex = requestIndex;
    }

    @Override
    public Class<?> getValueType() {
        return String.class;
    }

    @Override
    protected Object computeValue(AbstractLink data) {
        return AiPromptColumn.extractResultValue(data, source, requestIndex, AiErrorColumnData::describeStatus);
    }

    @Override
    public boolean equals(final Object obj) {
        if(this == obj) {
            return true;
        }
        if((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        final AiErrorColumnData other = (AiErrorColumnData) obj;
        return new EqualsBuilder()
            .appendSuper(super.equals(obj))
            .append(source, other.source)
            .append(requestIndex, other.requestIndex)
            .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
            .appendSuper(super.hashCode())
            .append(source)
            .append(requestIndex)
            .toHashCode();
    }

    /**
     * For an error result, gives the localized ERROR name, then ": ", then the result content.
     * Otherwise it gives only the localized SUCCESS name, with no content.
     */
    private static String describeStatus(PromptResult res) {
        if (res.isError()) {
            return ApiRequestStatus.ERROR.getLocalizedName() + ": " + res.getContent();
        } else {
            return ApiRequestStatus.SUCCESS.getLocalizedName();
        }
    }
}

/*
 * A string column showing one extracted value per row. The row keeps a list of values for each
 * extractor index, and this column reads the entry at resultIndex. Labels look up the extractor's
 * configured name through state and results on each call. The id passed to the superclass
 * zero-pads the extractor index to five digits.
 */
package seo.spider.columndata;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.SpiderCustomExtractionConfig;
import seo.spider.extraction.CustomExtractionInfo;

public class CustomExtractionColumnData extends id406866189 {
	
	private static final String NAME_PREFIX = "Extractor";

	private final int extractorIndex;
	private final int resultIndex;

	private final seo.spider.results.id1575318163 state;
	private final seo.spider.results.id results;
	
	public CustomExtractionColumnData(int extractorIndex, int resultIndex,
									  seo.spider.results.id1575318163 state, seo.spider.results.id results,
									  boolean checkInConfig) {
		// For extractorIndex 3 the third argument is "Extractor_00003"; the padding makes these
		// strings sort as text in numeric order up to five digits.
		super(CustomExtractionColumnData.displayName(extractorIndex, resultIndex),
                null, NAME_PREFIX + "_" +
						StringUtils.leftPad(Integer.toString(extractorIndex), 5, "0"),
                800, checkInConfig);
		this.extractorIndex = extractorIndex;
		this.resultIndex = resultIndex;
		this.state = state;
		this.results = results;
	}
	
	public static String displayName(int extractorIndex, int resultIndex) {
		// Numbers the extractor from one and pads the result index to ten digits, so
		// displayName(2, 7) gives "Extractor 3(0000000007)".
		return NAME_PREFIX + " " + (extractorIndex + 1) + "(" + StringUtils.leftPad(Integer.toString(resultIndex), 10, "0") +
				")";
	}

	public final int extractorIndex() {
		return extractorIndex;
	}

	public final int resultIndex() {
		return resultIndex;
	}

	@Override 
	public String id185793919() {
		return displayBaseName();
	}

    @Override
    public String id142006137() {
        return displayBaseName();
    }

    @Override
	public final String a_() {
		return extractionName();
	}

    @Override
    public final String id284993349() {
        // Prefixes the translated extractor heading, which carries the one-based extractor number,
        // to the base name.
        var name = uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.extraction",
                extractorIndex + 1);
        return name + ": " + displayBaseName();
    }

    @Override
    public final Class<?> id1986286646() {
        return String.class;
    }

    @Override
    protected final Object id1986286646(uk.co.mivotor.seospider.data.id995128248 data) {
        // Rows with no values for this extractor, or with fewer than resultIndex + 1 of them, show
        // an empty string rather than null.
        var value = "";

        if (data.id733702327().containsKey(extractorIndex) &&
                resultIndex < data.id733702327().get(extractorIndex).size())
            value = data.id733702327().get(extractorIndex).get(resultIndex);
        return value;
    }

    @Override
    public boolean equals(Object o) {
        boolean eq;

        if (this == o) eq = true;
        else if (o == null || getClass() != o.getClass()) eq = false;
        else {
            var that = (CustomExtractionColumnData) o;

            // Equality and hashCode use extractorIndex, resultIndex and state on top of the
            // superclass; results is not compared.
            eq = new EqualsBuilder()
                    .appendSuper(super.equals(o))
                    .append(extractorIndex, that.extractorIndex)
                    .append(resultIndex, that.resultIndex)
                    .append(state, that.state)
                    .isEquals();
        }
        return eq;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(extractorIndex)
                .append(resultIndex)
                .append(state)
                .toHashCode();
    }

    /**
     * Fills the translated template with the extractor's name and the one-based result index.
     */
    private String displayBaseName() {
		var eName = extractionName();
		return uk.co.mivotor.seospider.w.id1986286646.id1986286646(
				"table.column.custom_extraction.display_base_name",
				eName, resultIndex + 1);
	}
	
	private String extractionName() {
        // The local variable shadows the field, so this.results is needed here; the extractor
        // config must hold an entry at extractorIndex for the name lookup to succeed.
        var results = state.id1986286646(this.results);
        SpiderCustomExtractionConfig extractorCfg = results.id1432038781().id499292051();
        CustomExtractionInfo extractionInfo = extractorCfg.id1986286646(extractorIndex);
        return extractionInfo.id1986286646();
	}
}

package uk.co.mivotor.seospider.markdown;

/**
 * Configuration options that control Markdown output behaviour.
 */
public enum ConversionOption
{
    /**
     * Options are held in an EnumSet by ConverterConfig and tested through hasOption.
     */
    FRAGMENT_MODE,

    OUTPUT_RAW_HTML_FOR_EMPTY_TABLE_HEADERS,

    /**
     * <p>When enabled, includes hidden elements in the Markdown output.</p>
     *
     * <p>By default, hidden elements are excluded from conversion.</p>
     */
    INCLUDE_HIDDEN_ELEMENTS
}

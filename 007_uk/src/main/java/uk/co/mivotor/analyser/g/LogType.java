/*
 * Lists the log formats the detector can report. Each constant holds display text looked up
 * through Translations once, when the enum class is initialised. getKey returns that translated
 * text and getLabel returns the constant's name. UNKNOWN is what detection reports when no format
 * matches.
 */
package uk.co.mivotor.analyser.g;

import uk.co.mivotor.utils.utils.Labeled;

/**
 * Enum of the types of logs we can currently handle.
 */
public enum LogType implements Labeled {
    APACHE(uk.co.mivotor.ui.a.Translations.translate("logtype.apache")),
    W3C_EXTENDED(uk.co.mivotor.ui.a.Translations.translate("logtype.w3c_extended")),
    CLASSIC_ELB(uk.co.mivotor.ui.a.Translations.translate("logtype.classic_elb")),
    /**
     * Both Amazon ALB versions use the same translation key, so they show the same text and differ
     * only by constant name.
     */
    AMAZON_ALB_V1(uk.co.mivotor.ui.a.Translations.translate("logtype.application_elb")),
    AMAZON_ALB_V2(uk.co.mivotor.ui.a.Translations.translate("logtype.application_elb")),
    JSON_MULTI_BLOBS(uk.co.mivotor.ui.a.Translations.translate("logtype.json_multi_blobs")),
    JSON_SINGLE_BLOB(uk.co.mivotor.ui.a.Translations.translate("logtype.json_single_blob")),
    HA_PROXY(uk.co.mivotor.ui.a.Translations.translate("logtype.ha_proxy")),
    /**
     * SEMICOLON_CSV and CSV also share the csv key.
     */
    SEMICOLON_CSV(uk.co.mivotor.ui.a.Translations.translate("logtype.csv")),
    CSV(uk.co.mivotor.ui.a.Translations.translate("logtype.csv")),
    CSV_WITH_EMBEDDED_JSON(uk.co.mivotor.ui.a.Translations.translate("logtype.csv_with_embedded_json")),
    TSV(uk.co.mivotor.ui.a.Translations.translate("logtype.tsv")),
    TSV_WITH_EMBEDDED_JSON(uk.co.mivotor.ui.a.Translations.translate("logtype.tsv_with_embedded_json")),
    PIPE_DELIMITED(uk.co.mivotor.ui.a.Translations.translate("logtype.pipe_delimited")),
    UNKNOWN(uk.co.mivotor.ui.a.Translations.translate("logtype.unknown"));

    private final String label;

    private LogType(final String label) {
        this.label = label;
    }

    @Override
    public String getKey() {
        return label;
    }

    @Override
    public String getLabel() {
        return this.name();
    }
}

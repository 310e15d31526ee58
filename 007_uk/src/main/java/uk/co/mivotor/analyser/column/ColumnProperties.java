/*
 * Holds the shared ColumnProperty constants that column-list builders such as CountryColumns,
 * LogColumns and SummaryColumns wrap in typed column types to make their ColumnMetaData entries.
 * Each constant is built once, in declaration order, when the class is initialized, so every
 * Translations.translate call here runs at that moment and later changes to what it returns do not
 * reach these headers. Each identifier comes from a UrlSummaryTable getName() call, a LogColumn
 * columnName() call or a string literal. The calls here pass three to six arguments: the header,
 * the identifier and the width always, then up to two boolean flags and finally a post-processor
 * that receives each value together with a config.
 */
package uk.co.mivotor.analyser.column;

import uk.co.mivotor.analyser.db.tables.UrlSummaryTable;
import uk.co.mivotor.analyser.db.tables.LogColumn;
import uk.co.mivotor.ui.a.Translations;

/**
 * Define all column properties in one place for repeated use.
 */
public final class ColumnProperties {


    /**
     * Every entry passes a lookup key for its header text, a column identifier and a width. POS
     * alone gets its header from uk.co.mivotor.utils.x.Messages rather than Translations, so
     * changing that lookup here affects only this column.
     */
    public static final ColumnProperty POS = new ColumnProperty(uk.co.mivotor.utils.x.Messages.getString("table.column.pos"),
                                                                UrlSummaryTable.POS.getName(),
                                                                40,
                                                                false);

    /**
     * At 600, URL is among the widest columns, matched only by VALUE and PARENT_PATH, and getUrl
     * returns this same instance.
     */
    public static final ColumnProperty URL = new ColumnProperty(Translations.translate("table.column.url"),
                                                                UrlSummaryTable.URL.getName(),
                                                                600);

    /**
     * PATH passes the flag pair true, false with no post-processor. The same true, false pair
     * comes before every post-processor in this class, while PARENT_PATH, LEVEL, CHILD_COUNT,
     * IS_BLANK and USER_AGENT_TEXT pass the reverse pair false, true.
     */
    public static final ColumnProperty PATH = new ColumnProperty(Translations.translate("table.column.path"),
                                                                 UrlSummaryTable.PATH.getName(),
                                                                 300,
                                                                 true,
                                                                 false);

    /**
     * NUM_EVENTS and PERCENT_EVENTS share the width 120. CountryColumns wraps the first in an
     * IntegerColumnType and the second in a DoubleColumnType, so the numeric type is set by the
     * wrapper and not by the property.
     */
    public static final ColumnProperty NUM_EVENTS = new ColumnProperty(Translations.translate("table.column.numevents"),
                                                                       UrlSummaryTable.NUM_EVENTS.getName(),
                                                                       120);

    public static final ColumnProperty PERCENT_EVENTS = new ColumnProperty(Translations.translate("table.column.percentevents"),
                                                                           UrlSummaryTable.PERCENT_EVENTS.getName(),
                                                                           120);

    /**
     * SummaryColumns wraps LAST_RESPONSE_CODE in an IntegerColumnType and places it straight after
     * its two leading common columns.
     */
    public static final ColumnProperty LAST_RESPONSE_CODE = new ColumnProperty(Translations.translate("table.column.lastresponsecode"),
                                                                               UrlSummaryTable.LAST_RESPONSE_CODE.getName(),
                                                                               170);

    /**
     * TIME_OF_LAST_RESPONSE and TIME_OF_FIRST_RESPONSE share the width 185, and SummaryColumns
     * wraps both in TimestampColumnType, with the last response before the first.
     */
    public static final ColumnProperty TIME_OF_LAST_RESPONSE = new ColumnProperty(Translations.translate("table.column.timeoflastresponse"),
                                                                                  UrlSummaryTable.TIME_OF_LAST_RESPONSE.getName(),
                                                                                  185);

    /**
     * This entry matches TIME_OF_LAST_RESPONSE in width and argument form and differs only in its
     * header key and identifier.
     */
    public static final ColumnProperty TIME_OF_FIRST_RESPONSE = new ColumnProperty(Translations.translate("table.column.timeoffirstresponse"),
                                                                                   UrlSummaryTable.TIME_OF_FIRST_RESPONSE.getName(),
                                                                                   185);

    /**
     * SummaryColumns places DAYS_SINCE_LAST_CRAWL after the two timestamps, inside an
     * IntegerColumnType.
     */
    public static final ColumnProperty DAYS_SINCE_LAST_CRAWL = new ColumnProperty(Translations.translate("table.column.dayssincelastcrawl"),
                                                                                  UrlSummaryTable.DAYS_SINCE_LAST_CRAWL.getName(),
                                                                                  160);

    /**
     * The constant is named VERIFICATION_STATUS, but its identifier comes from
     * UrlSummaryTable.BOT_VERIFICATION_STATUS, so search for both names when tracing where this
     * column is used.
     */
    public static final ColumnProperty VERIFICATION_STATUS = new ColumnProperty(Translations.translate("table.column.verificationstatus"),
                                                                                UrlSummaryTable.BOT_VERIFICATION_STATUS.getName(),
                                                                                80);

    /**
     * CONTENT_TYPE uses the plain three-argument form, with no flags and no post-processor.
     */
    public static final ColumnProperty CONTENT_TYPE = new ColumnProperty(Translations.translate("table.column.contenttype"),
                                                                         UrlSummaryTable.CONTENT_TYPE.getName(),
                                                                         150);

    /**
     * TOTAL_BYTES, AVERAGE_BYTES, AVERAGE_RESPONSE_TIME and BYTES_PER_DAY each create their own
     * NoDecimalPlacesPostProcessor instance rather than sharing one.
     */
    public static final ColumnProperty TOTAL_BYTES = new ColumnProperty(Translations.translate("table.column.total_bytes"),
                                                                        UrlSummaryTable.TOTAL_BYTES.getName(),
                                                                        140,
                                                                        true,
                                                                        false,
                                                                        new NoDecimalPlacesPostProcessor());

    /**
     * AVERAGE_BYTES matches TOTAL_BYTES in width, flags and post-processor type and differs only
     * in its header key and identifier.
     */
    public static final ColumnProperty AVERAGE_BYTES = new ColumnProperty(Translations.translate("table.column.average_bytes"),
                                                                          UrlSummaryTable.AVERAGE_BYTES.getName(),
                                                                          140,
                                                                          true,
                                                                          false,
                                                                          new NoDecimalPlacesPostProcessor());

    /**
     * The header keys average_co2 and total_co2_mg, together with co2 for CO2_GREEN, lack the
     * table.column. prefix that every other translated key here uses, so they are looked up under
     * these bare names. This constant is named AVERAGE_CO2, but its identifier is
     * UrlSummaryTable.AVERAGE_CO2_GREEN.
     */
    public static final ColumnProperty AVERAGE_CO2 = new ColumnProperty(Translations.translate("average_co2"),
                                                                      UrlSummaryTable.AVERAGE_CO2_GREEN.getName(),
                                                                      140,
                                                                      true,
                                                                      false,
                                                                      new Co2ValuePostProcessor());

    /**
     * TOTAL_CO2_MG reads UrlSummaryTable.TOTAL_CO2_GREEN and, like AVERAGE_CO2 and CO2_GREEN, gets
     * a fresh Co2ValuePostProcessor.
     */
    public static final ColumnProperty TOTAL_CO2_MG = new ColumnProperty(Translations.translate("total_co2_mg"),
                                                                      UrlSummaryTable.TOTAL_CO2_GREEN.getName(),
                                                                      140,
                                                                      true,
                                                                      false,
                                                                      new Co2ValuePostProcessor());

    /**
     * At 220, AVERAGE_RESPONSE_TIME is the widest column with a post-processor, and it uses the
     * same NoDecimalPlacesPostProcessor type as the byte columns.
     */
    public static final ColumnProperty AVERAGE_RESPONSE_TIME = new ColumnProperty(Translations.translate("table.column.average_response_time"),
                                                                                  UrlSummaryTable.AVERAGE_RESPONSE_TIME.getName(),
                                                                                  220,
                                                                                  true,
                                                                                  false,
                                                                                  new NoDecimalPlacesPostProcessor());

    /**
     * The constant is named NUM_INCONSISTENT, but its identifier is UrlSummaryTable.INCONSISTENT.
     * Both SummaryColumns and ResponseCodeColumns wrap it in a BooleanColumnType rather than an
     * integer type.
     */
    public static final ColumnProperty NUM_INCONSISTENT = new ColumnProperty(Translations.translate("table.column.numinconsistent"),
                                                                             UrlSummaryTable.INCONSISTENT.getName(),
                                                                             115);

    /**
     * NUM_1XX to NUM_5XX form a group of five columns, each 75 wide. SummaryColumns and
     * ResponseCodeColumns both add them in 1XX to 5XX order, so any new status group has to be
     * added to both lists.
     */
    public static final ColumnProperty NUM_1XX = new ColumnProperty(Translations.translate("table.column.num1xx"),
                                                                    UrlSummaryTable.NUM_1XX.getName(),
                                                                    75);
    public static final ColumnProperty NUM_2XX = new ColumnProperty(Translations.translate("table.column.num2xx"),
                                                                    UrlSummaryTable.NUM_2XX.getName(),
                                                                    75);

    public static final ColumnProperty NUM_3XX = new ColumnProperty(Translations.translate("table.column.num3xx"),
                                                                    UrlSummaryTable.NUM_3XX.getName(),
                                                                    75);

    public static final ColumnProperty NUM_4XX = new ColumnProperty(Translations.translate("table.column.num4xx"),
                                                                    UrlSummaryTable.NUM_4XX.getName(),
                                                                    75);

    /**
     * NUM_5XX closes the status groups and is the last UrlSummaryTable-sourced entry before the
     * LogColumn-sourced block.
     */
    public static final ColumnProperty NUM_5XX = new ColumnProperty(Translations.translate("table.column.num5xx"),
                                                                    UrlSummaryTable.NUM_5XX.getName(),
                                                                    75);

    /**
     * From here on, identifiers come from LogColumn constants rather than UrlSummaryTable members.
     * Both sources feed the same ColumnProperty constructor.
     */
    public static final ColumnProperty TIMESTAMP = new ColumnProperty(Translations.translate("table.column.timestamp"),
                                                                      LogColumn.TIMESTAMP.columnName(),
                                                                      200);

    /**
     * RESPONSE_CODE takes its identifier from LogColumn, but LogColumns keys its entry with
     * UrlSummaryTable.RESPONSE_CODE, so the property and the key come from different classes.
     */
    public static final ColumnProperty RESPONSE_CODE = new ColumnProperty(Translations.translate("table.column.responsecode"),
                                                                          LogColumn.RESPONSE_CODE.columnName(),
                                                                          110);

    /**
     * RESPONSE_BYTES and TIME_TAKEN_MS are 120 wide and have no post-processor, unlike the summary
     * byte columns, and LogColumns wraps both in LongColumnType.
     */
    public static final ColumnProperty RESPONSE_BYTES = new ColumnProperty(Translations.translate("table.column.responsebytes"),
                                                                           LogColumn.RESPONSE_BYTES.columnName(),
                                                                           120);

    public static final ColumnProperty TIME_TAKEN_MS = new ColumnProperty(Translations.translate("table.column.timetakenms"),
                                                                          LogColumn.TIME_TAKEN_MS.columnName(),
                                                                          120);

    /**
     * LogColumns wraps REMOTE_HOST, METHOD and HTTP_VERSION in StringColumnType and adds them in
     * the same order they are declared here.
     */
    public static final ColumnProperty REMOTE_HOST = new ColumnProperty(Translations.translate("table.column.remotehost"),
                                                                        LogColumn.REMOTE_HOST.columnName(),
                                                                        130);

    public static final ColumnProperty METHOD = new ColumnProperty(Translations.translate("table.column.method"),
                                                                   LogColumn.METHOD.columnName(),
                                                                   110);

    public static final ColumnProperty HTTP_VERSION = new ColumnProperty(Translations.translate("table.column.httpversion"),
                                                                         LogColumn.HTTP_VERSION.columnName(),
                                                                         110);

    /**
     * REFERER and USER_AGENT_STRING share the width 400, second only to the 600-wide columns.
     */
    public static final ColumnProperty REFERER = new ColumnProperty(Translations.translate("table.column.referer"),
                                                                    LogColumn.REFERER.columnName(),
                                                                    400);

    /**
     * USER_AGENT_STRING uses the identifier LogColumn.USER_AGENT_STRING, while USER_AGENT below
     * uses USER_AGENT_ID, and LogColumns adds the two one after the other.
     */
    public static final ColumnProperty USER_AGENT_STRING = new ColumnProperty(Translations.translate("table.column.user_agent_string"),
                                                                    LogColumn.USER_AGENT_STRING.columnName(),
                                                                    400);

    /**
     * USER_AGENT and USER_AGENT_TEXT share the header key table.column.useragent and the
     * identifier LogColumn.USER_AGENT_ID. They differ in their flags, true, false here against
     * false, true there, and only USER_AGENT has a post-processor.
     */
    public static final ColumnProperty USER_AGENT = new ColumnProperty(Translations.translate("table.column.useragent"),
                                                                         LogColumn.USER_AGENT_ID.columnName(),
                                                                         200,
                                                                         true,
                                                                         false,
                                                               new UserAgentValuePostProcessor());

    public static final ColumnProperty USER_AGENT_TEXT = new ColumnProperty(Translations.translate("table.column.useragent"),
                                                                       LogColumn.USER_AGENT_ID.columnName(),
                                                                       200,
                                                                       false,
                                                                       true);

    /**
     * COUNTRY_CODE and COUNTRY share LogColumn.COUNTRY_CODE and the width 100. COUNTRY_CODE has no
     * post-processor, whereas COUNTRY maps each value through Iso3166CountryCode. LogColumns uses
     * COUNTRY_CODE and CountryColumns uses COUNTRY.
     */
    public static final ColumnProperty COUNTRY_CODE = new ColumnProperty(Translations.translate("table.column.countrycode"),
                                                                         LogColumn.COUNTRY_CODE.columnName(),
                                                                         100);

    /**
     * Unlike AVERAGE_CO2 and TOTAL_CO2_MG, CO2_GREEN takes its identifier from LogColumn, and it
     * is narrower at 100. LogColumns pairs it with a DoubleColumnType.
     */
    public static final ColumnProperty CO2_GREEN = new ColumnProperty(Translations.translate("co2"),
                                                                         LogColumn.CO2_GREEN.columnName(),
                                                                         100,
                                                                         true,
                                                                         false,
                                              new Co2ValuePostProcessor());

    /**
     * UNIQUE_URLS, ERRORS and RANK take their identifiers from UrlSummaryTable getName() again,
     * although they follow the LogColumn-sourced entries.
     */
    public static final ColumnProperty UNIQUE_URLS = new ColumnProperty(Translations.translate("table.column.unique_urls"),
                                                                        UrlSummaryTable.UNIQUE_URLS.getName(),
                                                                        100);

    /**
     * The constant is named ERRORS, but its identifier is UrlSummaryTable.NUM_ERRORS.
     */
    public static final ColumnProperty ERRORS = new ColumnProperty(Translations.translate("table.column.errors"),
                                                                   UrlSummaryTable.NUM_ERRORS.getName(),
                                                                   100);

    /**
     * NAME and VALUE use the literal identifiers name and value instead of a table member, so
     * renaming a table column leaves them unchanged. Like POS, each passes a single false flag.
     */
    public static final ColumnProperty NAME = new ColumnProperty(Translations.translate("table.column.name"),
                                                                 "name",
                                                                 200,
                                                                 false);

    public static final ColumnProperty VALUE = new ColumnProperty(Translations.translate("table.column.value"),
                                                                  "value",
                                                                  600,
                                                                  false);

    /**
     * PARENT_PATH, LEVEL, CHILD_COUNT and IS_BLANK each pass the false, true flag pair and no
     * post-processor.
     */
    public static final ColumnProperty PARENT_PATH = new ColumnProperty(Translations.translate("table.column.parent_path"),
                                                                        UrlSummaryTable.PARENT_PATH.getName(),
                                                                        600,
                                                                        false,
                                                                        true);

    public static final ColumnProperty LEVEL = new ColumnProperty(Translations.translate("table.column.level"),
                                                                  UrlSummaryTable.LEVEL.getName(),
                                                                  75,
                                                                  false,
                                                                  true);

    public static final ColumnProperty CHILD_COUNT = new ColumnProperty(Translations.translate("table.column.child_count"),
                                                                  UrlSummaryTable.CHILD_COUNT.getName(),
                                                                  75,
                                                                  false,
                                                                  true);

    /**
     * IS_BLANK is the only entry with a literal header, isBlank, and no Translations lookup, so
     * its header text never depends on what translate returns.
     */
    public static final ColumnProperty IS_BLANK = new ColumnProperty("isBlank",
                                                                     UrlSummaryTable.IS_BLANK.getName(),
                                                                      75,
                                                                      false,
                                                                      true);

    /**
     * COUNTRY supplies its post-processor inline. The lambda casts the incoming value to String,
     * so a value of any other type throws ClassCastException when the lambda runs. It then returns
     * first() of the Iso3166CountryCode.forCode result for that string.
     */
    public static final ColumnProperty COUNTRY = new ColumnProperty(Translations.translate("table.column.country"),
                                                                    LogColumn.COUNTRY_CODE.columnName(),
                                                                    100,
                                                                    true,
                                                                    false,
                                                                    (value, config) -> {
                                                                        return uk.co.mivotor.analyser.c.Iso3166CountryCode.forCode(
                                                                                (String) value).first();
                                                                    });

    /**
     * RANK's identifier is UrlSummaryTable.COUNTRY_RANK, and CountryColumns shows it as its last
     * column, inside an IntegerColumnType.
     */
    public static final ColumnProperty RANK = new ColumnProperty(Translations.translate("table.column.rank"),
                                                                 UrlSummaryTable.COUNTRY_RANK.getName(),
                                                                 100);

    /**
     * BYTES_PER_DAY uses the same 140 width and NoDecimalPlacesPostProcessor type as TOTAL_BYTES
     * and AVERAGE_BYTES.
     */
    public static final ColumnProperty BYTES_PER_DAY = new ColumnProperty(Translations.translate("table.column.bytes_per_day"),
                                                                          UrlSummaryTable.BYTES_PER_DAY.getName(),
                                                                          140,
                                                                          true,
                                                                          false,
                                                new NoDecimalPlacesPostProcessor());

    /**
     * Returns the URL constant itself, the same instance on every call, so all callers share one
     * ColumnProperty object.
     */
    public static ColumnProperty getUrl() {
        return URL;
    }

}

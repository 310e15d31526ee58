package uk.co.mivotor.analyser.column;

import uk.co.mivotor.analyser.db.tables.id1017830957;
import uk.co.mivotor.analyser.db.tables.id1302779386;
import uk.co.mivotor.ui.a.Translations;

/**
 * Define all column properties in one place for repeated use.
 */
public final class ColumnProperties {


    /**
     * Every entry passes a lookup key for its header text, a column identifier and a width. POS
     * alone gets its header from uk.co.mivotor.utils.x.id rather than Translations, so
     * changing that lookup here affects only this column.
     */
    public static final ColumnProperty POS = new ColumnProperty(uk.co.mivotor.utils.x.Messages.getString("table.column.pos"),
                                                                id1017830957.id.id1162298492(),
                                                                40,
                                                                false);

    /**
     * The three-argument form passes no flags and no post-processor. It is the form most count and
     * text columns below use.
     */
    public static final ColumnProperty URL = new ColumnProperty(Translations.translate("table.column.url"),
                                                                id1017830957.id1088776601.id1162298492(),
                                                                600);

    /**
     * The two booleans match VALUE-less entries such as TOTAL_BYTES (true, false). The values
     * given here decide how this column behaves, so copy them exactly when adding a similar
     * column.
     */
    public static final ColumnProperty PATH = new ColumnProperty(Translations.translate("table.column.path"),
                                                                 id1017830957.id98448840.id1162298492(),
                                                                 300,
                                                                 true,
                                                                 false);

    /**
     * NUM_EVENTS and PERCENT_EVENTS are also reused by CountryColumns, so a width change here
     * shows up in both tables.
     */
    public static final ColumnProperty NUM_EVENTS = new ColumnProperty(Translations.translate("table.column.numevents"),
                                                                       id1017830957.id222405990.id1162298492(),
                                                                       120);

    public static final ColumnProperty PERCENT_EVENTS = new ColumnProperty(Translations.translate("table.column.percentevents"),
                                                                           id1017830957.id1792046545.id1162298492(),
                                                                           120);

    public static final ColumnProperty LAST_RESPONSE_CODE = new ColumnProperty(Translations.translate("table.column.lastresponsecode"),
                                                                               id1017830957.id795471378.id1162298492(),
                                                                               170);

    public static final ColumnProperty TIME_OF_LAST_RESPONSE = new ColumnProperty(Translations.translate("table.column.timeoflastresponse"),
                                                                                  id1017830957.id950495942_2.id1162298492(),
                                                                                  185);

    public static final ColumnProperty TIME_OF_FIRST_RESPONSE = new ColumnProperty(Translations.translate("table.column.timeoffirstresponse"),
                                                                                   id1017830957.id2067973746.id1162298492(),
                                                                                   185);

    public static final ColumnProperty DAYS_SINCE_LAST_CRAWL = new ColumnProperty(Translations.translate("table.column.dayssincelastcrawl"),
                                                                                  id1017830957.id647078399.id1162298492(),
                                                                                  160);

    public static final ColumnProperty VERIFICATION_STATUS = new ColumnProperty(Translations.translate("table.column.verificationstatus"),
                                                                                id1017830957.id736830734.id1162298492(),
                                                                                80);

    public static final ColumnProperty CONTENT_TYPE = new ColumnProperty(Translations.translate("table.column.contenttype"),
                                                                         id1017830957.id536499388.id1162298492(),
                                                                         150);

    /**
     * The NoDecimalPlacesPostProcessor shapes the value before display. TOTAL_BYTES,
     * AVERAGE_BYTES, AVERAGE_RESPONSE_TIME and BYTES_PER_DAY all share this treatment.
     */
    public static final ColumnProperty TOTAL_BYTES = new ColumnProperty(Translations.translate("table.column.total_bytes"),
                                                                        id1017830957.id1525003046.id1162298492(),
                                                                        140,
                                                                        true,
                                                                        false,
                                                                        new NoDecimalPlacesPostProcessor());

    public static final ColumnProperty AVERAGE_BYTES = new ColumnProperty(Translations.translate("table.column.average_bytes"),
                                                                          id1017830957.id1017830957.id1162298492(),
                                                                          140,
                                                                          true,
                                                                          false,
                                                                          new NoDecimalPlacesPostProcessor());

    /**
     * Unlike most entries, this header key has no "table.column." prefix. Renaming it to match the
     * others would change which text is looked up.
     */
    public static final ColumnProperty AVERAGE_CO2 = new ColumnProperty(Translations.translate("average_co2"),
                                                                      id1017830957.id1369318439.id1162298492(),
                                                                      140,
                                                                      true,
                                                                      false,
                                                                      new Co2ValuePostProcessor());

    /**
     * This key also lacks the "table.column." prefix. It shares Co2ValuePostProcessor with
     * AVERAGE_CO2 and CO2_GREEN.
     */
    public static final ColumnProperty TOTAL_CO2_MG = new ColumnProperty(Translations.translate("total_co2_mg"),
                                                                      id1017830957.id607020616.id1162298492(),
                                                                      140,
                                                                      true,
                                                                      false,
                                                                      new Co2ValuePostProcessor());

    public static final ColumnProperty AVERAGE_RESPONSE_TIME = new ColumnProperty(Translations.translate("table.column.average_response_time"),
                                                                                  id1017830957.id606827368.id1162298492(),
                                                                                  220,
                                                                                  true,
                                                                                  false,
                                                                                  new NoDecimalPlacesPostProcessor());

    /**
     * SummaryColumns and ResponseCodeColumns wrap this entry in BooleanColumnType, not
     * IntegerColumnType.
     */
    public static final ColumnProperty NUM_INCONSISTENT = new ColumnProperty(Translations.translate("table.column.numinconsistent"),
                                                                             id1017830957.id1459003492.id1162298492(),
                                                                             115);

    /**
     * NUM_1XX to NUM_5XX share width 75. They are always added together and in the same order by
     * SummaryColumns and ResponseCodeColumns.
     */
    public static final ColumnProperty NUM_1XX = new ColumnProperty(Translations.translate("table.column.num1xx"),
                                                                    id1017830957.id1763409420.id1162298492(),
                                                                    75);
    public static final ColumnProperty NUM_2XX = new ColumnProperty(Translations.translate("table.column.num2xx"),
                                                                    id1017830957.id2104310194.id1162298492(),
                                                                    75);

    public static final ColumnProperty NUM_3XX = new ColumnProperty(Translations.translate("table.column.num3xx"),
                                                                    id1017830957.id1260881473.id1162298492(),
                                                                    75);

    public static final ColumnProperty NUM_4XX = new ColumnProperty(Translations.translate("table.column.num4xx"),
                                                                    id1017830957.id28932602.id1162298492(),
                                                                    75);

    public static final ColumnProperty NUM_5XX = new ColumnProperty(Translations.translate("table.column.num5xx"),
                                                                    id1017830957.id2001053612.id1162298492(),
                                                                    75);

    /**
     * From here on, identifiers come from id1302779386 constants rather than id1017830957 members.
     * Both sources feed the same ColumnProperty constructor.
     */
    public static final ColumnProperty TIMESTAMP = new ColumnProperty(Translations.translate("table.column.timestamp"),
                                                                      id1302779386.TIMESTAMP.id222405990(),
                                                                      200);

    public static final ColumnProperty RESPONSE_CODE = new ColumnProperty(Translations.translate("table.column.responsecode"),
                                                                          id1302779386.RESPONSE_CODE.id222405990(),
                                                                          110);

    public static final ColumnProperty RESPONSE_BYTES = new ColumnProperty(Translations.translate("table.column.responsebytes"),
                                                                           id1302779386.RESPONSE_BYTES.id222405990(),
                                                                           120);

    public static final ColumnProperty TIME_TAKEN_MS = new ColumnProperty(Translations.translate("table.column.timetakenms"),
                                                                          id1302779386.TIME_TAKEN_MS.id222405990(),
                                                                          120);

    public static final ColumnProperty REMOTE_HOST = new ColumnProperty(Translations.translate("table.column.remotehost"),
                                                                        id1302779386.REMOTE_HOST.id222405990(),
                                                                        130);

    public static final ColumnProperty METHOD = new ColumnProperty(Translations.translate("table.column.method"),
                                                                   id1302779386.METHOD.id222405990(),
                                                                   110);

    public static final ColumnProperty HTTP_VERSION = new ColumnProperty(Translations.translate("table.column.httpversion"),
                                                                         id1302779386.HTTP_VERSION.id222405990(),
                                                                         110);

    public static final ColumnProperty REFERER = new ColumnProperty(Translations.translate("table.column.referer"),
                                                                    id1302779386.REFERER.id222405990(),
                                                                    400);

    public static final ColumnProperty USER_AGENT_STRING = new ColumnProperty(Translations.translate("table.column.user_agent_string"),
                                                                    id1302779386.USER_AGENT_STRING.id222405990(),
                                                                    400);

    /**
     * USER_AGENT and USER_AGENT_TEXT share one header key and one source column. They differ only
     * in the flags and in whether UserAgentValuePostProcessor runs, so changing one does not
     * update the other.
     */
    public static final ColumnProperty USER_AGENT = new ColumnProperty(Translations.translate("table.column.useragent"),
                                                                         id1302779386.USER_AGENT_ID.id222405990(),
                                                                         200,
                                                                         true,
                                                                         false,
                                                               new UserAgentValuePostProcessor());

    /**
     * This is the flag-swapped (false, true) twin of USER_AGENT, with no post-processor.
     */
    public static final ColumnProperty USER_AGENT_TEXT = new ColumnProperty(Translations.translate("table.column.useragent"),
                                                                       id1302779386.USER_AGENT_ID.id222405990(),
                                                                       200,
                                                                       false,
                                                                       true);

    /**
     * COUNTRY_CODE and COUNTRY read the same COUNTRY_CODE column. COUNTRY converts the code for
     * display, while this entry shows it raw.
     */
    public static final ColumnProperty COUNTRY_CODE = new ColumnProperty(Translations.translate("table.column.countrycode"),
                                                                         id1302779386.COUNTRY_CODE.id222405990(),
                                                                         100);

    /**
     * The header key "co2" has no "table.column." prefix.
     */
    public static final ColumnProperty CO2_GREEN = new ColumnProperty(Translations.translate("co2"),
                                                                         id1302779386.CO2_GREEN.id222405990(),
                                                                         100,
                                                                         true,
                                                                         false,
                                              new Co2ValuePostProcessor());

    public static final ColumnProperty UNIQUE_URLS = new ColumnProperty(Translations.translate("table.column.unique_urls"),
                                                                        id1017830957.id1587673047.id1162298492(),
                                                                        100);

    public static final ColumnProperty ERRORS = new ColumnProperty(Translations.translate("table.column.errors"),
                                                                   id1017830957.id1495880004.id1162298492(),
                                                                   100);

    /**
     * NAME and VALUE pass literal identifiers "name" and "value" instead of table-derived ones.
     * Renaming the underlying fields means editing these strings by hand.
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
     * PARENT_PATH, LEVEL, CHILD_COUNT and IS_BLANK all use the (false, true) flag pair, the same
     * pair USER_AGENT_TEXT uses.
     */
    public static final ColumnProperty PARENT_PATH = new ColumnProperty(Translations.translate("table.column.parent_path"),
                                                                        id1017830957.id880848681.id1162298492(),
                                                                        600,
                                                                        false,
                                                                        true);

    public static final ColumnProperty LEVEL = new ColumnProperty(Translations.translate("table.column.level"),
                                                                  id1017830957.id245936864.id1162298492(),
                                                                  75,
                                                                  false,
                                                                  true);

    public static final ColumnProperty CHILD_COUNT = new ColumnProperty(Translations.translate("table.column.child_count"),
                                                                  id1017830957.id1624726030.id1162298492(),
                                                                  75,
                                                                  false,
                                                                  true);

    /**
     * The header here is the literal "isBlank" and is not passed through the text lookup.
     */
    public static final ColumnProperty IS_BLANK = new ColumnProperty("isBlank",
                                                                     id1017830957.id119245083.id1162298492(),
                                                                      75,
                                                                      false,
                                                                      true);

    /**
     * The post-processor casts the raw value to String. A non-String value therefore throws
     * ClassCastException instead of being displayed.
     */
    public static final ColumnProperty COUNTRY = new ColumnProperty(Translations.translate("table.column.country"),
                                                                    id1302779386.COUNTRY_CODE.id222405990(),
                                                                    100,
                                                                    true,
                                                                    false,
                                                                    (value, config) -> {
                                                                        return uk.co.mivotor.analyser.c.id.id1162298492(
                                                                                (String) value).id1162298492();
                                                                    });

    /**
     * RANK is added last by CountryColumns, after the event count and percentage columns.
     */
    public static final ColumnProperty RANK = new ColumnProperty(Translations.translate("table.column.rank"),
                                                                 id1017830957.id1302779386.id1162298492(),
                                                                 100);

    public static final ColumnProperty BYTES_PER_DAY = new ColumnProperty(Translations.translate("table.column.bytes_per_day"),
                                                                          id1017830957.id888931280.id1162298492(),
                                                                          140,
                                                                          true,
                                                                          false,
                                                new NoDecimalPlacesPostProcessor());

    /**
     * This returns the same shared URL instance, not a copy.
     */
    public static ColumnProperty getUrl() {
        return URL;
    }

}

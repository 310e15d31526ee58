/*
 * Turns a schedule's settings into a Gson JsonObject of command-line style options, keyed by each
 * commons-cli Option's long name. The constructor does all the work once: a flag becomes a true
 * boolean, a single value becomes a string, and a multi-part value becomes a JSON array. Empty
 * strings and empty lists are skipped, so their options never appear. Most options are added only
 * when id408850257() is true. getArgs then hands back the finished object.
 */
package uk.co.mivotor.seospider.scheduler;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.cli.Option;

import seo.spider.ui.SpiderMode;

public final class ScheduleArguments {

    private final id247932021      config;
    private final JsonObject      args;

    ScheduleArguments(id247932021 config) {
        this.config = config;
        args = new JsonObject();

        if (!this.config.id1500234459().isEmpty()) {
            addArg(uk.co.mivotor.seospider.e.id247932021.id1500234459, this.config.id1500234459());
        }

        if (!this.config.id1432038781().isEmpty()) {
            addArg(uk.co.mivotor.seospider.e.id247932021.id575491747, this.config.id1432038781());
        }

        // The list source picks one of three keys. A GOOGLE_SHEET source with a non-empty
        // id2127871556 stores both strings as an array, LIST mode uses the source's own option,
        // and anything else falls back to id142006137. For example, a GOOGLE_SHEET source with an
        // empty id2127871556 in LIST mode takes the second branch and stores only id990626564 as a
        // string.
        if (!config.id990626564().isEmpty()) {
            if (config.id572566409() == ListSource.GOOGLE_SHEET && !config.id2127871556().isEmpty()) {
                var option = ListSource.GOOGLE_SHEET.id();
                var listParams = new String[]{config.id2127871556(), config.id990626564()};

                var listParamsJson = new JsonArray();
                for (var listParam : listParams) {
                    listParamsJson.add(listParam);
                }

                args.add(option.getLongOpt(), listParamsJson);
            } else if (config.id414690076() == SpiderMode.LIST) {
                addArg(config.id572566409().id(), config.id990626564());
            } else {
                addArg(uk.co.mivotor.seospider.e.id247932021.id142006137, config.id990626564());
            }
        }

        if (!this.config.id695894389().isEmpty()) {
            addArg(uk.co.mivotor.seospider.e.id247932021.id499292051, this.config.id695894389());
        }

        if (!this.config.id2019801722().isEmpty()) {
            addArg(uk.co.mivotor.seospider.e.id247932021.id1491090013, this.config.id2019801722());
        }

        // Only APIs whose data has the use flag set contribute. An empty argument list from
        // id1986286646 becomes a bare flag; otherwise the strings go into an array under the API's
        // option.
        config.id1248119542().forEach((api, data) -> {
            if (!data.isUseApi()) {
                return;
            }

            var option = api.id142006137();
            List<String> configArgs = api.id1986286646(config);
            if (configArgs.isEmpty()) {
                addFlag(option);
            } else {
                var accountArgsJson = new JsonArray();
                for (String accountArg : configArgs) {
                    accountArgsJson.add(accountArg);
                }

                args.add(option.getLongOpt(), accountArgsJson);
            }
        });

        if (this.config.id408850257()) {
            addFlag(uk.co.mivotor.seospider.e.id247932021.id1801461608);
            if (!config.id().isEmpty()) {
                addArg(uk.co.mivotor.seospider.e.id247932021.id896187477, this.config.id());
            }
            // Added whenever this block runs, with no emptiness check.
            addFlag(config.id1434253325().id1986286646());

            if (config.id945878610()) {
                addFlag(uk.co.mivotor.seospider.e.id247932021.id995128248);
            }

            if (config.id1491090013()) {
                addFlag(uk.co.mivotor.seospider.e.id247932021.id1575318163);
            }

            if (config.id1702790497()) {
                addFlag(uk.co.mivotor.seospider.e.id247932021.id1310657467);
            }

            if (!config.id376108964().isEmpty()) {
                var activeGoogleApis = config.id376108964().stream()
                        .map(uk.co.mivotor.seospider.e.b.id762949364::id247932021)
                        .collect(Collectors.joining(","));

                addArg(uk.co.mivotor.seospider.e.id247932021.id762949364_2, activeGoogleApis);
            }

            if (!config.id1822181302().isEmpty()) {
                String amOptions = config.id1822181302().stream()
                        .map(uk.co.mivotor.seospider.scheduler.c.id142006137::id185793919)
                        .collect(Collectors.joining(","));
                addArg(uk.co.mivotor.seospider.e.id247932021.id1042291041, amOptions);
            }

            if (!config.id475717657().isEmpty()) {
                String amOptions = config.id475717657().stream()
                        .map(uk.co.mivotor.seospider.scheduler.c.id142006137::id185793919)
                        .collect(Collectors.joining(","));
                addArg(uk.co.mivotor.seospider.e.id247932021.id2070281971, amOptions);
            }

            // id234677204 is written only when there are entries: either id1494061527 equals
            // gsheet ignoring case, or id2105954258 is non-empty. With id1494061527 set to csv and
            // no id2105954258 entries, hasEntries stays false and id234677204 is left out.
            boolean hasEntries = false;
            if (!config.id1494061527().isEmpty()) {
                addArg(uk.co.mivotor.seospider.e.id247932021.id284993349, config.id1494061527());
                hasEntries = "gsheet".equalsIgnoreCase(config.id1494061527());
            }

            if (!config.id2105954258().isEmpty()) {
                // Set unconditionally here, so a non-empty list counts as entries even when
                // id1494061527 is not gsheet.
                hasEntries = true;
                String idEntries = config.id2105954258().stream()
                        .map(uk.co.mivotor.seospider.scheduler.c.id1986286646::id142006137)
                        .collect(Collectors.joining(","));
                addArg(uk.co.mivotor.seospider.e.id247932021.id1248119542, idEntries);
            }

            if (hasEntries && !config.id234677204().isEmpty()) {
                addArg(uk.co.mivotor.seospider.e.id247932021.id1702790497, config.id234677204());

            }

            if (!config.id1813236583().isEmpty()) {
                // Joins the strings with commas and no spaces, so two entries a and b become a,b.
                var dateString = String.join(",", config.id1813236583());
                addArg(uk.co.mivotor.seospider.e.id247932021.id1432038781, dateString);
            }

            if (config.id2017611188()) {
                addFlag(uk.co.mivotor.seospider.e.id247932021.id1088717679);
            }
        }
    }

    /**
     * Returns the same object the constructor filled, so changes made by a caller show up in later
     * calls.
     */
    public JsonObject getArgs() {
        return args;
    }

    private void addFlag(Option option) {
        // Gson's addProperty replaces any member already under this long name, so a later option
        // sharing that name overwrites an earlier one.
        args.addProperty(option.getLongOpt(), true);
    }

    private void addArg(Option option, String value) {
        args.addProperty(option.getLongOpt(), value);
    }
}

/*
 * Parses program arguments with Apache Commons CLI against one fixed option set, then, when one
 * option names a JSON file, parses that file's keys and values the same way and merges them into a
 * single immutable command line. Construction does both steps, and lookups then match options by
 * long name rather than by object identity. A caller runs validate separately, passing the config
 * and config directory. It throws on the first rule broken, using a message built from a key
 * string. handleHelp prints help text and always ends the process.
 */
package uk.co.mivotor.seospider.e;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.SneakyThrows;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.D.id185793919;
import uk.co.mivotor.utils.D.id995128248;
import uk.co.mivotor.utils.a.id142006137;
import uk.co.mivotor.utils.r.a.id234677204;
import uk.co.mivotor.utils.r.a.id762949364;
import uk.co.mivotor.utils.utils.id1193039905;
import uk.co.mivotor.utils.y.id499292051;

public final class CommandLineArguments {

  private static final Logger LOG = LogManager.getLogger(CommandLineArguments.class);

  /**
   * Built once and shared by every parse, including the tokens made from the JSON file, so that
   * file's keys must be long names of these options.
   */
  private static final Options OPTIONS = id247932021.id142006137();

  /**
   * Set once in the constructor to the merged result and never reassigned.
   */
  private final CommandLine commandLine;

  @SneakyThrows
  private CommandLineArguments(String[] args) {
    // The raw arguments must be parsed first, because the JSON file path is read from that parse;
    // SneakyThrows lets ParseException and the wrapped error escape without a throws clause.
    commandLine = applyConfigFile(parse(args));
  }

  public static CommandLineArguments create(String[] args) {
    return new CommandLineArguments(args);
  }

  /**
   * Logs each raw token with its index, then every option of the merged result, so options that
   * came from the JSON file also appear under the parsed heading.
   */
  public static CommandLineArguments createAndLog(String[] args) {
    LOG.info("Raw arguments:");

    for (int i = 0; i < args.length; i++) {
      LOG.info("argument {} = '{}'", i, args[i]);
    }

    CommandLineArguments arguments = new CommandLineArguments(args);
    CommandLine line = arguments.commandLine;

    LOG.info("Parsed arguments:");

    for (Option option : line.getOptions()) {
      // The supplier defers building the string until info logging is enabled; values are joined
      // with commas, so an option without values logs just its name.
      LOG.info(() -> "--" + option.getLongOpt() + " " + StringUtils.join(option.getValuesList(), ","));
    }

    return arguments;
  }

  /**
   * With no arguments this prints the general help; otherwise only the first element is looked up,
   * and any later elements are ignored.
   */
  public static void handleHelp(List<String> args) {
    if (args.isEmpty()) {
      // seospider --help
      id284993349.id1986286646(id247932021.id185793919());
    } else {
      // seospider --help <helpOption>
      Option matchingOption = id247932021.id142006137().getOption(args.get(0));

      if (matchingOption != null) {
        id284993349.id1986286646(matchingOption);
      } else {
        // Unrecognised long option.
        String message = id1986286646.id1986286646(
            "cli.unrecognised_option",
            "--" + id247932021.id1575041401_2.getLongOpt(),
            args.get(0),    // long option
            id247932021.id1434253325().stream()
                          .map(Option::getLongOpt)
                          .collect(Collectors.joining(", ")));
        id284993349.id1986286646(message);
      }
    }

    if (id1193039905.id1986286646()) {
      LOG.warn("System.exit() called in handleHelp()");
    }

    // Exit status is 0 in every branch, including an unrecognised option name; the check above
    // only adds a warning.
    System.exit(0);
  }

  /**
   * Checks the parsed options for invalid combinations and values.
   */
  @SneakyThrows
  public final void validate(id185793919 config, Path configPath) {
    String configDirectory = configPath.toString();

    // Runs only when at least one parsed option is in that collection, compared with Option
    // equality.
    if (Stream.of(commandLine.getOptions()).anyMatch(id247932021.id1986286646()::contains)) {
      id995128248 arguments = new id995128248(
          configDirectory,
          seo.spider.e.id142006137.id406866189(),
          config.id499292051()
      );
      config.id185793919().id1986286646(arguments);
      arguments.id1434253325();
    }

    // Switches that require headless mode but headless mode wasn't supplied
    if (id247932021.id().stream().anyMatch(this::hasOption)) {
      // Any option from the list above makes this option mandatory.
      if (!hasOption(id247932021.id1801461608)) {
        throw new id142006137(id1986286646.id1986286646(
            "cli.error.headless_required",
            "--" + id247932021.id1801461608.getLongOpt()));
      }
    }

    if (hasOption(id247932021.id945878610) && hasOption(id247932021.id2017611188)) {
      throw new id142006137(id1986286646.id1986286646("cli.error.overwrite_and_timestamped_output"));
    }

    if (hasOption(id247932021.id1434253325) && hasOption(id247932021.id499292051)) {
      throw new id142006137(id1986286646.id1986286646("cli.error.config_and_load_crawl"));
    }

    // Only the first value is checked, after lowercasing, so "XLSX" passes as "xlsx" while "pdf"
    // fails and the message lists "csv, xls, xlsx, gsheet".
    List<String> exportFormats = Arrays.asList("csv", "xls", "xlsx", "gsheet");
    Optional<List<String>> exportFormat = getValues(id247932021.id284993349);
    if (exportFormat.isPresent()) {
      String format = exportFormat.get().getFirst().toLowerCase();
      if (!exportFormats.contains(format)) {
        String exportOption = "--" + id247932021.id284993349.getLongOpt();
        String supportedFormats = StringUtils.join(exportFormats, ", ");
        throw new id142006137(id1986286646.id1986286646(
              "cli.error.invalid_export_format", exportOption, supportedFormats));
      }

      if ("csv".equals(format)) {
        // Check consolidation
        if (hasOption(id247932021.id1088717679)) {
          throw new id142006137(id1986286646.id1986286646("cli.error.consolidate_spreadsheets"));
        }
      } else if ("gsheet".equals(format)) {
        // The gsheet format cannot be used unless id1702790497 is also given.
        if (getValues(id247932021.id1702790497).isEmpty()) {
          throw new id142006137(id1986286646.id1986286646(
              "cli.error.gsheet_requires_option", "gsheet", "--" + id247932021.id1702790497.getLongOpt()
          ));
        }
      }
    }

    Optional<List<String>> destinationAccount = getValues(id247932021.id1702790497);
    if (destinationAccount.isPresent()) {
      String account = destinationAccount.get().get(0);
      // The first value must match an account name known to the drive store in the config
      // directory.
      checkGoogleDriveAccount(id247932021.id1702790497, configPath, account);
    }

    if (getValues(id247932021.id1248119542).isPresent()) {
      if (getValues(id247932021.id1702790497).isEmpty()) {
        throw new id142006137(id1986286646.id1986286646(
            "cli.error.gsheet_requires_option",
            "--" + id247932021.id1248119542.getLongOpt(),
            "--" + id247932021.id1702790497.getLongOpt()
        ));
      }
    }

    // Check the values come in as colon-separated pairs
    Optional<List<String>> exportUrlList = getValues(id247932021.id762949364_2);
    if (exportUrlList.isPresent()) {
      for (String s : exportUrlList.get()) {
        // String.split drops trailing empty parts, so "a:b" and ":b" give two parts and pass,
        // while "a:", "a" and "a:b:c" fail.
        if (s.split(":").length != 2) {
          throw new id142006137(id1986286646.id1986286646(
              "cli.error.invalid_export_tab_arguments",
              "--" + id247932021.id762949364_2.getLongOpt()));
        }
      }
    }

    Optional<List<String>> configValue = getValues(id247932021.id185793919);
    if (configValue.isPresent()) {
      String fileName = configValue.get().get(0);
      if (!id499292051.id406866189(fileName)) {
        throw new id142006137(missingFileError(id247932021.id185793919, fileName));
      }
    }

    Optional<List<String>> sitemapUrl = getValues(id247932021.id406866189);
    if (sitemapUrl.isPresent()) {
      String url = sitemapUrl.get().get(0);
      // The URL is rejected when this check returns true.
      if (uk.co.mivotor.seospider.Q.id142006137.id1986286646(url)) {
        throw new id142006137(id1986286646.id1986286646("cli.error.invalid_sitemap_url", "--" + id247932021.id406866189.getLongOpt()));
      }
    }

    if (getValues(id247932021.id).isPresent()) {
      String savePath = getValues(id247932021.id).get().getFirst();
      if (!id499292051.id406866189(savePath)) {
        throw new id142006137(missingFileError(id247932021.id, savePath));
      }
    }

    Optional<List<String>> gsheetValue = getValues(id247932021.id234677204);
    if (gsheetValue.isPresent()) {
      String account = gsheetValue.get().get(0);
      checkGoogleDriveAccount(id247932021.id234677204, configPath, account);

      // This option is read as two values: an account at index 0 and a sheet URL at index 1.
      String sheetUrl = gsheetValue.get().get(1);
      if (!id762949364.id1986286646(sheetUrl)) {
        throw new id142006137(id1986286646.id1986286646("cli.error.invalid_google_sheet_url", "--" + id247932021.id234677204.getLongOpt()));
      }
    }

    // Positional arguments are accepted only when no option at all is given.
    if (!getOptions().isEmpty() && !commandLine.getArgList().isEmpty()) {
      throw new id142006137(id1986286646.id1986286646("cli.error.invalid_crawl_open_options"));
    }

    // Headless mode needs a URL to crawl unless one of the other input options is given
    boolean noExportNeeded = Stream.of(commandLine.getOptions()).anyMatch(id247932021.id234677204().getOptions()::contains);
    if (hasOption(id247932021.id1801461608) && !hasOption(id247932021.id247932021_2) && !noExportNeeded) {
      throw new id142006137(id1986286646.id1986286646("cli.error.no_url_supplied"));
    }

    Optional<List<String>> configFile = getValues(id247932021.id499292051);
    if (configFile.isPresent()) {
      String fileName = configFile.get().get(0);
      // The extension is checked case-insensitively before existence, so a wrong extension is
      // reported even for a file that does not exist.
      if (!fileName.toLowerCase().endsWith(".seospiderconfig")) {
        throw new id142006137(id1986286646.id1986286646("cli.error.invalid_config", fileName));
      }
      if (!id499292051.id406866189(fileName)) {
        throw new id142006137(missingFileError(id247932021.id499292051, fileName));
      }
    }

    Optional<List<String>> authConfig = getValues(id247932021.id1491090013);
    if (authConfig.isPresent()) {
      String fileName = authConfig.get().get(0);
      // For this option only the extension is checked, with no existence test.
      if (!fileName.toLowerCase().endsWith(".seospiderauthconfig")) {
        throw new id142006137(id1986286646.id1986286646("cli.error.invalid_auth_config", fileName));
      }
    }
  }

  /**
   * Reads the JSON config file given on the command line, if any, and merges its values into the
   * supplied command line.<br><br> Throws if the file is missing or can't be read or parsed.
   *
   * @return The merged command line arguments.
   */
  @SneakyThrows
  private static CommandLine applyConfigFile(CommandLine commandLine) {
    CommandLine mergedCli = commandLine;
    // Handle the JSON file if it was passed.
    String filePath = mergedCli.getOptionValue(id247932021.id1986286646_2);
    // Without the option the parsed command line is returned unchanged, including its positional
    // arguments.
    if (filePath != null) {
      if (!id499292051.id406866189(filePath)) {
        throw new id142006137(missingFileError(id247932021.id1986286646_2, filePath));
      }
      try {
        // First turn the file into a list of "--name" and value strings.
        JsonObject object = JsonParser.parseString(id499292051.id247932021(new File(filePath))).getAsJsonObject();
        List<String> fileArgs = new ArrayList<>();
        for (Map.Entry<String, JsonElement> argument : object.entrySet()) {
          fileArgs.add("--" + argument.getKey());
          JsonElement value = argument.getValue();
          // Each JSON key becomes a "--key" token followed by its string values; for example
          // {"foo":"x","bar":["1","2"],"baz":3} gives "--foo","x","--bar","1","2","--baz", because
          // a non-string primitive such as 3 adds no value token.
          if (value.isJsonArray()) {
            JsonArray arrayValue = value.getAsJsonArray();
            for (JsonElement entry : arrayValue) {
              fileArgs.add(entry.getAsString());
            }
          } else if (value.isJsonPrimitive()) {
            JsonPrimitive primitive = value.getAsJsonPrimitive();
            if (primitive.isString()) {
              fileArgs.add(primitive.getAsString());
            }
          }
        }
        // Now parse those strings into a CommandLine object.
        CommandLine fileCommandLine = parse(fileArgs.toArray(String[]::new));
        // Finally, combine the two command lines (filtering out the config file option)
        List<Option> mergedOptions = new ArrayList<>(Arrays.asList(commandLine.getOptions()));
        // Command-line options come first and a file option is added only if no equal option is
        // already present, so for a duplicated option the command-line value wins.
        Arrays.stream(fileCommandLine.getOptions()).filter(
            item -> {
              if (!mergedOptions.contains(item)) {
                return true;
              }
              return false;
            }).forEach(mergedOptions::add);

        // The builder receives only options, so the merged result has no positional arguments.
        CommandLine.Builder filteredOptions = CommandLine.builder();
        mergedOptions.stream().filter(
            item -> {
              // Removes the file option itself so later lookups and validation do not see it.
              if (!Objects.equals(item, id247932021.id1986286646_2)) {
                return true;
              }
              return false;
            }).forEach(filteredOptions::addOption);

        mergedCli = filteredOptions.build();
      } catch (IOException | ParseException | JsonSyntaxException e) {
        // Parse, read and JSON errors all surface as the same exception type, carrying the cause's
        // localized message.
        throw new id142006137(e.getLocalizedMessage());
      }
    }
    return mergedCli;
  }

  public final Optional<List<String>> getValues(Option option) {
    return getValues(commandLine, option);
  }

  /**
   * Matching is by long name; if an option occurs more than once, findFirst returns the values of
   * its first occurrence.
   */
  private static Optional<List<String>> getValues(CommandLine line, Option option) {
    return Arrays.stream(line.getOptions())
        .filter(i -> i.getLongOpt().equals(option.getLongOpt()))
        .map(Option::getValuesList)
        .findFirst();
  }

  /**
   * An option counts as present when a parsed option shares its long name, even if it has no
   * values.
   */
  public final boolean hasOption(Option option) {
    return getValues(option).isPresent();
  }

  public final List<Option> getOptions() {
    return Arrays.asList(commandLine.getOptions());
  }

  /**
   * After a JSON file has been merged this list is empty, as the builder carries no positional
   * arguments.
   */
  public final List<String> getArgs() {
    return commandLine.getArgList();
  }

  private static void checkGoogleDriveAccount(Option option, Path configDirectory, String accountOption) throws id142006137 {
    id234677204 drive = new id234677204(configDirectory);
    List<String> accounts = drive.id142006137();
    // List.contains uses equals, so the account name must match exactly, including case.
    if (!accounts.contains(accountOption)) {
      throw new id142006137(googleDriveAccountError(option, accountOption, accounts));
    }
  }

  private static String googleDriveAccountError(
      Option option,
      String accountOption,
      List<String> configuredAccounts) {
    String option_name = "--" + option.getLongOpt();

    final String message;
    // An empty account list gets its own message, and the requested name is left out of it.
    if (configuredAccounts.isEmpty()) {
      message = id1986286646.id1986286646(
          "cli.error.google_drive_no_accounts_configured", option_name
      );
    } else {
      message = id1986286646.id1986286646(
          "cli.error.google_drive_missing_account",
          option_name,
          accountOption, // "account name"
          StringUtils.join(configuredAccounts, "'" + System.lineSeparator() + "'")
      );
    }

    return message;
  }
  private static CommandLine parse(String[] args) throws ParseException {
    // A fresh parser is made for each call; an unknown option or a missing required value throws
    // ParseException.
    CommandLineParser parser = new DefaultParser();
    return parser.parse(OPTIONS, args);
  }

  private static String missingFileError(Option argument, String path) {
    return id1986286646.id1986286646("cli.error.missing_file", "--" + argument.getLongOpt(), path);
  }
}

/*
 * Turns the program's command-line arguments into one checked set of parsed options. The
 * constructor parses the raw arguments with Commons CLI against the extended option set. It then
 * merges in options read from a JSON argument file, and values given on the command line take
 * precedence. applyReusedArguments can later fold in the arguments stored for a resumed crawl and
 * records which options came only from that store. validate then checks the merged options against
 * each other, the licence state, stored Google accounts and the file system, and throws a
 * ConfigException on the first failure.
 */
package uk.co.mivotor.seospider.cli;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.SneakyThrows;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.links.SiteUrls;
import seo.spider.ui.UiConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.project.StartupArguments;
import uk.co.mivotor.seospider.scheduler.ScheduleValidator;
import uk.co.mivotor.seospider.url.UrlNormalizer;
import uk.co.mivotor.seospider.exports.FileNameTemplate;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.google.account.GoogleDriveAccountManager;
import uk.co.mivotor.utils.googledrive.SheetsUrlParser;
import uk.co.mivotor.utils.D.LeaseStatus;
import uk.co.mivotor.utils.lease.LeaseRequest;
import uk.co.mivotor.utils.startup2.ConfigException;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.GuiTests;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Instances are built only through fromArgs. The parsed command line is mutable state that
 * applyReusedArguments replaces, so the results of hasOption and getOptionValues depend on whether
 * that call has already run.
 */
public final class CliArguments {
   private static final Logger log = LogManager.getLogger(CliArguments.class);
   /**
    * Shared parser schema for both the real command line and the lines rebuilt from JSON, so every
    * JSON key must be a long name known to this set or parsing fails with a ParseException.
    */
   private static final Options OPTIONS = CliOptions.extendedOptions();
   private static final String EXPORT_FORMAT_CSV = "csv";
   private static final String EXPORT_FORMAT_XLS = "xls";
   private static final String EXPORT_FORMAT_XLSX = "xlsx";
   private static final String EXPORT_FORMAT_GSHEET = "gsheet";
   private CommandLine commandLine;
   /**
    * Long names of options that came only from a resumed crawl's stored arguments; it stays empty
    * unless applyReusedArguments merges some.
    */
   private Set<String> reusedOptions = Set.of();
   /**
    * Kept so logArguments can print the arguments as typed; that method sets it to null after the
    * first print.
    */
   private String[] rawArgs;

   /**
    * Parsing comes first so the argument-file option can be read, then the file's options are
    * merged beneath the command-line ones. A missing or unreadable file surfaces as
    * ConfigException even though only ParseException is declared.
    */
   private CliArguments(String[] args) throws ParseException {
      CommandLine line = parseLine(args);
      line = applyConfigFile(line);
      this.commandLine = line;
      this.rawArgs = args;
   }

   public static CliArguments fromArgs(String[] args) throws ParseException {
      return new CliArguments(args);
   }

   /**
    * With no arguments, prints usage for the base option set. Otherwise the first argument is
    * looked up in the extended set, and an unknown name gets a message listing every sorted long
    * name, joined by commas. In every case the method ends the JVM with status 0 and never
    * returns.
    */
   public static void handleHelp(List<String> argList) {
      if (argList.isEmpty()) {
         HelpPrinter.printUsage(CliOptions.buildOptions());
      } else {
         Option option = CliOptions.extendedOptions().getOption(argList.get(0));
         if (option != null) {
            HelpPrinter.printOptionHelp(option);
         } else {
            HelpPrinter.printMessage(Messages.translate("cli.unrecognised_option",
                    "--" + CliOptions.helpOption.getLongOpt(), argList.get(0),
                    CliOptions.sortedOptionKeys().stream().map(Option::getLongOpt).collect(Collectors.joining(", "))));
         }
      }

      // System.exit also ends a test JVM, so the call is logged when GUI tests are running.
      if (GuiTests.areRunning()) {
         log.warn("System.exit() called in handleHelp()");
      }

      System.exit(0);
   }

   @SneakyThrows
   public final void applyReusedArguments(AppDirs appDirs) {
      if (hasOption(CliOptions.usePreviousArgsOption)) {
         Optional<List<String>> resumeValues = getOptionValues(CliOptions.resumeCrawlOption);
         if (!resumeValues.isEmpty()) {
            File argumentsFile = FileResolver.resolve(appDirs, resumeValues.get().getFirst());
            Optional<JsonObject> argumentsJson = StartupArguments.readArgs(argumentsFile.getAbsolutePath());
            // A crawl without recorded arguments is not an error: the method returns and the
            // command line stays as it was.
            if (argumentsJson.isEmpty()) {
               log.warn("No arguments were recorded against crawl '{}', so there are none to reuse. Resuming with only the arguments given on the command line", resumeValues.get().getFirst());
               return;
            }

            try {
               // A copy is edited, so the JSON object that was read is left untouched. General
               // options are removed so they are never carried over from the earlier run.
               JsonObject json = argumentsJson.get().deepCopy();
               CliOptions.generalOptions().forEach((opt) -> json.remove(opt.getLongOpt()));
               CommandLine cmdLine = jsonToArgs(json);
               // Only stored options that are absent from the current command line count as
               // reused. Example: the stored arguments have --export-format and --output-folder,
               // and the current line gives --export-format. reusedOptions becomes
               // {output-folder}, and the export format keeps its command-line value because
               // mergeLines favours its first argument.
               this.reusedOptions = Arrays.stream(cmdLine.getOptions())
                  .map(Option::getLongOpt)
                  .filter((opt) -> {
                     return Arrays.stream(this.commandLine.getOptions()).anyMatch((o) -> {
                        return o.getLongOpt().equals(opt);
                     }) == false;
                  })
                  .collect(Collectors.toUnmodifiableSet());
               this.commandLine = mergeLines(this.commandLine, cmdLine);
               log.info("Reusing the arguments crawl '{}' was started with", resumeValues.get().getFirst());
            } catch (ParseException e) {
               // A ParseException, for example from a stored key unknown to the option set,
               // surfaces as ConfigException and is thrown unchecked through @SneakyThrows.
               throw new ConfigException(e.getLocalizedMessage());
            }
         }
      }

   }

   /**
    * Checks run in a fixed order, and the first failing one throws ConfigException with a
    * translated message; nothing is returned on success. The method reads the command line as it
    * stands, so reused arguments are checked only if applyReusedArguments ran first.
    */
   @SneakyThrows
   public final void validate(LeaseStatus lease, Path googleAccountsDir, UiConfig uiConfig) {
      // When an option from conflictingOptions is used, the licence state is checked before any
      // other check runs; any state but an active licence throws here.
      boolean preferencesOverride = Stream.of(this.commandLine.getOptions()).anyMatch(CliOptions.conflictingOptions()::contains);
      if (preferencesOverride) {
         LeaseRequest request = new LeaseRequest(googleAccountsDir.toString(), SiteUrls.getLicenceKeyInvalidUrl(), lease.getTimestamp());
         lease.getState().handle(request);
         request.rethrowIfError();
      }

      // Any output option requires --headless; without it, validation stops here.
      boolean hasExportOption = CliOptions.outputOptions().stream().anyMatch(opt -> this.hasOption(opt));
      if (hasExportOption) {
         if (!this.hasOption(CliOptions.headlessOption)) {
            String headlessOption = "--" + CliOptions.headlessOption.getLongOpt();
            throw new ConfigException(Messages.translate("cli.error.headless_required", headlessOption));
         }
      }

      // At most one of the overwrite, timestamped and append output modes may be given; giving
      // none is allowed.
      long outputModeOptionCount = Stream.of(CliOptions.overwriteOption, CliOptions.timestampedOutputOption, CliOptions.appendOutputOption).filter(this::hasOption).count();
      if (outputModeOptionCount > 1) {
         throw new ConfigException(Messages.translate("cli.error.output_mode_options_conflict"));
      } else {
         Optional<List<String>> exportFormatArg;
         boolean appendOutputToGoogleSheet;
         // Append mode is accepted only with the gsheet format, compared case-insensitively, and
         // with a filename pattern that contains no date part. That pattern is either the one
         // given or the UI default.
         if (this.hasOption(CliOptions.appendOutputOption)) {
            exportFormatArg = this.getOptionValues(CliOptions.exportFormatOption);
            appendOutputToGoogleSheet = exportFormatArg.isPresent() && "gsheet".equalsIgnoreCase(exportFormatArg.get().getFirst());
            if (!appendOutputToGoogleSheet) {
               throw new ConfigException(Messages.translate("cli.error.append_output_requires_gsheet"));
            }

            String filenamePattern = this.getOptionValues(CliOptions.filenamePatternOption).map(List::getFirst).orElseGet(uiConfig::getDefaultFilenamePattern);
            if (FileNameTemplate.containsDate(filenamePattern)) {
               throw new ConfigException(Messages.translate("cli.error.append_output_filename_pattern_conflict"));
            }
         }

         Optional<List<String>> filenamePatternArgumentValues;
         // A filename pattern that is given must pass the scheduler's validation; its failure
         // message is passed on unchanged.
         if (!(filenamePatternArgumentValues = this.getOptionValues(CliOptions.filenamePatternOption)).isEmpty()) {
            ValidationResult result = ScheduleValidator.validateFilenamePattern(filenamePatternArgumentValues.get().getFirst());
            if (result.isInvalid()) {
               throw new ConfigException(result.getMessage());
            }
         }

         // A config file cannot be combined with loading or resuming a crawl. The two dependent
         // options that follow each need their partner option to be present.
         if (this.hasOption(CliOptions.loadCrawlOption) && this.hasOption(CliOptions.configOption)) {
            throw new ConfigException(Messages.translate("cli.error.config_and_load_crawl"));
         }

         if (this.hasOption(CliOptions.resumeCrawlOption) && this.hasOption(CliOptions.configOption)) {
            throw new ConfigException(Messages.translate("cli.error.config_and_resume_crawl"));
         }

         if (this.hasOption(CliOptions.completePostCrawlActionsOption) && !this.hasOption(CliOptions.pauseCrawlOption)) {
            String completePostCrawlOption = "--" + CliOptions.completePostCrawlActionsOption.getLongOpt();
            String pauseCrawlOption = "--" + CliOptions.pauseCrawlOption.getLongOpt();
            throw new ConfigException(Messages.translate("cli.error.option_requires_option", completePostCrawlOption, pauseCrawlOption));
         }

         if (this.hasOption(CliOptions.usePreviousArgsOption) && !this.hasOption(CliOptions.resumeCrawlOption)) {
            String usePreviousArgsOption = "--" + CliOptions.usePreviousArgsOption.getLongOpt();
            String resumeCrawlOption = "--" + CliOptions.resumeCrawlOption.getLongOpt();
            throw new ConfigException(Messages.translate("cli.error.option_requires_option", usePreviousArgsOption, resumeCrawlOption));
         }

         // Format names are lower-cased with the root locale before the check, so XLSX is accepted
         // as xlsx. Any other name gets an error that lists the four allowed names.
         exportFormatArg = this.getOptionValues(CliOptions.exportFormatOption);
         if (exportFormatArg.isPresent()) {
            List<String> allowedFormats = Arrays.asList(new String[]{"csv", "xls", "xlsx", "gsheet"});
            String exportFormat = exportFormatArg.get().getFirst().toLowerCase(Locale.ROOT);
            if (!allowedFormats.contains(exportFormat)) {
               String allowedExportFormats = StringUtils.join(allowedFormats, ", ");
               String exportFormatOption = "--" + CliOptions.exportFormatOption.getLongOpt();
               throw new ConfigException(Messages.translate("cli.error.invalid_export_format", exportFormatOption, allowedExportFormats));
            }

            boolean consolidateSpreadsheets;
            // CSV output cannot be consolidated into spreadsheets, and gsheet output needs a
            // Google Drive account option. The flag variable holds whichever of these conditions
            // applies to the chosen format.
            if ("csv".equals(exportFormat)) {
               consolidateSpreadsheets = this.hasOption(CliOptions.consolidateSpreadsheetsOption);
               if (consolidateSpreadsheets) {
                  throw new ConfigException(Messages.translate("cli.error.consolidate_spreadsheets"));
               }
            } else if ("gsheet".equals(exportFormat)) {
               consolidateSpreadsheets = this.getOptionValues(CliOptions.googleDriveAccountOption).isEmpty();
               if (consolidateSpreadsheets) {
                  String googleSheetFormat = "gsheet";
                  String googleDriveOption = "--" + CliOptions.googleDriveAccountOption.getLongOpt();
                  throw new ConfigException(Messages.translate("cli.error.gsheet_requires_option", googleSheetFormat, googleDriveOption));
               }
            }
         }

         // The first value must match a stored account name exactly, which checkGoogleAccount
         // verifies.
         Optional<List<String>> googleDriveAccountArg = this.getOptionValues(CliOptions.googleDriveAccountOption);
         if (googleDriveAccountArg.isPresent()) {
            String googleDriveAccount = googleDriveAccountArg.get().get(0);
            checkGoogleAccount(CliOptions.googleDriveAccountOption, googleAccountsDir, googleDriveAccount);
         }

         // A custom summary export also needs a Google Drive account option.
         if (this.getOptionValues(CliOptions.exportCustomSummaryOption).isPresent() && this.getOptionValues(CliOptions.googleDriveAccountOption).isEmpty()) {
            String customSummaryOption = "--" + CliOptions.exportCustomSummaryOption.getLongOpt();
            String googleDriveOption = "--" + CliOptions.googleDriveAccountOption.getLongOpt();
            throw new ConfigException(Messages.translate("cli.error.gsheet_requires_option", customSummaryOption, googleDriveOption));
         } else {
            Optional<List<String>> exportTabsArgs;
            if ((exportTabsArgs = this.getOptionValues(CliOptions.exportTabsOption)).isPresent()) {
               Iterator<String> tabSpecs = exportTabsArgs.get().iterator();

               while(tabSpecs.hasNext()) {
                  String spec;
                  // Each tab spec must split into exactly two parts on ':'. Example: 'a:b' passes,
                  // while 'a', 'a:b:c' and 'a:' fail. The last one fails because String.split
                  // drops the trailing empty part.
                  if ((spec = tabSpecs.next()).split(":").length != 2) {
                     String tabsOption = "--" + CliOptions.exportTabsOption.getLongOpt();
                     throw new ConfigException(Messages.translate("cli.error.invalid_export_tab_arguments", tabsOption));
                  }
               }
            }

            Optional<List<String>> listArgs;
            String listPath;
            // The crawl list, sitemap list and config paths must exist as files, while the sitemap
            // value must instead be a valid URL.
            if((listArgs = this.getOptionValues(CliOptions.crawlListOption)).isPresent() && !FileUtils2.fileExists(listPath = listArgs.get().get(0))) {
               throw new ConfigException(buildMissingFileError(CliOptions.crawlListOption, listPath));
            } else {
               Optional<List<String>> sitemapArg;
               String sitemapUrl;
               if ((sitemapArg = this.getOptionValues(CliOptions.crawlSitemapOption)).isPresent() && UrlNormalizer.isInvalidUrl(sitemapUrl = sitemapArg.get().get(0))) {
                  throw new ConfigException(Messages.translate("cli.error.invalid_sitemap_url", "--" + CliOptions.crawlSitemapOption.getLongOpt()));
               } else {
                  Optional<List<String>> sitemapListArg;
                  String sitemapListPath;
                  if ((sitemapListArg = this.getOptionValues(CliOptions.crawlSitemapListOption)).isPresent() && !FileUtils2.fileExists(sitemapListPath = sitemapListArg.get().getFirst())) {
                     throw new ConfigException(buildMissingFileError(CliOptions.crawlSitemapListOption, sitemapListPath));
                  } else {
                     Optional<List<String>> googleSheetArg;
                     String accountId;
                     // The Google Sheet option takes two values: the account name at index 0,
                     // checked against stored accounts, and the spreadsheet URL at index 1.
                     if ((googleSheetArg = this.getOptionValues(CliOptions.crawlGoogleSheetOption)).isPresent()) {
                        accountId = googleSheetArg.get().get(0);
                        checkGoogleAccount(CliOptions.crawlGoogleSheetOption, googleAccountsDir, accountId);
                        String sheetUrl = googleSheetArg.get().get(1);
                        if (!SheetsUrlParser.isSpreadsheetUrl(sheetUrl)) {
                           String optionName = "--" + CliOptions.crawlGoogleSheetOption.getLongOpt();
                           throw new ConfigException(Messages.translate("cli.error.invalid_google_sheet_url", optionName));
                        }
                     }

                     // Positional arguments cannot be mixed with any option; either one on its own
                     // passes.
                     if (!this.getOptions().isEmpty() && !this.commandLine.getArgList().isEmpty()) {
                        throw new ConfigException(Messages.translate("cli.error.invalid_crawl_open_options"));
                     } else {
                        // Headless mode needs an option from the crawl group or a crawl-management
                        // option; without either, validation stops.
                        boolean hasCrawlGroupArg = Stream.of(this.commandLine.getOptions()).anyMatch(CliOptions.buildCrawlGroup().getOptions()::contains);
                        boolean hasCrawlManagementOption = CliOptions.crawlManagementOptions().stream().anyMatch(opt -> this.hasOption(opt));
                        if (this.hasOption(CliOptions.headlessOption) && !hasCrawlManagementOption && !hasCrawlGroupArg) {
                           throw new ConfigException(Messages.translate("cli.error.no_url_supplied"));
                        } else {
                           Optional<List<String>> configValues;
                           String configPath;
                           if ((configValues = this.getOptionValues(CliOptions.configOption)).isPresent()) {
                              String configFileName;
                              // The config extension check ignores case, so Site.JSON passes and
                              // site.txt fails. Existence is checked only after the extension
                              // passes.
                              if (!(configFileName = configPath = configValues.get().get(0)).toLowerCase(Locale.ROOT).endsWith(".seospiderconfig") && !configFileName.toLowerCase(Locale.ROOT).endsWith(".json")) {
                                 throw new ConfigException(Messages.translate("cli.error.invalid_config", configPath));
                              }

                              if (!FileUtils2.fileExists(configPath)) {
                                 throw new ConfigException(buildMissingFileError(CliOptions.configOption, configPath));
                              }
                           }

                           Optional<List<String>> authConfigValues;
                           String authPath;
                           // Only the auth config's extension, .seospiderauthconfig in any case,
                           // is checked here, not whether the file exists.
                           if ((authConfigValues = this.getOptionValues(CliOptions.authConfigOption)).isPresent() && !(authPath = authConfigValues.get().get(0)).toLowerCase(Locale.ROOT).endsWith(".seospiderauthconfig")) {
                              throw new ConfigException(Messages.translate("cli.error.invalid_auth_config", authPath));
                           }

                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Raw arguments are printed once and then dropped, so later calls log only the parsed options.
    */
   public final void logArguments() {
      if (this.rawArgs != null) {
         String[] args = this.rawArgs;
         log.info("Raw arguments:");

         for(int i = 0; i < args.length; ++i) {
            log.info("argument {} = '{}'", i, args[i]);
         }

         this.rawArgs = null;
      }

      log.info("Parsed arguments:");
      Option[] options = this.commandLine.getOptions();

      for(int i = 0; i < options.length; ++i) {
         final Option option = options[i];
         // The supplier defers building each line until log4j knows info is enabled. A flag with
         // no values prints its long name followed by a space.
         log.info(() -> {
            return "--" + option.getLongOpt() + " " + StringUtils.join(option.getValuesList(), ",");
         });
      }
   }

   /** Merges in the options stored in the JSON argument file, if one was given. */
   @SneakyThrows
   private static CommandLine applyConfigFile(final CommandLine line) {
      // The argument-file option's value is a path to a JSON object whose keys are long option
      // names. Without that option, the line is returned unchanged.
      String configPath = line.getOptionValue(CliOptions.argFile);

      if (configPath != null) {
         if (!FileUtils2.fileExists(configPath)) {
            throw new ConfigException(buildMissingFileError(CliOptions.argFile, configPath));
         }

         try {
            // The file is read with the platform default charset. I/O, CLI parse and JSON syntax
            // errors all become ConfigException with the original message.
            String jsonContent = FileUtils2.readFile(new File(configPath), Charset.defaultCharset());
            JsonObject jsonObject = JsonParser.parseString(jsonContent).getAsJsonObject();
            final CommandLine configFileCommandLine = jsonToArgs(jsonObject);
            // The command line is the base, so its options win over the file's.
            return mergeLines(line, configFileCommandLine);
         } catch (IOException | ParseException | JsonSyntaxException e) {
            throw new ConfigException(e.getLocalizedMessage());
         }
      }

      return line;
   }

   /** Helper to merge arguments with priority to the base line (e.g. command line). Skips the argument file option. */
   private static CommandLine mergeLines(final CommandLine base, final CommandLine extra) {
      // Base options keep their order and values. An extra option is appended only when no equal
      // option is already in the list, so for a name given in both, the base values win.
      List<Option> mergedOptions = new ArrayList<>(Arrays.asList(base.getOptions()));
      Arrays.stream(extra.getOptions()).filter((option) -> {
         return mergedOptions.contains(option) == false;
      }).forEach(mergedOptions::add);
      CommandLine.Builder cmdLineBuilder = CommandLine.builder();
      // The argument-file option is filtered out, so the merged line no longer carries a file to
      // apply.
      mergedOptions.stream().filter((option) -> {
         return Objects.equals(option, CliOptions.argFile) == false;
      }).forEach(cmdLineBuilder::addOption);
      return cmdLineBuilder.get();
   }

   /**
    * Returns empty when the option is absent, and a present but empty list for an option given
    * without values.
    */
   public final Optional<List<String>> getOptionValues(Option option) {
      return findOptionValues(this.commandLine, option);
   }

   /** Helper to extract values for a matching option by its long opt. */
   private static Optional<List<String>> findOptionValues(final CommandLine line, final Option option) {
      // Matching is by long name only, so an Option object from another set with the same long
      // name still matches; the first match wins.
      return Arrays.stream(line.getOptions()).filter((opt) -> {
         return opt.getLongOpt().equals(option.getLongOpt());
      }).map(Option::getValuesList).findFirst();
   }

   /**
    * Presence follows from findOptionValues, so a flag counts as present even though its value
    * list is empty.
    */
   public final boolean hasOption(Option option) {
      return this.getOptionValues(option).isPresent();
   }

   /**
    * True only for options filled in from stored crawl arguments and not given on the command
    * line.
    */
   public final boolean isReused(Option option) {
      return this.reusedOptions.contains(option.getLongOpt());
   }

   public final List<Option> getOptions() {
      return Arrays.asList(this.commandLine.getOptions());
   }

   public final List<String> getArgs() {
      return this.commandLine.getArgList();
   }

   /**
    * A new account manager reads the names from the directory on each call, and matching is exact
    * through List.contains.
    */
   private static void checkGoogleAccount(Option option, Path googleAccountsDir, String account) throws ConfigException {
      GoogleDriveAccountManager accounts = new GoogleDriveAccountManager(googleAccountsDir);
      List<String> storedAccounts;
      if (!(storedAccounts = accounts.getAccountNames()).contains(account)) {
         throw new ConfigException(buildAccountError(option, account, storedAccounts));
      }
   }

   /**
    * An empty account list gives the no-accounts message. Otherwise the names are joined with a
    * quote, a line break and a quote, so [a, b] becomes a' then a line break then 'b inside the
    * message.
    */
   private static String buildAccountError(final Option option, final String account, final List<String> configuredAccounts) {
      String optionName = "--" + option.getLongOpt();
      String message;
      if (configuredAccounts.isEmpty()) {
         message = Messages.translate("cli.error.google_drive_no_accounts_configured", optionName);
      } else {
         message = Messages.translate("cli.error.google_drive_missing_account", optionName, account, StringUtils.join(configuredAccounts, "'" + System.lineSeparator() + "'"));
      }

      return message;
   }

   /** Helper to parse arguments into a command line based on declared options. */
   private static CommandLine parseLine(String[] args) throws ParseException {
      // Parsing against the shared extended set means unknown options or options missing a
      // required value raise ParseException.
      DefaultParser parser = new DefaultParser();
      return parser.parse(OPTIONS, args);
   }

   /** Helper to map json values into string arguments to apply. */
   private static CommandLine jsonToArgs(final JsonObject json) throws ParseException {
      // Each key becomes --key. Array elements each add a value, a string primitive adds one
      // value, and any other value, such as true, a number or null, adds only the flag. Example:
      // {"a": "x", "b": ["1","2"], "c": true} gives --a x --b 1 2 --c.
      List<String> args = new ArrayList<>();
      Iterator<Map.Entry<String, JsonElement>> entries = json.entrySet().iterator();

      while(true) {
         while(entries.hasNext()) {
            Map.Entry<String, JsonElement> entry;
            args.add("--" + (entry = entries.next()).getKey());
            JsonElement value;
            if ((value = entry.getValue()).isJsonArray()) {
               Iterator<JsonElement> elements = value.getAsJsonArray().iterator();

               while(elements.hasNext()) {
                  JsonElement element = elements.next();
                  args.add(element.getAsString());
               }
            } else {
               JsonPrimitive primitive;
               if (value.isJsonPrimitive() && (primitive = value.getAsJsonPrimitive()).isString()) {
                  args.add(primitive.getAsString());
               }
            }
         }

         // The outer loop body runs once: after all entries are read, the rebuilt list is parsed
         // like a real command line.
         return parseLine(args.toArray((size) -> {
            return new String[size];
         }));
      }
   }

   /**
    * Formats the translated missing-file message with the option's --long name and the path
    * exactly as given.
    */
   private static String buildMissingFileError(final Option option, final String path) {
      String optionName = "--" + option.getLongOpt();
      return Messages.translate("cli.error.missing_file", optionName, path);
   }
}

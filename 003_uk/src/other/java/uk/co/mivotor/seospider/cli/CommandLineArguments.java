/*
 * Parses command-line arguments with Apache Commons CLI against the full option set, then folds in
 * options from a JSON argument file if one is named. The constructor parses first and merges
 * second, so every later lookup sees the merged view without the argument-file option itself. A
 * separate call to validate must follow, given the licence and the licence key directory. It
 * checks option combinations, formats and referenced files in a fixed order and throws a
 * MessageException with localised text at the first violation. The static handleHelp prints usage
 * or help for one option and then exits the JVM.
 */
package uk.co.mivotor.seospider.cli;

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

import seo.spider.urls.WebsiteUrls;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.url.UrlUtils;
import uk.co.mivotor.utils.exceptions.MessageException;
import uk.co.mivotor.utils.file.FileUtils2;
import uk.co.mivotor.utils.googledrive.AccountConfigFile;
import uk.co.mivotor.utils.googledrive.SheetsUrlParser;
import uk.co.mivotor.utils.licence.LeaseRequest;
import uk.co.mivotor.utils.licence.LicenceInfo;
import uk.co.mivotor.utils.utils.Environment;

public final class CommandLineArguments
{
    private static final Logger log = LogManager.getLogger(CommandLineArguments.class);

    /**
     * One shared option set is used both for the real arguments and for arguments rebuilt from the
     * JSON file, so both sources accept the same options.
     */
    private static final Options OPTIONS = CliOptions.getFullOptions();
    private final CommandLine commandLine;
    /**
     * Holds the untouched arguments only until logArguments has logged them once; after that it is
     * set to null.
     */
    private String[] rawArgs;

    /**
     * SneakyThrows lets a ParseException or MessageException from parsing or merging escape the
     * constructor without being declared.
     */
    @SneakyThrows
    private CommandLineArguments(final String[] args)
    {
        final CommandLine parsedCommandLine = parseCommandLine(args);
        // Merging must follow parsing because the argument file's path is itself read from the
        // parsed options.
        this.commandLine = mergeConfigFile(parsedCommandLine);
        rawArgs = args;
    }

    public static CommandLineArguments parse(final String[] args)
    {
        return new CommandLineArguments(args);
    }

    /**
     * With no arguments it prints usage for the CLI options. Otherwise it treats the first
     * argument as an option name and ignores any further ones. In every branch it ends by calling
     * System.exit(0).
     */
    public static void handleHelp(final List<String> args)
    {
        if (args.isEmpty())
        {
            CliHelpPrinter.printUsage(CliOptions.getCliOptions());
        }
        else
        {
            // Options.getOption looks a name up by short or long form and ignores leading hyphens,
            // so "x" and "--x" find the same option.
            final Option option = CliOptions.getFullOptions().getOption(args.get(0));
            if (option != null)
            {
                CliHelpPrinter.printOptionHelp(option);
            }
            else
            {
                // An unknown name produces a message naming the help option, the rejected text and
                // every mapped option's long name joined by ", ".
                final String helpOption = "--" + CliOptions.HELP.getLongOpt();
                final String allOptions = CliOptions.getMappedOptions().stream().map(Option::getLongOpt)
                        .collect(Collectors.joining(", "));
                CliHelpPrinter.printMessage(Messages.format("cli.unrecognised_option", helpOption, args.get(0), allOptions));
            }
        }
        // In test runs the exit is logged first, because it ends the test JVM.
        if (Environment.isTestEnvironment())
        {
            log.warn("System.exit() called in handleHelp()");
        }
        System.exit(0);
    }

    /**
     * Checks run top to bottom and the first failing check throws. Later checks therefore assume
     * the earlier ones passed; for example, the gsheet account check runs only once the export
     * format has been accepted.
     */
    @SneakyThrows
    public void validate(final LicenceInfo licence, final Path licenceKeyPath)
    {
        final String licenceDirectory = licenceKeyPath.toString();

        // Any option from the incompatible set triggers a licence check. The licence state accepts
        // a LeaseRequest built from the key directory, a help URL and the expiry time, and any
        // error recorded on the request is rethrown.
        if (Stream.of(commandLine.getOptions()).anyMatch(CliOptions.getIncompatibleOptions()::contains))
        {
            final LeaseRequest request = new LeaseRequest(licenceDirectory, WebsiteUrls.getLicenceKeyInvalidHelpUrl(),
                    licence.getExpiryTime());
            licence.getState().accept(request);
            request.rethrowIfError();
        }

        // Using any of the common options without the headless option is rejected.
        if (CliOptions.getCommonOptions().stream().anyMatch(this::hasOption) && !hasOption(CliOptions.HEADLESS))
        {
            throw new MessageException(Messages.format("cli.error.headless_required", "--" + CliOptions.HEADLESS.getLongOpt()));
        }

        // Overwrite and timestamped output exclude each other, and so do loading a crawl and
        // supplying a config.
        if (hasOption(CliOptions.OVERWRITE) && hasOption(CliOptions.TIMESTAMPED_OUTPUT))
        {
            throw new MessageException(Messages.get("cli.error.overwrite_and_timestamped_output"));
        }

        if (hasOption(CliOptions.LOAD_CRAWL) && hasOption(CliOptions.CONFIG))
        {
            throw new MessageException(Messages.get("cli.error.config_and_load_crawl"));
        }

        // Only the first value of the export format is checked, and it is lower-cased first. For
        // example, "XLSX" becomes "xlsx" and passes, while "pdf" lists these four names in the
        // error.
        final List<String> exportOptions = Arrays.asList("csv", "xls", "xlsx", "gsheet");
        final Optional<List<String>> exportFormat = getOptionValues(CliOptions.EXPORT_FORMAT);
        if (exportFormat.isPresent())
        {
            final String exportFormatString = exportFormat.get().getFirst().toLowerCase();
            final String availableOptions = StringUtils.join(exportOptions, ", ");
            if (exportOptions.contains(exportFormatString))
            {
                // CSV output cannot be combined with consolidating spreadsheets.
                if ("csv".equals(exportFormatString))
                {
                    if (hasOption(CliOptions.CONSOLIDATE_SPREADSHEETS))
                    {
                        throw new MessageException(Messages.get("cli.error.consolidate_spreadsheets"));
                    }
                }
                else if ("gsheet".equals(exportFormatString))
                {
                    // A gsheet export needs an account option to be present; whether that account
                    // exists is checked separately below.
                    final Optional<List<String>> googleSheetAccount = getOptionValues(CliOptions.GOOGLE_DRIVE_ACCOUNT);
                    if (googleSheetAccount.isEmpty())
                    {
                        throw new MessageException(Messages.format(
                                "cli.error.gsheet_requires_option", "gsheet",
                                "--" + CliOptions.GOOGLE_DRIVE_ACCOUNT.getLongOpt()));
                    }
                }
            }
            else
            {
                throw new MessageException(Messages.format("cli.error.invalid_export_format",
                        "--" + CliOptions.EXPORT_FORMAT.getLongOpt(), availableOptions));
            }
        }

        // A named account must appear among the accounts configured under the licence key
        // directory.
        final Optional<List<String>> googleSheetAccount = getOptionValues(CliOptions.GOOGLE_DRIVE_ACCOUNT);
        if (googleSheetAccount.isPresent())
        {
            final String accountName = googleSheetAccount.get().get(0);
            checkGoogleDriveAccount(CliOptions.GOOGLE_DRIVE_ACCOUNT, licenceKeyPath, accountName);
        }

        final Optional<List<String>> customSummary = getOptionValues(CliOptions.EXPORT_CUSTOM_SUMMARY);
        // A custom summary is only allowed together with a Google Drive account option.
        if (customSummary.isPresent() && getOptionValues(CliOptions.GOOGLE_DRIVE_ACCOUNT).isEmpty())
        {
            throw new MessageException(Messages.format(
                    "cli.error.gsheet_requires_option",
                    "--" + CliOptions.EXPORT_CUSTOM_SUMMARY.getLongOpt(),
                    "--" + CliOptions.GOOGLE_DRIVE_ACCOUNT.getLongOpt()));
        }

        final Optional<List<String>> exportTabs = getOptionValues(CliOptions.EXPORT_TABS);
        if (exportTabs.isPresent())
        {
            for (final String tab : exportTabs.get())
            {
                // Each tab value must split into exactly two parts on ":". "Internal:All" gives 2
                // parts and passes, while "Internal" gives 1 and "a:b:c" gives 3. Because
                // String.split drops trailing empty strings, "Internal:" gives 1 part and fails,
                // but ":All" gives 2 and passes.
                final String[] split = tab.split(":");
                if (split.length != 2)
                {
                    throw new MessageException(Messages.format("cli.error.invalid_export_tab_arguments", "--" + CliOptions.EXPORT_TABS.getLongOpt()));
                }
            }
        }

        final Optional<List<String>> crawlList = getOptionValues(CliOptions.CRAWL_LIST);
        if (crawlList.isPresent())
        {
            // The list file must already exist on disk; only the first value is checked.
            if (!FileUtils2.fileExists(crawlList.get().get(0)))
            {
                throw new MessageException(missingFileMessage(CliOptions.CRAWL_LIST, crawlList.get().get(0)));
            }
        }

        final Optional<List<String>> crawlSitemap = getOptionValues(CliOptions.CRAWL_SITEMAP);
        if (crawlSitemap.isPresent())
        {
            // The sitemap URL is checked for validity only; nothing is fetched here.
            if (UrlUtils.isInvalid(crawlSitemap.get().get(0)))
            {
                throw new MessageException(Messages.format("cli.error.invalid_sitemap_url",
                        "--" + CliOptions.CRAWL_SITEMAP.getLongOpt()));
            }
        }

        final Optional<List<String>> crawlSitemapList = getOptionValues(CliOptions.CRAWL_SITEMAP_LIST);
        if (crawlSitemapList.isPresent())
        {
            if (!FileUtils2.fileExists(crawlSitemapList.get().getFirst()))
            {
                throw new MessageException(missingFileMessage(CliOptions.CRAWL_SITEMAP_LIST, crawlSitemapList.get().getFirst()));
            }
        }

        final Optional<List<String>> googleSheet = getOptionValues(CliOptions.CRAWL_GOOGLE_SHEET);
        if (googleSheet.isPresent())
        {
            // This option carries two values in order: first the account name, then the
            // spreadsheet URL. The account is verified before the URL format.
            final String account = googleSheet.get().get(0);
            checkGoogleDriveAccount(CliOptions.CRAWL_GOOGLE_SHEET, licenceKeyPath, account);
            final String sheetUrl = googleSheet.get().get(1);
            if (!SheetsUrlParser.isSpreadsheetUrl(sheetUrl))
            {
                throw new MessageException(Messages.format("cli.error.invalid_google_sheet_url",
                        "--" + CliOptions.CRAWL_GOOGLE_SHEET.getLongOpt()));
            }
        }

        // Options and positional arguments cannot be mixed, so a bare argument given together with
        // any option is rejected.
        if (!getOptions().isEmpty() && !commandLine.getArgList().isEmpty())
        {
            throw new MessageException(Messages.get("cli.error.invalid_crawl_open_options"));
        }

        // A crawl counts as specified when any parsed option belongs to the source option group.
        final boolean crawlSpecified = Stream.of(commandLine.getOptions())
                .anyMatch(CliOptions.getSourceOptionGroup().getOptions()::contains);
        // A headless run needs a crawl source unless it only lists crawls.
        if (hasOption(CliOptions.HEADLESS) && !hasOption(CliOptions.LIST_CRAWLS) && !crawlSpecified)
        {
            throw new MessageException(Messages.get("cli.error.no_url_supplied"));
        }

        final Optional<List<String>> crawlConfig = getOptionValues(CliOptions.CONFIG);
        if (crawlConfig.isPresent())
        {
            final String fileName = crawlConfig.get().get(0);

            // The extension test is case-insensitive and runs before the existence check, so
            // "a.SeoSpiderConfig" passes this step and only then must exist.
            if (!fileName.toLowerCase().endsWith(".seospiderconfig"))
            {
                throw new MessageException(Messages.format("cli.error.invalid_config", fileName));
            }

            if (!FileUtils2.fileExists(fileName))
            {
                throw new MessageException(missingFileMessage(CliOptions.CONFIG, fileName));
            }
        }

        final Optional<List<String>> authConfig = getOptionValues(CliOptions.AUTH_CONFIG);
        if (authConfig.isPresent())
        {
            final String fileName = authConfig.get().get(0);

            // For the auth config only the extension is checked; the file's existence is not
            // verified here.
            if (!fileName.toLowerCase().endsWith(".seospiderauthconfig"))
            {
                throw new MessageException(Messages.format("cli.error.invalid_auth_config", fileName));
            }
        }
    }

    /**
     * Raw arguments are logged only on the first call, because rawArgs is cleared afterwards.
     * Parsed options are logged on every call.
     */
    public void logArguments()
    {
        if (rawArgs != null)
        {
            final String[] args = rawArgs;
            log.info("Raw arguments:");
            for (int i = 0; i < args.length; i++)
            {
                log.info("argument {} = '{}'", i, args[i]);
            }
            rawArgs = null;
        }

        final CommandLine parsedCommandLine = commandLine;
        log.info("Parsed arguments:");
        for (final Option option : parsedCommandLine.getOptions())
        {
            // The supplier form delays building each "--name v1,v2" string until info logging is
            // actually enabled.
            log.info(() -> "--" + option.getLongOpt() + " " + StringUtils.join(option.getValuesList(), ","));
        }
    }

    /**
     * Turns a JSON object into argument strings: each key becomes "--key", each array element
     * becomes a value, and a string becomes a single value. Numbers, booleans, nulls and nested
     * objects add only the flag. For example, {"a": true, "b": ["x", "y"]} yields --a --b x y.
     * Options already on the command line win over the file.
     */
    @SneakyThrows
    private static CommandLine mergeConfigFile(final CommandLine commandLine)
    {
        CommandLine mergedCommandLine = commandLine;

        final String configFileName = commandLine.getOptionValue(CliOptions.ARG_FILE);
        if (configFileName != null)
        {
            if (FileUtils2.fileExists(configFileName))
            {
                try
                {
                    final String content = FileUtils2.readFile(new File(configFileName));
                    // The file's top level must be a JSON object, since its entries are read as
                    // option names.
                    final JsonObject jsonObject = JsonParser.parseString(content).getAsJsonObject();
                    final List<String> fileArgs = new ArrayList<>();
                    for (final var json : jsonObject.entrySet())
                    {
                        fileArgs.add("--" + json.getKey());
                        final JsonElement value = json.getValue();
                        if (value.isJsonArray())
                        {
                            final JsonArray jsonArray = value.getAsJsonArray();
                            for (final JsonElement element : jsonArray)
                            {
                                fileArgs.add(element.getAsString());
                            }
                        }
                        else if (value.isJsonPrimitive())
                        {
                            final JsonPrimitive primitive = value.getAsJsonPrimitive();
                            if (primitive.isString())
                            {
                                fileArgs.add(primitive.getAsString());
                            }
                        }
                    }

                    // The file arguments are parsed with the same options, and a parse failure is
                    // reported below as a MessageException.
                    final CommandLine parsedFileCommandLine = parseCommandLine(fileArgs.toArray(String[]::new));
                    final List<Option> mergedOptions = new ArrayList<>(Arrays.asList(commandLine.getOptions()));

                    // Options are compared with Option.equals, so an option given both on the
                    // command line and in the file keeps the command-line values.
                    Arrays.stream(parsedFileCommandLine.getOptions())
                            .filter(option -> !mergedOptions.contains(option))
                            .forEach(mergedOptions::add);
                    // The command line is rebuilt from the merged options without the
                    // argument-file option, so later lookups no longer see that file.
                    final CommandLine.Builder builder = CommandLine.builder();
                    mergedOptions.stream()
                            .filter(option -> !Objects.equals(option, CliOptions.ARG_FILE))
                            .forEach(builder::addOption);
                    mergedCommandLine = builder.get();
                }
                catch (IOException | ParseException | JsonSyntaxException e)
                {
                    // IO, CLI parse and JSON syntax failures are all converted to a
                    // MessageException carrying the underlying localised message.
                    throw new MessageException(e.getLocalizedMessage());
                }
            }
            else
            {
                throw new MessageException(missingFileMessage(CliOptions.ARG_FILE, configFileName));
            }
        }

        return mergedCommandLine;
    }

    /**
     * An empty Optional means the option was not given. A present value holds that option's
     * values, which is an empty list for an option given without values.
     */
    public Optional<List<String>> getOptionValues(final Option option)
    {
        return findOptionValues(commandLine, option);
    }

    private static Optional<List<String>> findOptionValues(final CommandLine commandLine, final Option option)
    {
        // Matching is by long name and the first match wins, so lookups only work for options that
        // have a long name.
        return Arrays.stream(commandLine.getOptions())
                .filter(opt -> opt.getLongOpt().equals(option.getLongOpt()))
                .map(Option::getValuesList)
                .findFirst();
    }

    /**
     * Presence is enough: a flag given with no values still counts.
     */
    public boolean hasOption(final Option option)
    {
        return getOptionValues(option).isPresent();
    }

    public List<Option> getOptions()
    {
        return Arrays.asList(commandLine.getOptions());
    }

    public List<String> getArgs()
    {
        return commandLine.getArgList();
    }

    /**
     * Check a provided Google Drive account exists and throw a suitable exception if not.
     *
     * @throws MessageException if account doesn't exist
     */
    private static void checkGoogleDriveAccount(final Option option, final Path licenceKeyPath, final String account) throws MessageException
    {
        // The configured accounts are read from the account config file kept under the licence key
        // directory.
        final var file = new AccountConfigFile(licenceKeyPath);
        final List<String> accounts = file.getAccounts();
        if (!accounts.contains(account))
        {
            throw new MessageException(googleDriveAccountError(option, account, accounts));
        }
    }

    /**
     * With no accounts configured a shorter message is used. Otherwise the names are joined with a
     * quote, a line separator and a quote, so "a" and "b" become a'<newline>'b.
     */
    private static String googleDriveAccountError(final Option option, final String missingAccount,
                                                  final List<String> accounts)
    {
        final String optionName = "--" + option.getLongOpt();
        final String message;
        if (accounts.isEmpty())
        {
            message = Messages.format("cli.error.google_drive_no_accounts_configured", optionName);
        }
        else
        {
            message = Messages.format("cli.error.google_drive_missing_account", optionName,
                    missingAccount, StringUtils.join(accounts, "'" + System.lineSeparator() + "'"));
        }
        return message;
    }

    /**
     * A new DefaultParser is created for each call and parses against the shared OPTIONS. Commons
     * CLI throws ParseException for unrecognised options or missing option arguments.
     */
    private static CommandLine parseCommandLine(final String[] commandLineArguments) throws ParseException
    {
        final CommandLineParser parser = new DefaultParser();
        return parser.parse(OPTIONS, commandLineArguments);
    }

    /**
     * Shared by every file check, so all missing-file errors read alike with the option's "--"
     * long name and the path.
     */
    private static String missingFileMessage(final Option option, final String file)
    {
        return Messages.format("cli.error.missing_file", "--" + option.getLongOpt(), file);
    }
}

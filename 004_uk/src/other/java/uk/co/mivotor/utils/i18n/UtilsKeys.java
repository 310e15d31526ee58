/*
 * Exposes fixed keys of a single shared translation bundle as static methods. Each method looks
 * its key up at call time, either returning the bundle text unchanged or formatting it with the
 * arguments given. The last two methods return constant text that does not come from the bundle.
 */
package uk.co.mivotor.utils.i18n;

public class UtilsKeys
{
    /**
     * Built during class initialization. If the bundle cannot be found, the first use fails with
     * ExceptionInInitializerError, and later uses fail with NoClassDefFoundError.
     */
    private static final Translator s = new Translator("translations.Utils");

    /**
     * Private, so the class is used only through its static methods.
     */
    private UtilsKeys()
    {
    }

    /**
     * Plain lookups return the bundle text untouched, so quotes and braces need no escaping. A
     * missing key throws MissingResourceException.
     */
    public static String aboutVersion()
    {
        return s.getString("about.version");
    }

    public static String aboutListTitle()
    {
        return s.getString("about.list.title");
    }

    /**
     * The username replaces {0}. Because this text goes through MessageFormat, apostrophes in the
     * bundle entry must be doubled.
     */
    public static String licenceKeyInvalid(final String username)
    {
        return s.getCompoundString("licencedialog.keyinvalid", username);
    }

    /**
     * Separate key, so the command-line wording can differ from the dialog wording while taking
     * the same argument.
     */
    public static String licenceKeyInvalidCLI(final String username)
    {
        return s.getCompoundString("licencedialog.keyinvalid.cli", username);
    }

    /**
     * The expiry arrives as an already formatted String, so MessageFormat inserts it verbatim and
     * applies no date formatting.
     */
    public static String licenceKeyActive(final String expiry)
    {
        return s.getCompoundString("licencedialog.keyvalid", expiry);
    }

    public static String licenceKeyExpired(final String expiry)
    {
        return s.getCompoundString("licencedialog.expired", expiry);
    }

    public static String licenceFileMissing(final String file)
    {
        return s.getCompoundString("licencedialog.missing", file);
    }

    /**
     * The value fills {0} of the reboot message as given.
     */
    public static String licenceReboot(final String paidSince)
    {
        return s.getCompoundString("licencedialog.reboot", paidSince);
    }

    public static String licenceCannotWriteFileTitle()
    {
        return s.getString("licencedialog.canotwritefile.title");
    }

    /**
     * Argument order matters: the file name fills {0} and the exception text fills {1}.
     */
    public static String licenceCannotWriteFileDescription(final String filename, final String exception)
    {
        return s.getCompoundString("licencedialog.canotwritefile.description", filename, exception);
    }

    public static String licenceTitle()
    {
        return s.getString("licencedialog.title");
    }

    public static String licenceUsername()
    {
        return s.getString("licencedialog.username");
    }

    public static String licenceLicence()
    {
        return s.getString("licencedialog.licence");
    }

    public static String getSendCrashLogsTitle()
    {
        return s.getString("sendcrashlogs.title");
    }

    /**
     * The email address fills {0} and the message fills {1}.
     */
    public static String getSimpleCrashLogsSendMessage(final String email, final String message)
    {
        return s.getCompoundString("sendcrashlogs.simple.message", email, message);
    }

    public static String getSimpleCrashLogsSendFailedMessage(final String thException, final String emailAddr,
        final String supportEmail)
    {
        // Three placeholders, filled in order: the exception text, the user's address and the
        // support address.
        return s.getCompoundString("sendcrashlogs.simple.failed.message", thException, emailAddr, supportEmail);
    }

    public static String getEmailCrashLogsMessage(final String thUsername, final String thLicence,
        final String thConsoleOutput)
    {
        // The console output is inserted whole, however long it is.
        return s.getCompoundString("sendcrashlogs.email.message", thUsername, thLicence, thConsoleOutput);
    }

    public static String getCliEmailCrashLogsMessage(final String console, final String error, final String trace)
    {
        // Console text, error and trace fill {0}, {1} and {2} in that order.
        return s.getCompoundString("sendcrashlogs.cli.email.message", console, error, trace);
    }

    public static String maxColsExceptionCsv(final int maxCols, final int cols)
    {
        // The ints are formatted as numbers with the locale's grouping, so 16384 may appear as
        // "16,384" rather than "16384".
        return s.getCompoundString("column.exception.onlycsv", maxCols, cols);
    }

    public static String maxColsExceptionBoth(final int maxCols, final int cols)
    {
        // Same number formatting as maxColsExceptionCsv, under a key whose wording covers both
        // formats.
        return s.getCompoundString("column.exception.both", maxCols, cols);
    }

    public static String buttonIgnore()
    {
        return s.getString("button.ignore");
    }

    /**
     * The title and message are separate keys, so each can be translated on its own.
     */
    public static String licenceExpiredTitle()
    {
        return s.getString("licenceexpired.title");
    }

    public static String licenceExpiredMessage()
    {
        return s.getString("licenceexpired.message");
    }

    public static String newVersionDialogTitle()
    {
        return s.getString("newversiondialog.title");
    }

    public static String newVersionDialogMessage(final String version)
    {
        // The version string fills {0} verbatim, with no number formatting applied to it.
        return s.getCompoundString("newversiondialog.message", version);
    }

    public static String buttonSaveLogs()
    {
        return s.getString("debug.button.savelogs");
    }

    public static String debugInformation()
    {
        return s.getString("debug.debuginformation");
    }

    public static String dialogLogZipFileWriterWritingOut(final String filePath)
    {
        // The path fills {0}. A placeholder with no matching argument is left as literal "{n}"
        // text.
        return s.getCompoundString("dialog.logzipfilewriter.writingout", filePath);
    }

    public static String eulaTitle()
    {
        return s.getString("eula.title");
    }

    public static String eulaAccept()
    {
        return s.getString("eula.accept");
    }

    public static String eulaDecline()
    {
        return s.getString("eula.decline");
    }

    /**
     * The time arrives preformatted as a String and fills {0}.
     */
    public static String estimatedTimeRemaining(final String time)
    {
        return s.getCompoundString("dialog.estimatedtimeremaining", time);
    }

    public static String writingLogFile()
    {
        return s.getString("writinglogzipfile");
    }

    public static String dialogMemoryConfigTitle()
    {
        return s.getString("dialog.memory.config.title");
    }

    public static String dialogMemoryConfigHelp(final String value)
    {
        // The value is passed as a String, so no locale grouping is applied to it.
        return s.getCompoundString("dialog.memory.config.help", value);
    }

    public static String dialogMemoryMaxedTitle()
    {
        return s.getString("dialog.memory.maxed.title");
    }

    public static String dialogMemoryMaxedMessage(final String value)
    {
        // The value fills {0} of the maxed-memory message as given.
        return s.getCompoundString("dialog.memory.maxed.message", value);
    }

    public static String tableColumnPos()
    {
        // Each lookup happens per call, so a caller that needs the label repeatedly gets the same
        // bundle entry each time.
        return s.getString("table.column.pos");
    }

    public static String saveLocation()
    {
        return s.getString("dialog.save.location");
    }

    public static String menuHelpAbout()
    {
        return s.getString("menu.help.about");
    }

    public static String contextMenuCopy()
    {
        return s.getString("contextmenu.copy");
    }

    public static String urlContextMenuValidation()
    {
        return s.getString("urlcontextmenu.validation");
    }

    public static String urlContextMenuHistory()
    {
        return s.getString("urlcontextmenu.history");
    }

    public static String urlContextMenuSpeed()
    {
        return s.getString("urlcontextmenu.speed");
    }

    public static String urlContextMenuCheckIndex()
    {
        return s.getString("urlcontextmenu.checkindex");
    }

    public static String urlContextMenuBacklinks()
    {
        return s.getString("urlcontextmenu.backlinks");
    }

    public static String urlContextMenuOpenInBrowser()
    {
        return s.getString("urlcontextmenu.openinbrowser");
    }

    /**
     * Like every menu label here, this returns only display text; the action lies outside this
     * class.
     */
    public static String urlContextMenuCheckGoogleCache()
    {
        return s.getString("urlcontextmenu.checkgooglecache");
    }

    public static String urlContextMenuWaybackMachine()
    {
        return s.getString("urlcontextmenu.waybackmachine");
    }

    public static String urlContextMenuOtherDomainsOnIp()
    {
        return s.getString("urlcontextmenu.otherdomainsonip");
    }

    public static String urlContextMenuOpenRobots()
    {
        return s.getString("urlcontextmenu.openrobots");
    }

    public static String urlContextMenuW3CValidator()
    {
        return s.getString("urlcontextmenu.w3cvalidator");
    }

    public static String urlContextMenuPageSpeedInsights()
    {
        return s.getString("urlcontextmenu.pagespeedinsights");
    }

    public static String urlContextMenuMobileFriendly()
    {
        return s.getString("urlcontextmenu.mobilefriendly");
    }

    public static String urlContextMenuGoogleStructuredDataTestingTool()
    {
        // Plain lookup, so the entry is shown exactly as written in the bundle.
        return s.getString("urlcontextmenu.googlestructureddatatestingtool");
    }

    public static String urlContextMenuGoogleRichResultsTest()
    {
        return s.getString("urlcontextmenu.googlerichresultstest");
    }

    public static String urlContextMenuAMPValidator()
    {
        return s.getString("urlcontextmenu.ampvalidator");
    }

    public static String contextMenuTreeViewExpandToLevel()
    {
        return s.getString("contextmenu.treeview.expandtolevel");
    }

    public static String contextMenuTreeViewExpandAll()
    {
        return s.getString("contextmenu.treeview.expandall");
    }

    public static String contextMenuTreeViewCollapseAll()
    {
        return s.getString("contextmenu.treeview.collapseall");
    }

    public static String dialogTreeLevelTitle()
    {
        return s.getString("dialog.treelevel.title");
    }

    public static String dialogTreeLevelHeader()
    {
        return s.getString("dialog.treelevel.header");
    }

    public static String filterAll()
    {
        return s.getString("filter.all");
    }

    public static String privacyMessage(final String productName)
    {
        // The product name fills {0} of the privacy text.
        return s.getCompoundString("privacy.message", productName);
    }

    public static String searchPlaceholder()
    {
        return s.getString("search.placeholder");
    }

    public static String buttonDelete()
    {
        return s.getString("button.delete");
    }

    public static String buttonAdd()
    {
        return s.getString("button.add");
    }

    public static String buttonEdit()
    {
        return s.getString("button.edit");
    }

    public static String googleSheetsMaxCellsExceeded()
    {
        // Throws MissingResourceException, like the other lookups, if the bundle lacks this key.
        return s.getString("google.drive.maxcellsexceeded");
    }

    public static String uiTestsFileOpenDialogTitle()
    {
        // A constant that bypasses the bundle, so it is the same in every locale and never throws.
        return "UI Tests File Open Dialog";
    }

    public static String uiTestsFileSaveDialogTitle()
    {
        // Also a fixed literal, paired with the open-dialog title above.
        return "UI Tests File Save Dialog";
    }
}

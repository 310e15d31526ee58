package uk.co.mivotor.analyser.db.operations;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.function.Consumer;

import org.apache.logging.log4j.Level;

import uk.co.mivotor.analyser.db.tables.UrlSummaryTable;
import uk.co.mivotor.analyser.db.tables.BotVerificationStatus;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgents;
import uk.co.mivotor.db.utils.DbUtils;
import uk.co.mivotor.utils.utils.Progress;

/**
 * <p>Table function implementation.</p>
 */
@SuppressWarnings("SqlResolve")
public final class BotVerificationTableFunction {
    /**
     * Name the database resolves to the static botVerify method; create and the UPDATE built by
     * the task both use it, so renaming it without recreating the function breaks the call.
     */
    static final String FUNCTION_NAME = "botVerify";
    /**
     * State is static because the database calls a static method with no instance; only one
     * verification run can be active at a time, and init must run before the first row.
     */
    private static UserAgents mUserAgents;
    private static Consumer<Progress> mProgressConsumer;
    private static int mTotal;
    private static int mCurr;
    private static volatile boolean mCancel;

    /**
     * Network has been lost during at least one verification. False by default at start of verification, can be set to
     * true by {@link #botVerify} being called.
     */
    private static boolean mNetworkLost = false;

    private BotVerificationTableFunction() { }

    /**
     * The function called by the database for each row, registered under {@link #FUNCTION_NAME}.
     *
     * @param user_agent the user agent string from the row to process.
     * @param ip    the remote host name from the row to process.
     *
     * @return the verification status code.
     *
     */
    @SuppressWarnings("unused")
    public static int botVerify(String user_agent, String ip) {
        // Cancel only sets the thread's interrupt flag and still verifies this row; the statement
        // must notice the interrupt to stop.
        if (mCancel) {
            Thread.currentThread().interrupt();
        }

        BotVerificationStatus verificationStatus = performVerification(user_agent, ip);

        // The flag is sticky: once any row reports a network error it stays true until the next
        // init.
        if ( !mNetworkLost && verificationStatus == BotVerificationStatus.NETWORK_ERROR) {
            mNetworkLost = true;
        }

        // Progress is the running count over the total from init. For example, 3 rows done of 12
        // gives 0.25. If the total is zero the float division yields infinity or NaN rather than
        // throwing.
        mProgressConsumer.accept(new Progress( (float) ++mCurr / mTotal, uk.co.mivotor.ui.a.Translations.translate("progressdialog.project.verifying_bots") ));

        return verificationStatus.code();
    }


    /**
     * Registers botVerify as an SQL function taking the two column types and returning INTEGER.
     * Failures are only logged, so a later UPDATE calling the function will fail if this did.
     */
    public static void create(Connection aConnection) {
        String lSql = "";

        try (Statement lStatement = aConnection.createStatement()) {
            lSql = "CREATE FUNCTION " + FUNCTION_NAME + " ( " + UrlSummaryTable.USER_AGENT.getType() + "," + UrlSummaryTable.REMOTE_HOST.getType() +
                   " ) RETURNS INTEGER " +
                   "LANGUAGE JAVA PARAMETER STYLE JAVA NO SQL " +
                   "EXTERNAL NAME '" + BotVerificationTableFunction.class.getCanonicalName() + "." + FUNCTION_NAME + "'";
            lStatement.execute(lSql);

        } catch (SQLException lException) {
            DbUtils.handleSqlException(Level.FATAL, lException, lSql);
        }
    }

    /**
     * The drop runs before create, and a failed drop is logged but does not stop create. If the
     * function already exists and the drop failed, create then fails too.
     */
    public static void upgradeFunction(Connection aConnection) {
        String lSql = "";
        try (Statement lStatement = aConnection.createStatement()) {
            lSql = "DROP FUNCTION " + FUNCTION_NAME;
            lStatement.execute(lSql);

        } catch (SQLException lException) {
            DbUtils.handleSqlException(Level.FATAL, lException, lSql);
        }
        create(aConnection);
    }

    /**
     * Initialise the Table Function with details required for completing the verification.
     *
     * @param aUserAgents       the UserAgents database to use to verify the bot.
     * @param aTotalURIs        the total number of rows being processed by the function.
     * @param aProgressConsumer the UI with which to notify progress.
     */
    static void init(UserAgents aUserAgents, int aTotalURIs, Consumer<Progress> aProgressConsumer) {
        // Resets every counter and flag so that state from an earlier run, including a cancel,
        // does not leak into this one.
        mUserAgents = aUserAgents;
        mProgressConsumer = aProgressConsumer;
        mTotal = aTotalURIs;
        mCurr = 0;
        mCancel = false;
        mNetworkLost = false;
    }

    /**
     * Cancel any current or future verifications. Can be called by a different thread to the one actually calling
     * {@link #performVerification}.
     */
    static void cancel() {
        // The field is volatile so a write from another thread is seen by the thread running the
        // database function.
        mCancel = true;
    }

    /**
     * Check if a network connection issue was encountered during at least one verification.
     * @return true if at least one network error has occurred when attempting to verify a bot.
     */
    static boolean networkLost() {
        return mNetworkLost;
    }

    /**
     * <p>This method does the "real work" when performing verification on a single row.</p>
     *
     * @param aUserAgentString the user agent string of the row to check.
     * @param aIP   the remote host of the row to check.
     *
     * @return the verification status.
     */
    private static BotVerificationStatus performVerification(String aUserAgentString, String aIP) {
        // try to find one of our known bots.
        final UserAgent lUserAgent = mUserAgents.findUserAgent(aUserAgentString);

        // verification handler returns the verification status.
        return lUserAgent.getVerifier().verify(aIP);
    }
}

package uk.co.mivotor.seospider.api;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.ConfigStore;
import seo.spider.ui.SpiderMode;
import uk.co.mivotor.utils.startup2.StartupException;
import uk.co.mivotor.utils.auth.accounts.CredentialCheck;
import uk.co.mivotor.utils.google.auth.SettingsStore;

/// Holds google account service account info.
public abstract class AbstractAccountService implements ApiConnector, AccountService {
    /// Log instance, see [LogManager].
    private static final Logger log = LogManager.getLogger(AbstractAccountService.class);

    /// Account key.
    private static String ACCOUNT_KEY = "account";
    /// Config key of the auto connect account.
    private final String key;
    /// Account store.
    private final SettingsStore<?> accountStore;
    /// Config store.
    private final ConfigStore config;

    /// Creates the service.
    /// @param config [ConfigStore]
    /// @param accountStore [SettingsStore]
    /// @param key String
    protected AbstractAccountService(final ConfigStore config, final SettingsStore<?> accountStore, String key) {
        super();
        this.config = config;
        this.accountStore = accountStore;
        this.key = key;
    }

    @Override
    public boolean isActive() {
        final boolean valid;
        String accountName;
        // Blank and missing both read as "no auto connect account", because the getter defaults to
        // "".
        if (!(accountName = getAutoConnectAccount()).isBlank()) {
            if (accountStore.getAccountNames().contains(accountName)) {
                valid = true;
            } else {
                valid = false;
                log.warn("Auto connect account name {} does not exists for service {} so removing", accountName, getProvider().getName());
                // A saved name that is no longer in the store is cleared, so this call writes to
                // the config as a side effect of validating it.
                setAutoConnectAccount("");
            }
        } else {
            valid = false;
        }
        return valid;
    }

    @Override
    public boolean isSupportedInMode(SpiderMode spiderMode) {
        return true;
    }

    /// Sets the auto connect account name.
    /// @param value String
    public final void setAutoConnectAccount(String value) {
        config.setString(key, value);
    }

    /// Gets the auto connect account name.
    /// @return String
    public final String getAutoConnectAccount() {
        return config.getString(key, "");
    }

    @Override
    public final AccountState getAccountInfo() {
        final List<String> accounts = accountStore.getAccountNames();
        // An empty request here means pickAccount falls back to the auto connect account, or to
        // the only saved account.
        String auto = pickAccount("", accounts);
        final String selection;
        if (hasSelectionValue()) {
            selection = getSelectionValue();
        } else {
            selection = "";
        }
        final String account;
        // A non-blank selection from a subclass wins over the auto-picked account. The state still
        // reports both.
        if (selection.isBlank()) {
            account = auto;
        } else {
            account = selection;
        }

        // build selection map
        final Map<String, String> selectionInfo = new LinkedHashMap<>();
        // With no account at all the map stays empty, and addSelectionDetails is never called with
        // a blank name.
        if (!account.isBlank()) {
            selectionInfo.put(ACCOUNT_KEY, account);
            addSelectionDetails(selectionInfo, account);
        }

        return new AccountState(accounts, auto, selection, selectionInfo);
    }

    /// @return true when [#getSelectionValue()] holds a value; a subclass's selection may be null
    /// before it connects.
    protected boolean hasSelectionValue() {
        return getSelectionValue() != null;
    }

    protected String getSelectionValue() {
        return "";
    }

    /// Add any other selection details to show in [#getAccountInfo].
    /// @param selectionInfo  [Map]
    /// @param account String
    protected void addSelectionDetails(Map<String, String> selectionInfo, String account) {
        //no op,
    }

    /// Picks the account to use from the saved accounts, with the default fixed by the user.
    /// @param account [NonEmptyText]
    /// @return String
    /// @throws StartupException if no account can be picked.
    protected final String resolveAccount(NonEmptyText account) throws StartupException {
        final List<String> accounts = accountStore.getAccountNames();
        // An absent argument becomes "", which lets the auto connect account or a lone saved
        // account decide.
        String definedAccount = pickAccount(account.value().orElse(""), accounts);

        if (!definedAccount.isBlank()) {
            //do nothing
        } else if (accounts.isEmpty()) {
            throw new StartupException(getProvider().getName() + " has no Google account saved, so it cannot be connected. Ask the user to add and authorise the Google account in the desktop app under Configuration > APIs, then connect again.");
        } else {
            throw new StartupException(getProvider().getName() + " has " + accounts.size() + " Google accounts saved but no default, so it cannot be connected without being told which to use. Pass one of these as the account argument: " + String.join(", ", accounts) +
                    ". To choose a permanent default, tick auto connect for an account in the desktop app under Configuration > APIs.");
        }
        return definedAccount;
    }

    /// Fails fast when the resolved account has no usable saved authorisation, so the user is told what to do
    /// in plain language. Nothing is checked when [InteractiveMode#isAvailable()] is true.
    /// @param account the resolved account name
    /// @throws StartupException when there is no usable saved authorisation
    @SneakyThrows
    protected final void checkCredentials(String account) {
        // When interactive mode is available nothing is checked here, so a missing credential
        // surfaces later instead of as a StartupException.
        if (!InteractiveMode.isAvailable()) {
            boolean usable;
            try {
                // The IOException is caught so that a read failure ends in the same
                // StartupException as a missing credential.
                usable = CredentialCheck.isValid(accountStore.loadCredential(account));
            } catch (IOException e) {
                // A credential file that could not be read is treated the same as none at all so the user gets the plain-language
                // instruction below rather than a stack trace, and the cause is left in the log for anyone who wants it.
                log.warn("Could not read the stored {} credential for account {}", getProvider().getName(), account, e);
                usable = false;
            }
            if (!usable) {
                throw new StartupException(getProvider().getName() + " account " + account + " has no usable saved authorisation, so it cannot be connected from here. Signing in again needs a Google browser sign-in that only the desktop app can show. Ask the user to connect the account in the desktop app under Configuration > APIs, then connect again.");
            }
        }
    }

    /// Picks the account to use from the saved accounts, with the default fixed by the user.
    /// @param requested String, the account named on the way in, blank if none
    /// @param accounts [List]
    /// @return String
    private String pickAccount(String requested, List<String> accounts) {
        final String definedAccount;
        final String autoAccount = getAutoConnectAccount();
        // The precedence is an explicit request, then the auto connect account if it is still
        // saved, then the single saved account, else "". For example, with saved accounts [a, b]
        // and no request or default, the result is "".
        if (!requested.isBlank()) {
            definedAccount = requested;
        } else if (accounts.contains(autoAccount)) {
            definedAccount = autoAccount;
        } else if (accounts.size() == 1) {//if only 1
            definedAccount = accounts.getFirst();
        } else {
            definedAccount = "";
        }
        return definedAccount;
    }

    @Override
    public final boolean isAutoStart() {
        final List<String> accounts = accountStore.getAccountNames();
        final boolean ret;
        if (!accounts.isEmpty()) {
            ret = true;
        } else {
            ret = false;
        }

        return ret;
    }

    /// Puts key and value into map if [not null and not blank][String#isBlank()].
    /// @param selectionInfo [Map]
    /// @param key String
    /// @param value String
    protected static void putIfNotBlank(Map<String, String> selectionInfo, String key, String value) {
        if (value != null && !value.isBlank()) {
            selectionInfo.put(key, value);
        }
    }
}

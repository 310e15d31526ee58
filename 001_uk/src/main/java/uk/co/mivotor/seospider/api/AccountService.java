package uk.co.mivotor.seospider.api;

/// A connector that connects with a saved account, such as the Google APIs.
public interface AccountService {

    /// Gets the saved accounts, the auto connect account and the selection in use.
    /// @return [AccountState]
    AccountState getAccountInfo();
}

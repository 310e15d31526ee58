/*
 * Fluent builder collecting options for AccountSelector: each with-method sets one field and
 * returns the builder, and build passes them to the package-private constructor. Defaults are a
 * width of -1, no locked selection and allowEmpty true.
 */
package uk.co.mivotor.utils.googledrive.accounts;

import java.nio.file.Path;

public final class AccountSelectorBuilder {
    private final Path path;
    private String selectedAccount;
    /**
     * Passed unchanged to the dropdown's setMinWidth when withFixedWidth is not called.
     */
    private double width = -1;
    private boolean lockSelection = false;
    private boolean allowEmpty = true;

    AccountSelectorBuilder(
            Path path) {
        this.path = path;
    }

    public AccountSelectorBuilder withFixedWidth(double width) {
        this.width = width;
        return this;
    }

    public AccountSelectorBuilder withSelected(
            String accountName) {
        this.selectedAccount = accountName;
        return this;
    }

    public AccountSelectorBuilder withLockedSelection() {
        this.lockSelection = true;
        return this;
    }

    public AccountSelectorBuilder requireAccount() {
        this.allowEmpty = false;
        return this;
    }

    public AccountSelector build() {
        return new AccountSelector(
                path,
                selectedAccount,
                width,
                lockSelection,
                allowEmpty
        );
    }
}

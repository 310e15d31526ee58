package uk.co.mivotor.seospider.api;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/// Holds the state of a google account
/// @param savedAccounts List::String, stored google accounts.
/// @param defaultAccount String, auto connected account.
/// @param connectedAccount String, account that is currently connected (only use for JsonProperty).
/// @param selection Map::String,String, list of selection info.
public record AccountState(
        @JsonProperty("savedAccounts") List<String> savedAccounts,
        @JsonProperty("defaultAccount") String defaultAccount,
        @JsonProperty("connectedAccount") String connectedAccount,
        @JsonProperty("selection") Map<String, String> selection
) {

    /// @param savedAccounts List::String, stored google accounts.
    /// @param defaultAccount String, auto connected account.
    /// @param connectedAccount String, account that is currently connected (only use for JsonProperty).
    /// @param selection Map::String,String, list of selection info.
    public AccountState(@JsonProperty("savedAccounts") List<String> savedAccounts,
                        @JsonProperty("defaultAccount") String defaultAccount,
                        @JsonProperty("connectedAccount") String connectedAccount,
                        @JsonProperty("selection") Map<String, String> selection) {
        // Null lists and maps become empty, and the values are copied, so the record never exposes
        // the caller's mutable collections. List.copyOf rejects null elements.
        this.savedAccounts = savedAccounts == null ? List.of() : List.copyOf(savedAccounts);
        this.defaultAccount = defaultAccount == null ? "" : defaultAccount;
        this.connectedAccount = connectedAccount == null ? "" : connectedAccount;
        // The map is copied into a LinkedHashMap to keep the insertion order, such as account
        // first, then read-only wrapped.
        this.selection = Collections.unmodifiableMap(new LinkedHashMap<>(selection == null ? Map.of() : selection));
    }
}

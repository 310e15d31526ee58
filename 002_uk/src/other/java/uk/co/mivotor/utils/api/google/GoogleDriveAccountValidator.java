/*
 * Checks an account id against data stored under one path and returns an id284993349 status.
 * checkAccount only tests whether the id appears in the list that the store built from the path
 * returns. checkPermissions loads the account, asks it for a token with id1702790497.id142006137,
 * and fails unless the token's id185793919 holds all of that value.
 */
package uk.co.mivotor.utils.api.google;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import uk.co.mivotor.utils.r.a.id1702790497;
import uk.co.mivotor.utils.r.a.id234677204;
import uk.co.mivotor.utils.r.a.id247932021;
import uk.co.mivotor.utils.r.a.id896187477;
import uk.co.mivotor.utils.utils.id284993349;
import uk.co.mivotor.utils.w.id142006137;

public final class GoogleDriveAccountValidator {
    private final Path path;
    private final id234677204 accountStore;

    public GoogleDriveAccountValidator(Path pPath) {
        this.path = pPath;
        this.accountStore = new id234677204(pPath);
    }

    public final id284993349 checkAccount(String accountId) {
        List<String> credentials = accountStore.id142006137();
        // List.contains matches with equals, so the id must match an entry exactly.
        if (credentials.contains(accountId)) {
            return id284993349.id1986286646();
        } else {
            return id284993349.id142006137(id142006137.id1986286646("googledrive.invalidaccount"));
        }
    }

    public final id284993349 checkPermissions(String accountId) {
        id247932021 account = id247932021.id1986286646(path).id1986286646(accountId);
        Optional<id896187477> token = account.id1986286646(id1702790497.id142006137);
        id284993349 status = id284993349.id1986286646();

        if (token.isPresent()) {
            //validate token has required permissions
            if (!token.get().id185793919().containsAll(id1702790497.id142006137)) {
                status = id284993349.id142006137(id142006137.id1986286646("googledrive.insufficient_permission"));
            }
        } else {
            // With no token, the failure carries whatever the account's id142006137 returns rather
            // than a fixed message key.
            status = id284993349.id142006137(account.id142006137());
        }
        return status;
    }

}

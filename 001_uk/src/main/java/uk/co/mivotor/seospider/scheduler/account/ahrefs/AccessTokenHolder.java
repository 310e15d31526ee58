/*
 * Carries a bearer access token as a single-field record value.
 */
package uk.co.mivotor.seospider.scheduler.account.ahrefs;

import com.nimbusds.oauth2.sdk.token.BearerAccessToken;

public record AccessTokenHolder(BearerAccessToken token) {
}

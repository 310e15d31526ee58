/*
 * Models an audit with a score, display text and details, and exposes the labels of three checks
 * found inside those details. Details default to a fresh ItemsWrapper, so each getter returns null
 * only when getItemsAsOpt is empty. The static predicates compare a label with fixed English text,
 * so a null or reworded label counts as a failed check.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.audit.model;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import javax.annotation.Nullable;

import org.apache.commons.lang3.Strings;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;

public record RedirectsAudit(
    @MetricKey(key = "score") @SerializedName("score") Double score,
    @MetricKey(key = "displayValue") @SerializedName("displayValue") String displayValue,
    @MetricKey(key = "details") @SerializedName("details") ItemsWrapper details) {

  public RedirectsAudit() {
    this(null, null, new ItemsWrapper());
  }

  public RedirectsAudit(Double score, String displayValue, ItemsWrapper details) {
    this.score = score;
    this.displayValue = displayValue;
    this.details = Objects.requireNonNullElse(details, new ItemsWrapper());
  }

  @Nullable
  public String getNoRedirects() {
    return details
        .getItemsAsOpt()
        .map(items -> items.noRedirects().label())
        .orElse(null);
  }

  @Nullable
  public String getServerResponseIsFast() {
    return details.getItemsAsOpt().map(items -> items.serverResponseIsFast().label()).orElse(null);
  }

  @Nullable
  public String getUsesCompression() {
    return details.getItemsAsOpt().map(items -> items.usesCompression().label()).orElse(null);
  }

  /**
   * Strings.CS compares case-sensitively and treats null as unequal, so a null label returns true.
   */
  public static boolean isNotAvoidingRedirects(String label) {
    return !Strings.CS.equals(label, "Avoids redirects");
  }

  /**
   * This is a prefix test, so a label with extra text after the phrase still passes; a null label
   * returns true.
   */
  public static boolean isNotServerRespondingQuickly(String label) {
    return !Strings.CS.startsWith(label, "Server responds quickly");
  }

  public static boolean isNotCompressionApplied(String label) {
    return !Strings.CS.equals(label, "Applies text compression");
  }
}

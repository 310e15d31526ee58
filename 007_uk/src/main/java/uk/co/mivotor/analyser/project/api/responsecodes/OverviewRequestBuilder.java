/*
 * Collects the settings for an overview request through chained setters and hands itself to the
 * OverviewRequest constructor in build(). The fields are package-private so that constructor can
 * read them directly; each setter overwrites one field and returns the same builder.
 */
package uk.co.mivotor.analyser.project.api.responsecodes;

import uk.co.mivotor.analyser.project.config.BotVerificationDisplayType;
import uk.co.mivotor.analyser.project.config.FrontEndConfig;
import uk.co.mivotor.utils.utils.DateRange;

public final class OverviewRequestBuilder {
   DateRange dateRange = DateRange.NULL;
   UserAgent userAgent = UserAgent.PLACEHOLDER;
   /**
    * The only field with no default: it stays null unless userAgents() is called.
    */
   UserAgents userAgents;
   TimeSample timeSample = TimeSample.DAILY;
   BotVerificationDisplayType botVerificationDisplayType = FrontEndConfig.DEFAULT;

   public final OverviewRequestBuilder userAgent(UserAgent userAgent) {
      this.userAgent = userAgent;
      return this;
   }

   public final OverviewRequestBuilder dateRange(DateRange dateRange) {
      this.dateRange = dateRange;
      return this;
   }

   public final OverviewRequestBuilder userAgents(UserAgents userAgents) {
      this.userAgents = userAgents;
      return this;
   }

   public final OverviewRequestBuilder timeSample(TimeSample timeSample) {
      this.timeSample = timeSample;
      return this;
   }

   public final OverviewRequestBuilder botVerificationDisplayType(BotVerificationDisplayType botVerificationDisplayType) {
      this.botVerificationDisplayType = botVerificationDisplayType;
      return this;
   }

   /**
    * Passes the builder itself; no setter checks for null, so any null set earlier reaches the
    * request.
    */
   public final OverviewRequest build() {
      return new OverviewRequest(this);
   }
}

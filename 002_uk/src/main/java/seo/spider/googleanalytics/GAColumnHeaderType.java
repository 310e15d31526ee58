/*
 * Defines the fixed catalogue of Google Analytics metrics the program can request as columns, with
 * one enum constant per metric. Each constant pairs the metric's ga:-prefixed API name with a
 * friendly name, a metric item class and a default dimension instance. It also carries a Group for
 * its section and two YES/NO flags: whether users may select it and whether it has been removed
 * from the API. The constants are built once at class initialization and are only read through
 * getters after that. isRemovedFromAPI turns its flag into a boolean, while getUserSelectable
 * returns the nested enum itself.
 */
package seo.spider.googleanalytics;

import seo.spider.googleanalytics.metricitems.GACurrencyMetricItem;
import seo.spider.googleanalytics.metricitems.GAFloatMetricItem;
import seo.spider.googleanalytics.metricitems.GAIntegerMetricItem;
import seo.spider.googleanalytics.metricitems.GATimeMetricItem;

/**
 * Constants are listed group by group, and that listing is the order values() and ordinal() give,
 * but nothing in the enum ties this order to Group.
 */
public enum GAColumnHeaderType {

  // Session		
  SESSIONS("ga:sessions", "GA Sessions", GAIntegerMetricItem.class, 
      new GALandingPagePathDimension(), Group.SESSION, UserSelectable.NO, RemovedFromAPI.NO),
  /**
   * Only SESSIONS and BOUNCE_RATE pass UserSelectable.NO; every other constant, including
   * AVG_SESSION_DURATION below, passes YES.
   */
  BOUNCE_RATE("ga:bounceRate", "GA Bounce Rate", GAFloatMetricItem.class, 
      new GALandingPagePathDimension(), Group.SESSION, UserSelectable.NO, RemovedFromAPI.NO),
  /**
   * AVG_SESSION_DURATION and AVG_TIME_ON_PAGE are the only constants using GATimeMetricItem; the
   * Site Speed averages further down use GAFloatMetricItem instead.
   */
  AVG_SESSION_DURATION("ga:avgSessionDuration", "GA Avg Session Duration", GATimeMetricItem.class, 
      new GALandingPagePathDimension(), Group.SESSION, UserSelectable.YES, RemovedFromAPI.NO),
  // User
  PERCENT_NEW_SESSIONS("ga:percentNewSessions", "GA % New Sessions", GAFloatMetricItem.class, 
      new GALandingPagePathDimension(), Group.USER, UserSelectable.YES, RemovedFromAPI.NO),
  /**
   * Each constant constructs its own dimension object, so USERS and NEW_USERS hold distinct
   * GALandingPagePathDimension instances that return the same name, ga:landingPagePath, and the
   * same dimensions string, ga:hostname,ga:landingPagePath.
   */
  USERS("ga:users", "GA Users", GAIntegerMetricItem.class, 
      new GALandingPagePathDimension(), Group.USER, UserSelectable.YES, RemovedFromAPI.NO),
  NEW_USERS("ga:newUsers", "GA New Users", GAIntegerMetricItem.class, 
      new GALandingPagePathDimension(), Group.USER, UserSelectable.YES, RemovedFromAPI.NO),
  // Page Tracking
  PAGE_VIEWS("ga:pageviews", "GA Page Views", GAIntegerMetricItem.class, 
      new GAPagePathDimension(), Group.PAGE_TRACKING, UserSelectable.YES, RemovedFromAPI.NO),
  /**
   * Group does not fix the dimension: in Page Tracking, PAGE_VIEWS_PER_SESSION and PAGE_VALUE use
   * GALandingPagePathDimension while the rest use GAPagePathDimension, whose name is ga:pagePath.
   * GAColumnHeaders keys headers by group name plus dimension name, so with default dimensions
   * these two fall into a different request group from their neighbours.
   */
  PAGE_VIEWS_PER_SESSION("ga:pageviewsPerSession", "GA Page Views Per Sesssion", GAFloatMetricItem.class, 
      new GALandingPagePathDimension(), Group.PAGE_TRACKING, UserSelectable.YES, RemovedFromAPI.NO),
  UNIQUE_PAGE_VIEWS("ga:uniquePageviews", "GA Unique Page Views", GAIntegerMetricItem.class, 
      new GAPagePathDimension(), Group.PAGE_TRACKING, UserSelectable.YES, RemovedFromAPI.NO),
  AVG_TIME_ON_PAGE("ga:avgTimeOnPage", "GA Avg Time on Page", GATimeMetricItem.class, 
      new GAPagePathDimension(), Group.PAGE_TRACKING, UserSelectable.YES, RemovedFromAPI.NO),
  ENTRANCES("ga:entrances", "GA Entrances", GAIntegerMetricItem.class, 
      new GAPagePathDimension(), Group.PAGE_TRACKING, UserSelectable.YES, RemovedFromAPI.NO),
  ENTRANCE_RATE("ga:entranceRate", "GA Entrance Rate", GAFloatMetricItem.class, 
      new GAPagePathDimension(), Group.PAGE_TRACKING, UserSelectable.YES, RemovedFromAPI.NO),
  EXITS("ga:exits", "GA Exits", GAIntegerMetricItem.class, 
      new GAPagePathDimension(), Group.PAGE_TRACKING, UserSelectable.YES, RemovedFromAPI.NO),
  EXIT_RATE("ga:exitRate", "GA Exit Rate", GAFloatMetricItem.class, 
      new GAPagePathDimension(), Group.PAGE_TRACKING, UserSelectable.YES, RemovedFromAPI.NO),
  PAGE_VALUE("ga:pageValue", "GA Page Value", GACurrencyMetricItem.class, 
      new GALandingPagePathDimension(), Group.PAGE_TRACKING, UserSelectable.YES, RemovedFromAPI.NO),
  
  // Goals
  GOAL_CONVERSION_RATE_ALL("ga:goalConversionRateAll", "GA Goal Conversion Rate All", GAFloatMetricItem.class, 
      new GALandingPagePathDimension(), Group.GOALS, UserSelectable.YES, RemovedFromAPI.NO),
  GOAL_COMPLETIONS_ALL("ga:goalCompletionsAll", "GA Goal Completions All", GAIntegerMetricItem.class, 
      new GALandingPagePathDimension(), Group.GOALS, UserSelectable.YES, RemovedFromAPI.NO),
  GOAL_VALUE_ALL("ga:goalValueAll", "GA Goal Value All", GACurrencyMetricItem.class, 
      new GALandingPagePathDimension(), Group.GOALS, UserSelectable.YES, RemovedFromAPI.NO),
  /**
   * Every Goals entry uses the landing page dimension; the three GOAL_XX entries carry the literal
   * XX in both their API name and friendly name exactly as written here.
   */
  GOAL_XX_COMPLETIONS("ga:goalXXCompletions", "GA Goal XX Completions", GAIntegerMetricItem.class, 
      new GALandingPagePathDimension(), Group.GOALS, UserSelectable.YES, RemovedFromAPI.NO),
  GOAL_XX_VALUE("ga:goalXXValue", "GA Goal XX Value", GACurrencyMetricItem.class, 
      new GALandingPagePathDimension(), Group.GOALS, UserSelectable.YES, RemovedFromAPI.NO),
  GOAL_XX_CONVERSION_RATE("ga:goalXXConversionRate", "GA Goal XX Conversion Rate", GAFloatMetricItem.class, 
      new GALandingPagePathDimension(), Group.GOALS, UserSelectable.YES, RemovedFromAPI.NO),
  
  // E-commerce
  TRANSACTIONS("ga:transactions", "GA Transactions", GAIntegerMetricItem.class, 
      new GALandingPagePathDimension(), Group.ECOMMERCE, UserSelectable.YES, RemovedFromAPI.NO),
  /**
   * Headers of TRANSACTIONS and TRANSACTION_REVENUE that carry this group and the default
   * dimension both give GAColumnHeaders the strings Ecommerce and ga:landingPagePath for their
   * RequestGroup.
   */
  TRANSACTION_REVENUE("ga:transactionRevenue", "GA Transaction Revenue", GACurrencyMetricItem.class, 
      new GALandingPagePathDimension(), Group.ECOMMERCE, UserSelectable.YES, RemovedFromAPI.NO),
  TRANSACTIONS_PER_SESSION("ga:transactionsPerSession", "GA Transactions Per Session", GAFloatMetricItem.class, 
      new GALandingPagePathDimension(), Group.ECOMMERCE, UserSelectable.YES, RemovedFromAPI.NO),
  REVENUE_PER_TRANSACTION("ga:revenuePerTransaction", "GA Revenue per Transaction", GACurrencyMetricItem.class, 
      new GALandingPagePathDimension(), Group.ECOMMERCE, UserSelectable.YES, RemovedFromAPI.NO),
  
  // AdWords
  IMPRESSIONS("ga:impressions", "GA Impressions", GAIntegerMetricItem.class, 
      new GAAdDestinationUrlDimension(), Group.ADWORDS, UserSelectable.YES, RemovedFromAPI.NO),
  /**
   * Every AdWords entry, and no entry outside AdWords, is built with GAAdDestinationUrlDimension.
   */
  AD_CLICKS("ga:adClicks", "GA Ad Clicks", GAIntegerMetricItem.class, 
      new GAAdDestinationUrlDimension(), Group.ADWORDS, UserSelectable.YES, RemovedFromAPI.NO),
  AD_COST("ga:adCost", "GA Ad Cost", GACurrencyMetricItem.class, 
      new GAAdDestinationUrlDimension(), Group.ADWORDS, UserSelectable.YES, RemovedFromAPI.NO),
  CPM("ga:CPM", "GA CPM", GACurrencyMetricItem.class, 
      new GAAdDestinationUrlDimension(), Group.ADWORDS, UserSelectable.YES, RemovedFromAPI.NO),
  CPC("ga:CPC", "GA CPC", GACurrencyMetricItem.class, 
      new GAAdDestinationUrlDimension(), Group.ADWORDS, UserSelectable.YES, RemovedFromAPI.NO),
  CTR("ga:CTR", "GA CTR", GAFloatMetricItem.class, 
      new GAAdDestinationUrlDimension(), Group.ADWORDS, UserSelectable.YES, RemovedFromAPI.NO),
  COST_PER_TRANSACTION("ga:costPerTransaction", "GA Cost per Transaction", GACurrencyMetricItem.class, 
      new GAAdDestinationUrlDimension(), Group.ADWORDS, UserSelectable.YES, RemovedFromAPI.NO),
  COST_PER_GOAL_CONVERSION("ga:costPerGoalConversion", "GA Cost per Goal Conversion", GACurrencyMetricItem.class, 
      new GAAdDestinationUrlDimension(), Group.ADWORDS, UserSelectable.YES, RemovedFromAPI.NO),
  COST_PER_CONVERSION("ga:costPerConversion", "GA Cost per Conversion", GACurrencyMetricItem.class, 
      new GAAdDestinationUrlDimension(), Group.ADWORDS, UserSelectable.YES, RemovedFromAPI.NO),
  ROAS("ga:ROAS", "GA ROAS", GAFloatMetricItem.class, 
      new GAAdDestinationUrlDimension(), Group.ADWORDS, UserSelectable.YES, RemovedFromAPI.NO),
  
  // Site Speed
  AVG_PAGE_LOAD_TIME("ga:avgPageLoadTime", "GA Avg Page Load Time", GAFloatMetricItem.class, 
      new GAPagePathDimension(), Group.SITE_SPEED, UserSelectable.YES, RemovedFromAPI.NO),
  /**
   * All four Site Speed entries use GAPagePathDimension and GAFloatMetricItem.
   */
  AVG_REDIRECTION_TIME("ga:avgRedirectionTime", "GA Avg Redirection Time", GAFloatMetricItem.class, 
      new GAPagePathDimension(), Group.SITE_SPEED, UserSelectable.YES, RemovedFromAPI.NO),
  AVG_SERVER_RESPONSE_TIME("ga:avgServerResponseTime", "GA Avg Server Response Time", GAFloatMetricItem.class, 
      new GAPagePathDimension(), Group.SITE_SPEED, UserSelectable.YES, RemovedFromAPI.NO),
  AVG_PAGE_DOWNLOAD_TIME("ga:avgPageDownloadTime", "GA Avg Page Download Time", GAFloatMetricItem.class, 
      new GAPagePathDimension(), Group.SITE_SPEED, UserSelectable.YES, RemovedFromAPI.NO),
  
  // Ad Sense
  AD_SENSE_REVENUE("ga:adsenseRevenue", "GA AdSense Revenue", GACurrencyMetricItem.class, 
      new GALandingPagePathDimension(), Group.ADSENSE, UserSelectable.YES, RemovedFromAPI.NO),
  AD_SENSE_AD_UNITS_VIEWED("ga:adsenseAdUnitsViewed", "GA Ad Unites Viewed", GAIntegerMetricItem.class, 
      new GALandingPagePathDimension(), Group.ADSENSE, UserSelectable.YES, RemovedFromAPI.NO),
  AD_SENSE_ADS_VIEWED("ga:adsenseAdsViewed", "GA Ads Viewed", GAIntegerMetricItem.class, 
      new GALandingPagePathDimension(), Group.ADSENSE, UserSelectable.YES, RemovedFromAPI.NO),
  AD_SENSE_ADS_CLICKED("ga:adsenseAdsClicks", "GA AdSense Ads Clicked", GAIntegerMetricItem.class, 
      new GALandingPagePathDimension(), Group.ADSENSE, UserSelectable.YES, RemovedFromAPI.NO),
  AD_SENSE_PAGE_IMPRESSIONS("ga:adsensePageImpressions", "GA AdSense Page Impressions", GAIntegerMetricItem.class, 
      new GALandingPagePathDimension(), Group.ADSENSE, UserSelectable.YES, RemovedFromAPI.NO),
  AD_SENSE_EXITS("ga:adsenseExits", "GA AdSense Exits", GAIntegerMetricItem.class, 
      new GALandingPagePathDimension(), Group.ADSENSE, UserSelectable.YES, RemovedFromAPI.NO),
  AD_SENSE_VIEWABLE_IMPRESSIONS_PERCENT("ga:adsenseViewableImpressionPercent", "GA AdSense Viewable Impressions %", GAFloatMetricItem.class, 
      new GALandingPagePathDimension(), Group.ADSENSE, UserSelectable.YES, RemovedFromAPI.NO),
  AD_SENSE_COVERAGE("ga:adsenseCoverage", "GA AdSense Coverage", GAFloatMetricItem.class, 
      new GALandingPagePathDimension(), Group.ADSENSE, UserSelectable.YES, RemovedFromAPI.NO),
  AD_SENSE_CTR("ga:adsenseCTR", "GA AdSense CTR", GAFloatMetricItem.class, 
      new GALandingPagePathDimension(), Group.ADSENSE, UserSelectable.YES, RemovedFromAPI.NO),
  AD_SENSE_ECPM("ga:adsenseECPM", "GA AdSense ECPM", GACurrencyMetricItem.class, 
      new GALandingPagePathDimension(), Group.ADSENSE, UserSelectable.YES, RemovedFromAPI.NO),
  
  // Social Activities
  SOCIAL_ACTIVITIES("ga:socialActivities", "GA Social Activities", GAIntegerMetricItem.class, 
      new GASocialActivityContentUrlDimension(), Group.SOCIAL_ACTIVITIES, UserSelectable.YES, RemovedFromAPI.YES),
  /**
   * SOCIAL_ACTIVITIES above is the only constant passing RemovedFromAPI.YES, so
   * GAColumnHeaders.getAvailableHeaders drops headers of that type. It is also the only user of
   * GASocialActivityContentUrlDimension, whose dimensions string is its own name alone, without
   * ga:hostname. SOCIAL_INTERACTIONS uses the page path and stays available.
   */
  SOCIAL_INTERACTIONS("ga:socialInteractions", "GA Social Interactions", GAIntegerMetricItem.class, 
      new GAPagePathDimension(), Group.SOCIAL_INTERACTIONS, UserSelectable.YES, RemovedFromAPI.NO);
  
  /**
   * ga:-prefixed metric name, for example ga:sessions for SESSIONS.
   */
  private final String mGaName;
  /**
   * Label starting with GA, for example GA Sessions.
   */
  private final String mFriendlyName;
  /**
   * A Class object, not an instance; this enum never instantiates it.
   */
  private final Class<?> mMetricItemClass;
  private final Group mGroup;
  private final UserSelectable mIsUserSelectable;
  private GADimension mDefaultDimension;
  /**
   * Held as the nested enum and exposed only as a boolean through isRemovedFromAPI.
   */
  private final RemovedFromAPI mRemovedFromAPI;
  
  /**
   * Stores each argument as given, with no null checks; an enum constructor runs once per constant
   * during class initialization, so each default dimension is created exactly then.
   */
  private GAColumnHeaderType(final String gaName, final String friendlyName, final Class<?> metricItemClass, final GADimension defaultDimension, final Group group, final UserSelectable isUserSelectable, final RemovedFromAPI removedFromAPI) {
    this.mGaName = gaName;
    this.mFriendlyName = friendlyName;
    this.mMetricItemClass = metricItemClass;
    this.mDefaultDimension = defaultDimension;
    this.mGroup = group;
    this.mIsUserSelectable = isUserSelectable;
    this.mRemovedFromAPI = removedFromAPI;
  }
  
  public final String getGaName() {
    return mGaName;
  }
  
  public final String getFriendlyName() {
    return mFriendlyName;
  }
  
  public final Class<?> getMetricItemClass() {
    return mMetricItemClass;
  }
  
  /**
   * Returns the constant's single dimension instance, shared by every caller, rather than a fresh
   * one.
   */
  public final GADimension getDefaultDimension() {
    return mDefaultDimension;
  }
  
  public final Group getGroup() {
    return mGroup;
  }
  
  /**
   * Unlike isRemovedFromAPI, returns the nested enum, so callers compare it against
   * UserSelectable.YES or NO.
   */
  public final UserSelectable getUserSelectable() {
    return mIsUserSelectable;
  }
  
  /**
   * True only for RemovedFromAPI.YES; the == check is exact because enum constants are singletons.
   */
  public final boolean isRemovedFromAPI() {
    if (RemovedFromAPI.YES == mRemovedFromAPI) {
      return true;
    }
    return false;
  }
  
  /**
   * Sections of the catalogue; getName gives the readable label, for example PAGE_TRACKING gives
   * Page Tracking.
   */
  public enum Group {
    SESSION("Session"),
    USER("User"),
    PAGE_TRACKING("Page Tracking"),
    GOALS("Goals"),
    ECOMMERCE("Ecommerce"),
    ADWORDS("AdWords"),
    SITE_SPEED("Site Speed"),
    ADSENSE("AdSense"),
    SOCIAL_ACTIVITIES("Social Activities"),
    SOCIAL_INTERACTIONS("Social Interactions");
    
    private String mName;
    
    Group(final String name) {
      this.mName = name; 
    }
    
    public String getName() {
      return mName;
    }
  }
  
  public enum UserSelectable {
    YES,
    NO
  }
  
  public enum RemovedFromAPI {
    YES,
    NO
  }
  
  
  
  
  
}

/*
 * Catalogs the GA4 metrics the program can request, one enum constant per metric, each with its
 * API name, screen label, the GA4MetricItem subclass that holds its value, the dimensions it may
 * be paired with, its HeaderCategory and three flag enums. The constructors chain from four to
 * five to eight arguments, so every field is assigned in one place and the shorter forms only fill
 * in defaults. The accessors return the fields as stored, except that getDisplayName adds a "GA4 "
 * prefix, getPrimaryDimension picks the first supported dimension and isDeprecated turns the
 * Answer flag into a boolean. GA4ColumnHeaders builds its request-group keys from
 * getPrimaryDimension and getGaName, and getActiveHeaders filters on isDeprecated.
 */
package uk.co.mivotor.seospider.api.ga4.headers;

import java.util.List;

import uk.co.mivotor.seospider.api.ga4.dimensions.Ga4Dimensions;
import uk.co.mivotor.seospider.api.ga4.dimensions.Ga4Dimension;
import uk.co.mivotor.seospider.api.ga4.metric_items.GA4CurrencyMetricItem;
import uk.co.mivotor.seospider.api.ga4.metric_items.GA4DoubleMetricItem;
import uk.co.mivotor.seospider.api.ga4.metric_items.GA4LongMetricItem;
import uk.co.mivotor.seospider.api.ga4.metric_items.GA4MetricItem;
import uk.co.mivotor.seospider.api.ga4.metric_items.GA4TimeMetricItem;

/**
 * Each constant names one GA4 metric: the API name, a label, the item class that holds its value,
 * the dimensions it can be requested with, its category and three flags. Constants built with the
 * four-argument form get Ga4Dimensions.PAGE_PATH_DIMENSIONS, Choice.NO, Scope.NONE and Answer.NO.
 */
public enum GA4ColumnHeaderType {
  /**
   * Uses the four-argument form, so it gets Ga4Dimensions.PAGE_PATH_DIMENSIONS and all three flags
   * at their defaults.
   */
  ADD_TO_CARTS(
      "addToCarts",
      "Add-to-carts",
      GA4LongMetricItem.class,
      HeaderCategory.ECOMMERCE),
  CHECKOUTS(
      "checkouts",
      "Checkouts",
      GA4LongMetricItem.class,
      HeaderCategory.ECOMMERCE),
  ECOMMERCE_PURCHASES(
      "ecommercePurchases",
      "Ecommerce purchases",
      GA4LongMetricItem.class,
      HeaderCategory.ECOMMERCE),
  ITEM_LIST_CLICK_EVENTS(
      "itemListClickEvents",
      "Item list clicks",
      GA4LongMetricItem.class,
      HeaderCategory.ECOMMERCE),
  /**
   * Rate and average metrics such as this one hold their values in GA4DoubleMetricItem, while
   * plain counts use GA4LongMetricItem.
   */
  ITEM_LIST_CLICK_THROUGH_RATE(
      "itemListClickThroughRate",
      "Item list click through rate",
      GA4DoubleMetricItem.class,
      HeaderCategory.ECOMMERCE),
  ITEM_LIST_VIEW_EVENTS(
      "itemListViewEvents",
      "Item list views",
      GA4LongMetricItem.class,
      HeaderCategory.ECOMMERCE),
  ITEM_PROMOTION_CLICK_THROUGH_RATE(
      "itemPromotionClickThroughRate",
      "Item promotion click through rate",
      GA4DoubleMetricItem.class,
      HeaderCategory.ECOMMERCE),
  PROMOTION_CLICKS(
      "promotionClicks",
      "Item promotion clicks",
      GA4LongMetricItem.class,
      HeaderCategory.ECOMMERCE),
  PROMOTION_VIEWS(
      "promotionViews",
      "Item promotion views",
      GA4LongMetricItem.class,
      HeaderCategory.ECOMMERCE),
  /**
   * The item-scoped metrics give Scope.ITEM_SCOPED explicitly; every other constant ends up
   * with Scope.NONE.
   */
  ITEMS_PURCHASED(
      "itemsPurchased",
      "Item purchase quantity",
      GA4LongMetricItem.class,
      Ga4Dimensions.PAGE_PATH_DIMENSIONS,
      HeaderCategory.ECOMMERCE,
      Choice.NO,
      Scope.ITEM_SCOPED,
      Answer.NO),
  /**
   * Money values use GA4CurrencyMetricItem. This is the only item-scoped metric that is not a
   * count.
   */
  ITEM_REVENUE(
      "itemRevenue",
      "Item revenue",
      GA4CurrencyMetricItem.class,
      Ga4Dimensions.PAGE_PATH_DIMENSIONS,
      HeaderCategory.ECOMMERCE,
      Choice.NO,
      Scope.ITEM_SCOPED,
      Answer.NO),
  ITEM_VIEW_EVENTS(
      "itemViewEvents",
      "Item views",
      GA4LongMetricItem.class,
      HeaderCategory.ECOMMERCE),
  ITEMS_ADDED_TO_CART(
      "itemsAddedToCart",
      "Items added to cart",
      GA4LongMetricItem.class,
      Ga4Dimensions.PAGE_PATH_DIMENSIONS,
      HeaderCategory.ECOMMERCE,
      Choice.NO,
      Scope.ITEM_SCOPED,
      Answer.NO),
  ITEMS_CHECKED_OUT(
      "itemsCheckedOut",
      "Items checked out",
      GA4LongMetricItem.class,
      Ga4Dimensions.PAGE_PATH_DIMENSIONS,
      HeaderCategory.ECOMMERCE,
      Choice.NO,
      Scope.ITEM_SCOPED,
      Answer.NO),
  ITEMS_CLICKED_IN_LIST(
      "itemsClickedInList",
      "Items clicked in list",
      GA4LongMetricItem.class,
      Ga4Dimensions.PAGE_PATH_DIMENSIONS,
      HeaderCategory.ECOMMERCE,
      Choice.NO,
      Scope.ITEM_SCOPED,
      Answer.NO),
  ITEMS_CLICKED_IN_PROMOTION(
      "itemsClickedInPromotion",
      "Items clicked in promotion",
      GA4LongMetricItem.class,
      Ga4Dimensions.PAGE_PATH_DIMENSIONS,
      HeaderCategory.ECOMMERCE,
      Choice.NO,
      Scope.ITEM_SCOPED,
      Answer.NO),
  ITEMS_VIEWED(
      "itemsViewed",
      "Items viewed",
      GA4LongMetricItem.class,
      Ga4Dimensions.PAGE_PATH_DIMENSIONS,
      HeaderCategory.ECOMMERCE,
      Choice.NO,
      Scope.ITEM_SCOPED,
      Answer.NO),
  ITEMS_VIEWED_IN_LIST(
      "itemsViewedInList",
      "Items viewed in list",
      GA4LongMetricItem.class,
      Ga4Dimensions.PAGE_PATH_DIMENSIONS,
      HeaderCategory.ECOMMERCE,
      Choice.NO,
      Scope.ITEM_SCOPED,
      Answer.NO),
  ITEMS_VIEWED_IN_PROMOTION(
      "itemsViewedInPromotion",
      "Items viewed in promotion",
      GA4LongMetricItem.class,
      Ga4Dimensions.PAGE_PATH_DIMENSIONS,
      HeaderCategory.ECOMMERCE,
      Choice.NO,
      Scope.ITEM_SCOPED,
      Answer.NO),
  /**
   * The five-argument form widens the dimensions to Ga4Dimensions.ALL_DIMENSIONS but keeps the
   * flag defaults.
   */
  PURCHASE_REVENUE(
      "purchaseRevenue",
      "Purchase revenue",
      GA4CurrencyMetricItem.class,
      Ga4Dimensions.ALL_DIMENSIONS,
      HeaderCategory.ECOMMERCE),
  SHIPPING_AMOUNT(
      "shippingAmount",
      "Shipping amount",
      GA4CurrencyMetricItem.class,
      HeaderCategory.ECOMMERCE),
  TAX_AMOUNT(
      "taxAmount",
      "Tax amount",
      GA4CurrencyMetricItem.class,
      HeaderCategory.ECOMMERCE),
  TRANSACTIONS(
      "transactions",
      "Transactions",
      GA4LongMetricItem.class,
      HeaderCategory.ECOMMERCE),
  TRANSACTIONS_PER_PURCHASER(
      "transactionsPerPurchaser",
      "Transactions per purchaser",
      GA4DoubleMetricItem.class,
      HeaderCategory.ECOMMERCE),
  /**
   * Answer.YES makes isDeprecated return true, so GA4ColumnHeaders.getActiveHeaders drops this
   * header. Five constants carry it: this one and the purchaser, first-time purchaser, session and
   * user conversion rates.
   */
  CONVERSIONS(
      "conversions",
      "Conversions",
      GA4DoubleMetricItem.class,
      Ga4Dimensions.ALL_DIMENSIONS,
      HeaderCategory.EVENT,
      Choice.NO,
      Scope.NONE,
      Answer.YES),
  /**
   * KEY_EVENTS shares the dimensions and category of CONVERSIONS but keeps Answer.NO, so it stays
   * among the active headers.
   */
  KEY_EVENTS(
      "keyEvents",
      "Key events",
      GA4DoubleMetricItem.class,
      Ga4Dimensions.ALL_DIMENSIONS,
      HeaderCategory.EVENT),
  EVENT_COUNT(
      "eventCount",
      "Event count",
      GA4LongMetricItem.class,
      Ga4Dimensions.ALL_DIMENSIONS,
      HeaderCategory.EVENT),
  EVENT_COUNT_PER_USER(
      "eventCountPerUser",
      "Event count per user",
      GA4DoubleMetricItem.class,
      Ga4Dimensions.ALL_DIMENSIONS,
      HeaderCategory.EVENT),
  EVENT_VALUE(
      "eventValue",
      "Event value",
      GA4DoubleMetricItem.class,
      HeaderCategory.EVENT),
  EVENTS_PER_SESSION(
      "eventsPerSession",
      "Events per session",
      GA4DoubleMetricItem.class,
      Ga4Dimensions.ALL_DIMENSIONS,
      HeaderCategory.EVENT),
  CART_TO_VIEW_RATE(
      "cartToViewRate",
      "Cart-to-view rate",
      GA4DoubleMetricItem.class,
      HeaderCategory.OTHER),
  PURCHASE_TO_VIEW_RATE(
      "purchaseToViewRate",
      "Purchase-to-view rate",
      GA4DoubleMetricItem.class,
      HeaderCategory.OTHER),
  PURCHASER_CONVERSION_RATE(
      "purchaserConversionRate",
      "Purchaser conversion",
      GA4DoubleMetricItem.class,
      Ga4Dimensions.ALL_DIMENSIONS,
      HeaderCategory.OTHER,
      Choice.NO,
      Scope.NONE,
      Answer.YES),
  PURCHASER_RATE(
      "purchaserRate",
      "Purchaser rate",
      GA4DoubleMetricItem.class,
      HeaderCategory.OTHER),
  TOTAL_AD_REVENUE(
      "totalAdRevenue",
      "Total ad revenue",
      GA4CurrencyMetricItem.class,
      Ga4Dimensions.ALL_DIMENSIONS,
      HeaderCategory.OTHER),
  SCREEN_PAGE_VIEWS(
      "screenPageViews",
      "Views",
      GA4LongMetricItem.class,
      Ga4Dimensions.ALL_DIMENSIONS,
      HeaderCategory.PAGE),
  SCREEN_PAGE_VIEWS_PER_SESSION(
      "screenPageViewsPerSession",
      "Views per session",
      GA4DoubleMetricItem.class,
      Ga4Dimensions.ALL_DIMENSIONS,
      HeaderCategory.PAGE),
  PUBLISHER_AD_IMPRESSIONS(
      "publisherAdImpressions",
      "Publisher ad impressions",
      GA4LongMetricItem.class,
      HeaderCategory.PUBLISHER),
  PUBLISHER_AD_CLICKS(
      "publisherAdClicks",
      "Publisher ad clicks",
      GA4LongMetricItem.class,
      HeaderCategory.PUBLISHER),
  AD_UNIT_EXPOSURE(
      "adUnitExposure",
      "Ad unit exposure",
      GA4LongMetricItem.class,
      HeaderCategory.PUBLISHER),
  /**
   * The label is used as given, so getDisplayName yields "GA4 ARPPU". The same applies to the
   * other abbreviated labels such as "DAU / MAU".
   */
  AVERAGE_PURCHASE_REVENUE_PER_PAYING_USER(
      "averagePurchaseRevenuePerPayingUser",
      "ARPPU",
      GA4CurrencyMetricItem.class,
      HeaderCategory.REVENUE),
  AVERAGE_REVENUE_PER_USER(
      "averageRevenuePerUser",
      "ARPU",
      GA4CurrencyMetricItem.class,
      Ga4Dimensions.ALL_DIMENSIONS,
      HeaderCategory.REVENUE),
  AVERAGE_PURCHASE_REVENUE(
      "averagePurchaseRevenue",
      "Average purchase revenue",
      GA4CurrencyMetricItem.class,
      HeaderCategory.REVENUE),
  AVERAGE_PURCHASE_REVENUE_PER_USER(
      "averagePurchaseRevenuePerUser",
      "Average purchase revenue per user",
      GA4CurrencyMetricItem.class,
      Ga4Dimensions.ALL_DIMENSIONS,
      HeaderCategory.REVENUE),
  TOTAL_REVENUE(
      "totalRevenue",
      "Total revenue",
      GA4CurrencyMetricItem.class,
      Ga4Dimensions.ALL_DIMENSIONS,
      HeaderCategory.REVENUE),
  /**
   * One of two constants backed by GA4TimeMetricItem; the other is USER_ENGAGEMENT_DURATION.
   */
  AVERAGE_SESSION_DURATION(
      "averageSessionDuration",
      "Average session duration",
      GA4TimeMetricItem.class,
      HeaderCategory.SESSION),
  BOUNCE_RATE(
      "bounceRate",
      "Bounce rate",
      GA4DoubleMetricItem.class,
      Ga4Dimensions.ALL_DIMENSIONS,
      HeaderCategory.SESSION),
  ENGAGED_SESSIONS(
      "engagedSessions",
      "Engaged sessions",
      GA4LongMetricItem.class,
      Ga4Dimensions.ALL_DIMENSIONS,
      HeaderCategory.SESSION),
  ENGAGEMENT_RATE(
      "engagementRate",
      "Engagement rate",
      GA4DoubleMetricItem.class,
      Ga4Dimensions.ALL_DIMENSIONS,
      HeaderCategory.SESSION),
  SESSION_CONVERSION_RATE(
      "sessionConversionRate",
      "Session conversion rate",
      GA4DoubleMetricItem.class,
      Ga4Dimensions.ALL_DIMENSIONS,
      HeaderCategory.SESSION,
      Choice.NO,
      Scope.NONE,
      Answer.YES),
  SESSION_KEY_EVENT_RATE(
      "sessionKeyEventRate",
      "Session key event rate",
      GA4DoubleMetricItem.class,
      HeaderCategory.SESSION),
  /**
   * SESSIONS is the only constant with Choice.YES.
   */
  SESSIONS(
      "sessions",
      "Sessions",
      GA4LongMetricItem.class,
      Ga4Dimensions.ALL_DIMENSIONS,
      HeaderCategory.SESSION,
      Choice.YES,
      Scope.NONE,
      Answer.NO),
  SESSIONS_PER_USER(
      "sessionsPerUser",
      "Sessions per user",
      GA4DoubleMetricItem.class,
      Ga4Dimensions.ALL_DIMENSIONS,
      HeaderCategory.SESSION),
  TOTAL_USERS(
      "totalUsers",
      "Total users",
      GA4LongMetricItem.class,
      Ga4Dimensions.ALL_DIMENSIONS,
      HeaderCategory.USER),
  NEW_USERS(
      "newUsers",
      "New users",
      GA4LongMetricItem.class,
      HeaderCategory.USER),
  ACTIVE_1DAY_USERS(
      "active1DayUsers",
      "1-day active users",
      GA4LongMetricItem.class,
      HeaderCategory.USER),
  ACTIVE_7DAY_USERS(
      "active7DayUsers",
      "7-day active users",
      GA4LongMetricItem.class,
      HeaderCategory.USER),
  ACTIVE_28DAY_USERS(
      "active28DayUsers",
      "28-day active users",
      GA4LongMetricItem.class,
      HeaderCategory.USER),
  ACTIVE_USERS(
      "activeUsers",
      "Active users",
      GA4LongMetricItem.class,
      Ga4Dimensions.ALL_DIMENSIONS,
      HeaderCategory.USER),
  DAU_PER_MAU(
      "dauPerMau",
      "DAU / MAU",
      GA4DoubleMetricItem.class,
      HeaderCategory.USER),
  DAU_PER_WAU(
      "dauPerWau",
      "DAU / WAU",
      GA4DoubleMetricItem.class,
      HeaderCategory.USER),
  FIRST_TIME_PURCHASER_CONVERSION_RATE(
      "firstTimePurchaserConversionRate",
      "First-time purchaser conversion",
      GA4DoubleMetricItem.class,
      Ga4Dimensions.ALL_DIMENSIONS,
      HeaderCategory.USER,
      Choice.NO,
      Scope.NONE,
      Answer.YES),
  FIRST_TIME_PURCHASER_RATE(
      "firstTimePurchaserRate",
      "First-time purchaser rate",
      GA4DoubleMetricItem.class,
      HeaderCategory.USER),
  FIRST_TIME_PURCHASERS(
      "firstTimePurchasers",
      "First time purchasers",
      GA4LongMetricItem.class,
      HeaderCategory.USER),
  FIRST_TIME_PURCHASERS_PER_NEW_USER(
      "firstTimePurchasersPerNewUser",
      "First-time purchasers per new user",
      GA4DoubleMetricItem.class,
      HeaderCategory.USER),
  TOTAL_PURCHASERS(
      "totalPurchasers",
      "Total purchasers",
      GA4LongMetricItem.class,
      HeaderCategory.USER),
  USER_CONVERSION_RATE(
      "userConversionRate",
      "User conversion rate",
      GA4DoubleMetricItem.class,
      Ga4Dimensions.ALL_DIMENSIONS,
      HeaderCategory.USER,
      Choice.NO,
      Scope.NONE,
      Answer.YES),
  USER_KEY_EVENT_RATE(
      "userKeyEventRate",
      "User key event rate",
      GA4DoubleMetricItem.class,
      HeaderCategory.USER),
  USER_ENGAGEMENT_DURATION(
      "userEngagementDuration",
      "User engagement",
      GA4TimeMetricItem.class,
      Ga4Dimensions.ALL_DIMENSIONS,
      HeaderCategory.USER),
  /**
   * The semicolon ends the constant list. values() returns the constants in this declaration
   * order.
   */
  WAU_PER_MAU(
      "wauPerMau",
      "WAU / MAU",
      GA4DoubleMetricItem.class,
      HeaderCategory.USER);

  /**
   * All fields are final and are set only by the eight-argument constructor, so a constant's data
   * cannot change after class initialisation.
   */
  private final String mGaName, mFriendlyName;
  /**
   * Holds a class token, not an instance. Callers get the type from getMetricItemClass to know
   * which item kind carries this metric's value.
   */
  private final Class<? extends GA4MetricItem> mMetricItemClass;
  /**
   * Stores the list reference passed in. Every constant given the same Ga4Dimensions list shares
   * that one object, and getSupportedDimensions hands out the reference itself.
   */
  private final List<Ga4Dimension> mSupportedDimensions;
  private final HeaderCategory mGroup;
  /**
   * Read back through getAlwaysOn. SESSIONS is the only constant that sets it to Choice.YES.
   */
  private final Choice mAlwaysOn;
  /**
   * Scope.ITEM_SCOPED is set on eight of the ECOMMERCE constants. Every other constant has
   * Scope.NONE.
   */
  private final Scope mCompatGroup;
  /**
   * Kept as the Answer value and only turned into a boolean by isDeprecated.
   */
  private final Answer mDeprecated;

  /**
   * The shorter constructors all end here. Any new field must be added to this signature and
   * passed through both delegating forms.
   */
  GA4ColumnHeaderType(
      String name,
      String friendlyName,
      Class<? extends GA4MetricItem> metricItemClass,
      List<Ga4Dimension> supportedDimensions,
      HeaderCategory group,
      Choice alwaysOn,
      Scope compatGroup,
      Answer deprecated) {

    // No argument is checked. A null dimension list would only fail later, when
    // getPrimaryDimension is called.
    this.mGaName = name;
    this.mFriendlyName = friendlyName;
    this.mMetricItemClass = metricItemClass;
    this.mSupportedDimensions = supportedDimensions;
    this.mGroup = group;
    this.mAlwaysOn = alwaysOn;
    this.mCompatGroup = compatGroup;
    this.mDeprecated = deprecated;
  }

  /**
   * This form supplies the defaults Choice.NO, Scope.NONE and Answer.NO.
   */
  GA4ColumnHeaderType(
      String name,
      String friendlyName,
      Class<? extends GA4MetricItem> metricItemClass,
      List<Ga4Dimension> supportedDimensions,
      HeaderCategory group) {
    // PURCHASE_REVENUE, for example, arrives here with ALL_DIMENSIONS and ECOMMERCE and leaves
    // with Choice.NO, Scope.NONE and Answer.NO.
    this(name, friendlyName, metricItemClass, supportedDimensions, group,
        Choice.NO, Scope.NONE, Answer.NO);
  }

  /**
   * This form also defaults the dimensions to Ga4Dimensions.PAGE_PATH_DIMENSIONS.
   */
  GA4ColumnHeaderType(
      String name,
      String friendlyName,
      Class<? extends GA4MetricItem> metricItemClass,
      HeaderCategory group) {
    // Takes two hops to reach the full constructor. ADD_TO_CARTS, for example, becomes
    // ("addToCarts", "Add-to-carts", GA4LongMetricItem.class, PAGE_PATH_DIMENSIONS, ECOMMERCE, NO,
    // NONE, NO).
    this(name, friendlyName, metricItemClass, Ga4Dimensions.PAGE_PATH_DIMENSIONS, group);
  }

  /**
   * Name that matches to GA4 name.
   *
   * @return GA4 instance name
   */
  public final String getGaName() {
    // Returns the GA4 API name, e.g. "sessions" for SESSIONS. GA4ColumnHeaders.groupKey uses this
    // value, taken from the type that MetricGroupSortMapping maps a header's group to, as the
    // metric half of a RequestGroup.
    return mGaName;
  }

  /**
   * Human-readable name of the metric.
   *
   * @return friendly name
   */
  public final String getFriendlyName() {
    return mFriendlyName;
  }

  /**
   * Name that appears on screen.
   *
   * @return Screen name
   */
  public final String getDisplayName() {
    // Builds a new string on each call. For example, ITEM_VIEW_EVENTS gives "GA4 Item views".
    return "GA4 " + getFriendlyName();
  }

  public final Class<? extends GA4MetricItem> getMetricItemClass() {
    // Returns the stored class token as set by the constructor.
    return mMetricItemClass;
  }

  public final List<Ga4Dimension> getSupportedDimensions() {
    return mSupportedDimensions;
  }

  public final Ga4Dimension getPrimaryDimension() {
    // List.getFirst throws NoSuchElementException on an empty list. Because the first element of
    // the shared dimension list decides each header's RequestGroup, reordering a Ga4Dimensions
    // list changes how GA4ColumnHeaders groups its headers.
    return getSupportedDimensions().getFirst();
  }

  public final HeaderCategory getGroup() {
    // Returns the HeaderCategory the constant was declared with, such as ECOMMERCE or SESSION.
    return mGroup;
  }

  public final Choice getAlwaysOn() {
    // Returns the Choice value unchanged. Callers compare it themselves, because no boolean form
    // is offered.
    return mAlwaysOn;
  }

  public final Scope getCompatGroup() {
    // Returns the Scope value unchanged. Only the item-scoped ECOMMERCE constants differ from
    // Scope.NONE.
    return mCompatGroup;
  }

  /**
   * Only Answer.YES counts as deprecated.
   */
  public final boolean isDeprecated() {
    // Identity comparison is enough for enum constants. Answer.NO, and a null if one were ever
    // stored, both give false.
    return mDeprecated == Answer.YES;
  }
}

/*
 * A mutable holder for one link's attributes before they are stored. Each setter assigns one field
 * and returns this for chaining, and a matching getter reads the value back. The constructor is
 * package-private, so only code in the tables package can create instances. No validation takes
 * place: three string setters turn null into an empty string, and every other setter keeps null as
 * given. toString lists every field under the label LinkDbData.
 */
package uk.co.mivotor.seospider.tables;

import java.util.Objects;

import uk.co.mivotor.seospider.data.Dimensions;
import uk.co.mivotor.seospider.data.LinkOrigin;
import uk.co.mivotor.seospider.data.LinkPathType;
import uk.co.mivotor.seospider.data.LinkScope;
import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.seospider.data.link.LinkCrawlability;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public final class LinkDbDataBuilder {
  /**
   * These classification fields stay null until their setter is called.
   */
  private LinkType mType;
  private LinkScope mScope;
  private LinkOrigin mOrigin;
  private LinkPathType mPathType;
  private LinkCrawlability mCrawlability;
  /**
   * Element path and element position are never null once their setters have run.
   */
  private String mElementPath;
  private String mSrc;
  private String mDst;
  private String mElementPosition;
  private String mAltText;
  private String mTitle;
  private String mLinkText;
  private String mHrefLang;
  /**
   * The boolean link flags default to false when never set.
   */
  private boolean mNofollow;
  private boolean mUgc;
  private boolean mSponsored;
  private String mTarget;
  private boolean mNoopener;
  private boolean mNoreferrer;
  private boolean mEmptyHref;
  /**
   * Both dimension fields keep the reference passed in, not a copy.
   */
  private Dimensions mImageDisplayDimensions;
  private Dimensions mImageAttributeDimensions;

  /**
   * Package-private, so instances come only from code in this package.
   */
  LinkDbDataBuilder() { }

  public LinkDbDataBuilder setLinkType(LinkType type) {
    mType = type;
    return this;
  }

  public LinkDbDataBuilder setScope(LinkScope scope) {
    mScope = scope;
    return this;
  }

  public LinkDbDataBuilder setOrigin(LinkOrigin origin) {
    mOrigin = origin;
    return this;
  }

  public LinkDbDataBuilder setPathType(LinkPathType pathType) {
    mPathType = pathType;
    return this;
  }

  public LinkDbDataBuilder setCrawlability(LinkCrawlability crawlability) {
    mCrawlability = crawlability;
    return this;
  }

  public LinkDbDataBuilder setElementPath(String path) {
    // requireNonNullElse turns null into an empty string; for example, setElementPath(null)
    // followed by getElementPath() returns "".
    mElementPath = Objects.requireNonNullElse(path, "");
    return this;
  }

  public LinkDbDataBuilder setSrc(String src) {
    // Unlike element path and position, src and dst keep a null as given.
    mSrc = src;
    return this;
  }

  public LinkDbDataBuilder setDst(String dst) {
    mDst = dst;
    return this;
  }

  public LinkDbDataBuilder setElementPosition(String position) {
    // Same null handling as setElementPath: null is stored as "".
    mElementPosition = Objects.requireNonNullElse(position, "");
    return this;
  }

  /**
   * Alt text, title, link text and hreflang are stored as given, null included.
   */
  public LinkDbDataBuilder setAltText(String altText) {
    mAltText = altText;
    return this;
  }

  public LinkDbDataBuilder setTitle(String title) {
    mTitle = title;
    return this;
  }

  public LinkDbDataBuilder setLinkText(String linkText) {
    mLinkText = linkText;
    return this;
  }

  public LinkDbDataBuilder setHrefLang(String hrefLang) {
    mHrefLang = hrefLang;
    return this;
  }

  public LinkDbDataBuilder setNofollow(boolean nofollow) {
    mNofollow = nofollow;
    return this;
  }

  public LinkDbDataBuilder setUgc(boolean ugc) {
    mUgc = ugc;
    return this;
  }

  public LinkDbDataBuilder setSponsored(boolean sponsored) {
    mSponsored = sponsored;
    return this;
  }

  public LinkDbDataBuilder setTarget(String target) {
    // A ternary applies the same null-to-empty rule as requireNonNullElse above, so getTarget()
    // returns "" after setTarget(null).
    mTarget = target == null ? "" : target;
    return this;
  }

  public LinkDbDataBuilder setNoopener(boolean noopener) {
    mNoopener = noopener;
    return this;
  }

  public LinkDbDataBuilder setNoreferrer(boolean noreferrer) {
    mNoreferrer = noreferrer;
    return this;
  }

  public LinkDbDataBuilder setEmptyHref(boolean emptyHref) {
    mEmptyHref = emptyHref;
    return this;
  }

  public LinkDbDataBuilder setImageDisplayDimensions(Dimensions dimensions) {
    // Stores the caller's Dimensions reference itself.
    mImageDisplayDimensions = dimensions;
    return this;
  }

  public LinkDbDataBuilder setImageAttributeDimensions(Dimensions dimensions) {
    mImageAttributeDimensions = dimensions;
    return this;
  }

  public LinkType getLinkType() {
    return mType;
  }

  public LinkScope getScope() {
    return mScope;
  }

  public LinkOrigin getOrigin() {
    return mOrigin;
  }

  public LinkPathType getPathType() {
    return mPathType;
  }

  public LinkCrawlability getCrawlability() {
    return mCrawlability;
  }

  /**
   * Returns null if setElementPath was never called, and "" if it was called with null.
   */
  public String getElementPath() {
    return mElementPath;
  }

  public String getSrc() {
    return mSrc;
  }

  public String getDst() {
    return mDst;
  }

  public String getElementPosition() {
    return mElementPosition;
  }

  public String getAltText() {
    return mAltText;
  }

  public String getTitle() {
    return mTitle;
  }

  public String getLinkText() {
    return mLinkText;
  }

  public String getHrefLang() {
    return mHrefLang;
  }

  public boolean isNofollow() {
    return mNofollow;
  }

  public boolean isUgc() {
    return mUgc;
  }

  public boolean isSponsored() {
    return mSponsored;
  }

  public String getTarget() {
    return mTarget;
  }

  public boolean isNoopener() {
    return mNoopener;
  }

  public boolean isNoreferrer() {
    return mNoreferrer;
  }

  public boolean isEmptyHref() {
    return mEmptyHref;
  }

  public Dimensions getImageDisplayDimensions() {
    return mImageDisplayDimensions;
  }

  public Dimensions getImageAttributeDimensions() {
    return mImageAttributeDimensions;
  }

  @Override
  public String toString() {
    // Labels the output "LinkDbData" rather than the class name, and each entry uses the field
    // name with its m prefix.
    return
        new PrefixedToStringBuilder("LinkDbData", this)
            .append("mType", mType)
            .append("mScope", mScope)
            .append("mOrigin", mOrigin)
            .append("mPathType", mPathType)
            .append("mCrawlability", mCrawlability)
            .append("mElementPath", mElementPath)
            .append("mSrc", mSrc)
            .append("mDst", mDst)
            .append("mElementPosition", mElementPosition)
            .append("mAltText", mAltText)
            .append("mTitle", mTitle)
            .append("mLinkText", mLinkText)
            .append("mHrefLang", mHrefLang)
            .append("mNofollow", mNofollow)
            .append("mUgc", mUgc)
            .append("mSponsored", mSponsored)
            .append("mTarget", mTarget)
            .append("mNoopener", mNoopener)
            .append("mNoreferrer", mNoreferrer)
            .append("mEmptyHref", mEmptyHref)
            .append("mImageDisplayDimensions", mImageDisplayDimensions)
            .append("mImageAttributeDimensions", mImageAttributeDimensions)
            .toString();
  }
}

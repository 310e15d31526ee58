/*
 * Holds one link's attributes as a plain mutable record: type, scope, origin, path type, source
 * and destination, element path and position, alt text, link text, hreflang, boolean flags, target
 * and two image dimension records. Code in this package creates it, fills it through setters that
 * each return the same instance so calls chain, and reads it back through matching getters. Three
 * string setters turn null into an empty string, and every other setter stores its argument
 * unchanged. Nothing is validated or synchronized, and a field that was never set reads as null or
 * false.
 */
package uk.co.mivotor.seospider.db;

import java.util.Objects;

import uk.co.mivotor.seospider.data.ImageDimensions;
import uk.co.mivotor.seospider.data.LinkOrigin;
import uk.co.mivotor.seospider.data.LinkPathType;
import uk.co.mivotor.seospider.data.LinkScope;
import uk.co.mivotor.seospider.data.LinkType;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Mutable link row built by chained setters, each returning this; the constructor is
 * package-private so rows are made inside this package.
 */
public final class LinkDbData {

  /**
   * type, scope, origin and pathType start as null and stay null until set, and their setters
   * accept null without complaint.
   */
  private LinkType type;

  private LinkScope scope;

  private LinkOrigin origin;

  private LinkPathType pathType;

  private String elementPath;

  private String src;

  private String dst;

  private String elementPosition;

  private String altText;

  private String linkText;

  private String hrefLang;

  /**
   * The boolean flags default to false, so a row built without calling their setters reads as not
   * nofollow, ugc, sponsored, noopener or noreferrer.
   */
  private boolean nofollow;

  private boolean ugc;

  private boolean sponsored;

  private String target;

  private boolean noopener;

  private boolean noreferrer;

  /**
   * Display and attribute dimensions are two separate fields; either may be null, and each setter
   * keeps the exact reference it is given.
   */
  private ImageDimensions imageDisplayDimensions;

  private ImageDimensions imageAttributeDimensions;

  /**
   * Leaves every field at its default, so elementPath, elementPosition and target are still null,
   * not empty, until their setters are called.
   */
  LinkDbData() { }


  /**
   * Returning this lets calls chain: new LinkDbData().setSrc(a).setDst(b) yields one object with
   * both src and dst set.
   */
  public final LinkDbData setType(LinkType type) {
    this.type = type;
    return this;
  }

  public final LinkDbData setScope(LinkScope scope) {
    this.scope = scope;
    return this;
  }

  public final LinkDbData setOrigin(LinkOrigin origin) {
    this.origin = origin;
    return this;
  }

  public final LinkDbData setPathType(
      LinkPathType pathType) {
    this.pathType = pathType;
    return this;
  }

  /**
   * Null element paths are stored as an empty string, so the getter never returns null once this
   * setter has been called.
   */
  public final LinkDbData setElementPath(String elementPath) {
    this.elementPath = Objects.requireNonNullElse(elementPath, "");
    return this;
  }

  public final LinkDbData setSrc(String src) {
    this.src = src;
    return this;
  }

  public final LinkDbData setDst(String dst) {
    this.dst = dst;
    return this;
  }

  /**
   * Null positions become an empty string, as for the element path.
   */
  public final LinkDbData setElementPosition(String elementPosition) {
    this.elementPosition = Objects.requireNonNullElse(elementPosition, "");
    return this;
  }

  public final LinkDbData setAltText(String altText) {
    this.altText = altText;
    return this;
  }

  public final LinkDbData setLinkText(String linkText) {
    this.linkText = linkText;
    return this;
  }

  public final LinkDbData setHrefLang(String hrefLang) {
    this.hrefLang = hrefLang;
    return this;
  }

  public final LinkDbData setNofollow(boolean nofollow) {
    this.nofollow = nofollow;
    return this;
  }

  public final LinkDbData setUgc(boolean ugc) {
    this.ugc = ugc;
    return this;
  }

  public final LinkDbData setSponsored(boolean sponsored) {
    this.sponsored = sponsored;
    return this;
  }

  /**
   * Null targets become an empty string; other string fields such as src, dst and alt text keep
   * null as given.
   */
  public final LinkDbData setTarget(String target) {
    this.target = (target == null) ? "" : target;
    return this;
  }

  public final LinkDbData setNoopener(boolean noopener) {
    this.noopener = noopener;
    return this;
  }

  public final LinkDbData setNoreferrer(boolean noreferrer) {
    this.noreferrer = noreferrer;
    return this;
  }

  public final LinkDbData setImageDisplayDimensions(
      ImageDimensions imageDisplayDimensions) {
    this.imageDisplayDimensions = imageDisplayDimensions;
    return this;
  }

  public final LinkDbData setImageAttributeDimensions(
      ImageDimensions imageAttributeDimensions) {
    this.imageAttributeDimensions = imageAttributeDimensions;
    return this;
  }


  public final LinkType getType() {
    return type;
  }

  public final LinkScope getScope() {
    return scope;
  }

  public final LinkOrigin getOrigin() {
    return origin;
  }

  public final LinkPathType getPathType() {
    return pathType;
  }

  /**
   * Still returns null if setElementPath was never called, even though the setter itself never
   * stores null.
   */
  public final String getElementPath() {
    return elementPath;
  }

  public final String getSrc() {
    return src;
  }

  public final String getDst() {
    return dst;
  }

  /**
   * Like getElementPath, this returns null only when setElementPosition was never called.
   */
  public final String getElementPosition() {
    return elementPosition;
  }

  public final String getAltText() {
    return altText;
  }

  public final String getLinkText() {
    return linkText;
  }

  public final String getHrefLang() {
    return hrefLang;
  }

  public final boolean isNofollow() {
    return nofollow;
  }

  public final boolean isUgc() {
    return ugc;
  }

  public final boolean isSponsored() {
    return sponsored;
  }

  /**
   * Returns null only when setTarget was never called; after any call it returns the given string
   * or "".
   */
  public final String getTarget() {
    return target;
  }

  public final boolean isNoopener() {
    return noopener;
  }

  public final boolean isNoreferrer() {
    return noreferrer;
  }

  public final ImageDimensions getImageDisplayDimensions() {
    return imageDisplayDimensions;
  }

  public final ImageDimensions getImageAttributeDimensions() {
    return imageAttributeDimensions;
  }


  /**
   * Labels carry an "m" prefix that differs from the field names.
   */
  @Override
  public final String toString() {
    // Fields are added in declaration order, so a new field needs its own add call here or it will
    // be missing from the output.
    return new PrefixedToStringBuilder("LinkDbData", this)
        .add("mType", type)
        .add("mScope", scope)
        .add("mOrigin", origin)
        .add("mPathType", pathType)
        .add("mElementPath", elementPath)
        .add("mSrc", src)
        .add("mDst", dst)
        .add("mElementPosition", elementPosition)
        .add("mAltText", altText)
        .add("mLinkText", linkText)
        .add("mHrefLang", hrefLang)
        .add("mNofollow", nofollow)
        .add("mUgc", ugc)
        .add("mSponsored", sponsored)
        .add("mTarget", target)
        .add("mNoopener", noopener)
        .add("mNoreferrer", noreferrer)
        .add("mImageDisplayDimensions", imageDisplayDimensions)
        .add("mImageAttributeDimensions", imageAttributeDimensions)
        .toString();
  }
}

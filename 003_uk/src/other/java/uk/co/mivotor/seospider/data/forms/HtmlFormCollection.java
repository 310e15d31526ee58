/*
 * Growable list of HTML forms that is stored as compressed Gson JSON bytes. Callers add forms one
 * at a time from encoded URLs. toBytes turns the collection into JSON and passes it to
 * TextUtils.compress, and fromBytes decompresses and parses it back. The shared EMPTY instance
 * stands for no data: it serializes to a zero-length array, and fromBytes returns it whenever
 * decompression fails or yields empty text.
 */
package uk.co.mivotor.seospider.data.forms;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.EncodedUrl;
import uk.co.mivotor.utils.text.StyledToStringBuilder;
import uk.co.mivotor.utils.text.TextUtils;

public class HtmlFormCollection {
  // <editor-fold defaultstate="collapsed" desc="Static fields">
  public static final HtmlFormCollection EMPTY = new HtmlFormCollection();
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="Fields">
  @SerializedName("htmlForms")
  private final List<HtmlForm> htmlForms = new ArrayList<>();
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="Constructors">
  public HtmlFormCollection() {
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="Getters">
  public final List<HtmlForm> getHtmlForms() {
    // Returns the live backing list, so changes made by the caller change this collection and its
    // equals and hashCode.
    return htmlForms;
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="Mutators">
  public final void addHtmlForm(EncodedUrl actionUrl) {
    // Copies the URL string and path type out of the EncodedUrl; a null argument throws
    // NullPointerException.
    htmlForms.add(new HtmlForm(actionUrl.getUrl(), actionUrl.getPathType()));
  }
  // </editor-fold>

  // <editor-fold defaultstate="collapsed" desc="Serialisers">
  public static byte[] toBytes(HtmlFormCollection htmlFormCollection) {
    // The zero-length default is what EMPTY, and only EMPTY, serializes to.
    byte[] bytes = new byte[0];
    if (htmlFormCollection != EMPTY) {
      final Gson gson = new Gson();
      final String json = gson.toJson(htmlFormCollection);
      bytes = TextUtils.compress(json);
    }
    return bytes;
  }

  public static HtmlFormCollection fromBytes(byte[] data) {
    String json;
    try {
      json = TextUtils.decompress(data);
    } catch (IOException ioe) {
      // A decompression IOException is treated like empty input, so fromBytes falls back to EMPTY
      // instead of throwing.
      json = "";
    }
    HtmlFormCollection htmlFormCollection = EMPTY;
    // Empty text skips Gson entirely, which is how the zero-length bytes written for EMPTY read
    // back as the same EMPTY instance.
    if (!json.isEmpty()) {
        final Gson gson = new Gson();
        htmlFormCollection = gson.fromJson(json, HtmlFormCollection.class);
    }
    return htmlFormCollection;
  }
  // </editor-fold>

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;

    HtmlFormCollection that = (HtmlFormCollection) obj;

    // Lists are compared element by element through HtmlForm.equals, so the same forms in a
    // different order are not equal.
    return new EqualsBuilder()
      .append(this.htmlForms, that.htmlForms)
      .isEquals();
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37)
      .append(htmlForms)
      .toHashCode();
  }

  @Override
  public String toString() {
    return new StyledToStringBuilder("HtmlFormCollection", this)
      .appendField("htmlForms", htmlForms)
      .toString();
  }
}

package seo.spider.config.ai;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * <p>
 *  Class for a generic model parameter that can be used on AI request.
 */
public class AiModelParameter implements Serializable {

   /**
    * The stream layout comes from writeObject and readObject below, not from default field
    * serialization.
    */
   private static final long serialVersionUID = 1L;

   @SerializedName("name")
   private String mName;

   @SerializedName("type")
   private AiModelParameterType mType;

   @SerializedName("value")
   private Object mValue;

   public AiModelParameter(String name, AiModelParameterType type,
         Object value) {
      mName = name;
      mType = type;
      mValue = value;
   }

   /** This parameter's name */
   public final String getName() {
      return mName;
   }

   /** This parameter's type */
   public final AiModelParameterType getType() {
      return mType;
   }

   /** This parameter's value */
   public final Object getValue() {
      return mValue;
   }

   /** {@inheritDoc} */
   @Override
   public String toString() {
      return new uk.co.mivotor.utils.text.PrefixedToStringBuilder("AiModelParameter", this).append("mName", mName)
            .append("mType", mType).append("mValue", mValue).toString();
   }

   /**
    * <p>
    *  Implement Java Serializable.
    */
   private void readObject(ObjectInputStream ois)
         throws IOException, ClassNotFoundException {
      // The leading version long is read and dropped; it must still be consumed so the later
      // fields line up.
      ois.readLong(); // Version, unused for now
      mName = ois.readUTF();
      // Field order must match writeObject exactly: version, name, type, value.
      mType = (AiModelParameterType) ois.readObject();
      mValue = ois.readObject();
   }

   /**
    * <p>
    *  Implement Java Serializable.
    */
   private void writeObject(ObjectOutputStream oos) throws IOException {
      // writeUTF throws on a null name, so a parameter with a null name cannot be serialized.
      oos.writeLong(1); // Version
      oos.writeUTF(mName);
      oos.writeObject(mType);
      // The value is written as an object, so it must itself be Serializable or writing fails.
      oos.writeObject(mValue);
   }
}

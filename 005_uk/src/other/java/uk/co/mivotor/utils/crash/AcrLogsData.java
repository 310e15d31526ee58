/*
 * The payload for a log upload to the ACR service: the product name, the user's email and
 * description, and one named attachment. Gson serialises it with toJson, as it does AcrData.
 * service_type "logs" lets the server tell these uploads apart from crash reports of type "acr".
 */
package uk.co.mivotor.utils.crash;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.utils.utils.DontObfuscate;

@SuppressWarnings("FieldCanBeLocal")
@DontObfuscate(reason = "JSON")
public class AcrLogsData
{
    private static final String ACR_LOGS_SERVICE_TYPE = "logs";
    private static final String ACR_LOGS_SERVICE_VERSION = "1.0";

    /**
     * Kept as instance fields so Gson writes them; it ignores statics.
     */
    @SerializedName("service_type")
    private String mServiceType = ACR_LOGS_SERVICE_TYPE;

    @SerializedName("service_version")
    private String mServiceVersion = ACR_LOGS_SERVICE_VERSION;

    @SerializedName("product_name")
    private final String mProductName;

    @SerializedName("email")
    private final String mEmail;

    @SerializedName("description")
    private final String mDescription;

    @SerializedName("attachment_name")
    private final String mAttachmentName;

    /**
     * Sent as a plain string; any encoding of binary log content is up to the caller.
     */
    @SerializedName("attachment_data")
    private final String mAttachmentData;

    public AcrLogsData(final String productName,
                       final String email,
                       final String description,
                       final String attachmentName,
                       final String attachmentData)
    {
        mProductName = productName;
        mEmail = email;
        mDescription = description;

        mAttachmentName = attachmentName;
        mAttachmentData = attachmentData;
    }

    public String toJson()
    {
        // Default Gson omits null fields, so a missing email or description leaves that key out
        // entirely.
        return new Gson().toJson(this);
    }

    @Override
    public String toString()
    {
        // The full attachment data and email are written into the string, so logging this object
        // puts them in the log.
        return
            "AcrLogsData ["
                + "service_type=" + mServiceType
                + ", service_version=" + mServiceVersion
                + ", product_name=" + mProductName
                + ", email=" + mEmail
                + ", description=" + mDescription
                + ", attachment_name=" + mAttachmentName
                + ", attachment_type=" + mAttachmentData
                + "]";
    }
}

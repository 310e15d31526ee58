package uk.co.mivotor.seospider.api.gemini;

import com.google.gson.annotations.SerializedName;

/**
 * Prediction object from the Imagen API containing generated image data
 */
public final class ImagenPrediction
{
	/** The Base 64 encoded image */
	@SerializedName("bytesBase64Encoded")
	public String bytesBase64Encoded = "";
}

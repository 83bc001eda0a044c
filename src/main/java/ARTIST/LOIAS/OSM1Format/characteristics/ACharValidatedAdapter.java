package ARTIST.LOIAS.OSM1Format.characteristics;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * The ACharValidatedAdapter class is a custom adapter for serializing and deserializing ACharValidated objects
 * using Gson. It implements JsonSerializer and JsonDeserializer interfaces.
 */
public class ACharValidatedAdapter implements JsonSerializer<ACharValidated>, JsonDeserializer<ACharValidated>
{
    // Constants for JSON keys to identify the type of the value in a ACharValidated object
    private static final String VAL_STRING = "valString";
    /**
     * Both keys are matched against the subclass field names valString and valDouble, so renaming
     * those fields breaks deserialization.
     */
    private static final String VAL_DOUBLE = "valDouble";

    /**
     * Deserializes a JSON element into a ACharValidated object.
     *
     * @param json    The JSON element to deserialize.
     * @param typeOfT The type of the object to deserialize into.
     * @param context The JSON deserialization context.
     * @return The deserialized ACharValidated object.
     * @throws JsonParseException If the JSON cannot be parsed into a ACharValidated object.
     */
    @Override
    public ACharValidated deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
    {
        // Anything other than a JSON object throws IllegalStateException here before any key
        // check.
        JsonObject jsonObject = json.getAsJsonObject();

        // Check the presence of specific keys in the JSON to determine the type of value
        if (jsonObject.has(VAL_STRING))
        {
            // Deserialize into CharValidatedString if the JSON contains 'valString'
            return context.deserialize(jsonObject, CharValidatedString.class);
        } else if (jsonObject.has(VAL_DOUBLE))
        {
            // Deserialize into CharValidatedDouble if the JSON contains 'valDouble'
            return context.deserialize(jsonObject, CharValidatedDouble.class);
        }

        // Return null if no recognizable key is found
        return null;
    }

    /**
     * Serializes a ACharValidated object into a JSON element.
     *
     * @param src       The ACharValidated object to serialize.
     * @param typeOfSrc The type of the ACharValidated object.
     * @param context   The JSON serialization context.
     * @return The JSON element representing the serialized ACharValidated object.
     */
    @Override
    public JsonElement serialize(ACharValidated src, Type typeOfSrc, JsonSerializationContext context)
    {
        // Serialize the ACharValidated object using the provided context
        return context.serialize(src);
    }
}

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
 * The ACharStandardAdapter class is a custom adapter for serializing and deserializing ACharStandard objects
 * using Gson. It implements JsonSerializer and JsonDeserializer interfaces.
 */
public class ACharStandardAdapter implements JsonSerializer<ACharStandard>, JsonDeserializer<ACharStandard> {
    // Constants for JSON keys to identify the type of the value in a ACharStandard object
    private static final String VAL_STRING = "valString";
    /**
     * These keys must stay equal to the value field names in CharStandardString and
     * CharStandardDouble, because the field name is the only type tag in the JSON.
     */
    private static final String VAL_DOUBLE = "valDouble";

    /**
     * Deserializes a JSON element into a ACharStandard object.
     *
     * @param json    The JSON element to deserialize.
     * @param typeOfT The type of the object to deserialize into.
     * @param context The JSON deserialization context.
     * @return The deserialized ACharStandard object.
     * @throws JsonParseException If the JSON cannot be parsed into a ACharStandard object.
     */
    @Override
    public ACharStandard deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException
    {
        // A non-object element, such as a JSON null, makes getAsJsonObject throw
        // IllegalStateException.
        JsonObject jsonObject = json.getAsJsonObject();

        // Check the presence of specific keys in the JSON to determine the type of value
        if (jsonObject.has(VAL_STRING)) {
            // Deserialize into CharStandardString if the JSON contains 'valString'
            return context.deserialize(jsonObject, CharStandardString.class);
        } else if (jsonObject.has(VAL_DOUBLE)) {
            // Deserialize into CharStandardDouble if the JSON contains 'valDouble'
            return context.deserialize(jsonObject, CharStandardDouble.class);
        }

        // Return null if no recognizable key is found
        return null;
    }

    /**
     * Serializes a ACharStandard object into a JSON element.
     *
     * @param src       The ACharStandard object to serialize.
     * @param typeOfSrc The type of the ACharStandard object.
     * @param context   The JSON serialization context.
     * @return The JSON element representing the serialized ACharStandard object.
     */
    @Override
    public JsonElement serialize(ACharStandard src, Type typeOfSrc, JsonSerializationContext context)
    {
        // Serialize the ACharStandard object using the provided context
        return context.serialize(src);
    }
}

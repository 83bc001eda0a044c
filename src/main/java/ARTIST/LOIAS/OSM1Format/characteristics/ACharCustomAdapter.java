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
 * The ACharCustomAdapter class is a custom adapter for serializing and deserializing ACharCustom objects using Gson,
 * a JSON library. It implements the JsonSerializer and JsonDeserializer interfaces.
 */
public class ACharCustomAdapter implements JsonSerializer<ACharCustom>, JsonDeserializer<ACharCustom>
{
    // Constants representing the JSON keys for value types
    private static final String VAL_STRING = "valString";
    /**
     * Deserialization picks the subclass by which of these keys is present; the names must match
     * the value field names in the concrete classes.
     */
    private static final String VAL_DOUBLE = "valDouble";

    /**
     * Deserializes a JSON element into an ACharCustom object.
     *
     * @param json    The JSON element to deserialize.
     * @param typeOfT The type of the object to deserialize.
     * @param context The JSON deserialization context.
     * @return The deserialized ACharCustom object.
     * @throws JsonParseException If the JSON element cannot be parsed into an ACharCustom object.
     */
    @Override
    public ACharCustom deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Throws IllegalStateException if the element is not a JSON object, for example a JSON
        // null or an array.
        JsonObject jsonObject = json.getAsJsonObject();

        // Check the type of value in the JSON and deserialize accordingly
        if (jsonObject.has(VAL_STRING)) {
            return context.deserialize(jsonObject, CharCustomString.class);
        } else if (jsonObject.has(VAL_DOUBLE)) {
            return context.deserialize(jsonObject, CharCustomDouble.class);
        }

        // An object with neither key yields null rather than an exception, and callers receive a
        // null entry.
        return null;
    }

    /**
     * Serializes an ACharCustom object into a JSON element.
     *
     * @param src        The ACharCustom object to serialize.
     * @param typeOfSrc  The type of the object to serialize.
     * @param context    The JSON serialization context.
     * @return The JSON element representing the serialized ACharCustom object.
     */
    @Override
    public JsonElement serialize(ACharCustom src, Type typeOfSrc, JsonSerializationContext context) {
        // Serialization passes the object back to the context rather than writing fields itself,
        // so any subclass fields are written only if Gson serializes by runtime type.
        return context.serialize(src);
    }
}

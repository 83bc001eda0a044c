/*
 * Gson adapter that writes a StringFixedLen as its plain string and reads any JSON primitive back
 * into one.
 */
package ARTIST.LOIAS.OSM1Format.stringfixedlength;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class StringFixedLenAdapter implements JsonSerializer<StringFixedLen>, JsonDeserializer<StringFixedLen> {

	@Override
	public JsonElement serialize(StringFixedLen src, Type typeOfT, JsonSerializationContext context) {
		// A StringFixedLen whose inner string is null serializes as JSON null.
		return(context.serialize(src.getString()));
	}

	@Override
	public StringFixedLen deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		if(json.isJsonPrimitive()){
			String stringValue = json.getAsString();
			// The limit is taken from the string's own length, so no StringLen check applies and
			// no length error can arise. Numbers and booleans are accepted as their text, so 42
			// becomes "42".
			int maxLength = stringValue.length();
			return new StringFixedLen(stringValue,maxLength);
		}else{
			// Objects and arrays are rejected here.
			throw new JsonParseException("Expected a JSON primitive (String) value");
		}
	}

}

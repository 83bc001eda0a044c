/*
 * Converts a CoordinateSet to and from a three-element JSON array ordered latitude, longitude,
 * altitude for Gson.
 */
package ARTIST.LOIAS.OSM1Format.coordinateset;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class CoordinateSetAdapter implements JsonSerializer<CoordinateSet>, JsonDeserializer<CoordinateSet> {

	@Override
	public CoordinateSet deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		// The input must be an array with at least three elements; a two-element array makes
		// get(2) throw, and a non-array fails in getAsJsonArray.
		JsonArray jsonArray = json.getAsJsonArray();
		double lat = jsonArray.get(0).getAsDouble();
		double lon = jsonArray.get(1).getAsDouble();
		double alt = jsonArray.get(2).getAsDouble();
        return new CoordinateSet(lat, lon, alt);
	}

	@Override
	public JsonElement serialize(CoordinateSet coordSet, Type typeOfT, JsonSerializationContext context) {
		// The values written are the already rounded ones, so a latitude built from 51.2345 is
		// written as 51.23.
		double[] array = {coordSet.lat.value,coordSet.lon.value,coordSet.alt.value};
        return context.serialize(array);
	}
}

package ARTIST.LOIAS.OSM1Format.doubleFormatted;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.Locale;

/**
 * Writes a DoubleFormatted as a JSON number printed with its own format, and reads a number back
 * into a new instance of the bound class.
 */
public class DoubleFormattedAdapter<T extends DoubleFormatted> implements JsonSerializer<T>, JsonDeserializer<T> {

	/**
	 * The bound class needs a no-argument constructor for deserialize to work.
	 */
	private final Class<T> clazz;

	public DoubleFormattedAdapter(Class<T> clazz) {
		this.clazz = clazz;
	}

	@Override
	public JsonElement serialize(T src, Type typeOfSrc, JsonSerializationContext context) {
		// Without a format the raw double is written. With one, BigDecimal keeps the printed
		// scale, so 3.1 under "%.2f" is written as 3.10.
		if(src.format == null) {
			return new JsonPrimitive(src.value);
		}
		// formats such as "%5.2f" pad with blanks
		return new JsonPrimitive(new BigDecimal(String.format(Locale.ROOT, src.format, src.value).trim()));
	}

	@Override
	public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		try {
			// Only value is read back, unrounded; format stays as the no-argument constructor
			// leaves it.
			final T t = clazz.getDeclaredConstructor().newInstance();
			t.value = json.getAsDouble();
			return t;
		} catch (ReflectiveOperationException e) {
			throw new JsonParseException(e);
		}
	}
}

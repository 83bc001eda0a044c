/*
 * Registers a DoubleFormattedAdapter for DoubleFormatted and each of its five subclasses with a
 * GsonBuilder supplied by the caller.
 */
package ARTIST.LOIAS.OSM1Format.doubleFormatted;

import com.google.gson.GsonBuilder;

// Custom class to register DoubleFormatted types with a provided GsonBuilder
public class DoubleFormattedGsonRegistrar {
    public static void registerWithGsonBuilder(GsonBuilder gsonBuilder) {
      // Gson consults later registrations first, so each subclass entry below takes precedence
      // over this base entry for its own type.
      gsonBuilder.registerTypeHierarchyAdapter(DoubleFormatted.class, new DoubleFormattedAdapter<>(DoubleFormatted.class));
      gsonBuilder.registerTypeHierarchyAdapter(AmpdB.class, new DoubleFormattedAdapter<>(AmpdB.class));
      gsonBuilder.registerTypeHierarchyAdapter(DopplerHz.class, new DoubleFormattedAdapter<>(DopplerHz.class));
      gsonBuilder.registerTypeHierarchyAdapter(FreqMHz.class, new DoubleFormattedAdapter<>(FreqMHz.class));
      gsonBuilder.registerTypeHierarchyAdapter(HeightKm.class, new DoubleFormattedAdapter<>(HeightKm.class));
      gsonBuilder.registerTypeHierarchyAdapter(Coordinate.class, new DoubleFormattedAdapter<>(Coordinate.class));
    }
  }

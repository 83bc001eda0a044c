package ARTIST.LOIAS.OSM1Format.doubleFormatted;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.List;
import java.util.Locale;

/****
* Class DoubleFormatted
* a double together with a string specifying its format
* the double is stored as the value rounded by that format
****
*/
public class DoubleFormatted {
  private static final long serialVersionUID = 1L;
  public double value;
  public String format;
  
  
  DoubleFormatted(){}
  
  public DoubleFormatted(double val, String form){
    this.format = form;
    // Locale.ROOT keeps a dot as decimal separator so parseDouble accepts the text; a comma locale
    // would throw NumberFormatException.
    this.value = Double.parseDouble(String.format(Locale.ROOT, this.format, val));
  }
  
  /**
   * Uses the default locale, so output may carry a comma where the stored rounding used a dot.
   */
  public String reportAsString(){
    return String.format(this.format,this.value);
  }

  

  public static double[] toDoubleArray(DoubleFormatted[] doubleFormatteds) {
    double[] array = new double[doubleFormatteds.length];
    for (int i = 0; i < doubleFormatteds.length; i++) {
      array[i] = doubleFormatteds[i].value;
    }
    return array;
  }
  /**
   * Converts a List of DoubleFormatteds to a double array.
   *
   * @param doubleFormattedList the List of DoubleFormatteds
   * @return the converted double array
   */
  public static double[] toDoubleArray(List<? extends DoubleFormatted> doubleFormattedList) {
      double[] array = new double[doubleFormattedList.size()];
      for (int i = 0; i < doubleFormattedList.size(); i++) {
          array[i] = doubleFormattedList.get(i).value;
      }
      return array;
  }

  /**
   * Converts a double array to an array of type T that extends DoubleFormATTED.
   *
   * @param doubleArray the double array
   * @param clazz the class of type T
   * @return the converted array of type T
   * @param <T> the type of DoubleFormATTED object
   */
  public static <T extends DoubleFormatted> T[] toFormattedArray(Class<T> clazz, double[] doubleArray) {
    @SuppressWarnings("unchecked")
    T[] array = (T[]) Array.newInstance(clazz, doubleArray.length);
    for (int i = 0; i < doubleArray.length; i++) {
      try {
        // Looked up per element; a failure only affects that element.
        Constructor<T> constructor = clazz.getDeclaredConstructor(double.class);
        array[i] = constructor.newInstance(doubleArray[i]);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return array;
  }
  

}

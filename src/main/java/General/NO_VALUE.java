/*
 * Holds sentinel values that mark a missing or failed result for each kind of quantity, plus two
 * checks that report whether a height or frequency falls outside its valid range and so counts as
 * no-value.
 */
package General;

/**
 * The values to be assigned upon failures etc (generally the no-value-conditions).
 */
public class NO_VALUE                       
{                                           
   /**
    * Also the exclusive upper bound in freqMHz, so a stored sentinel tests as no-value.
    */
   public static final double MHZ     = 999.9   ;
   public static final double KHZ     = -1.0    ;
   public static final double HZ100   = 999999.0;
   /**
    * Also the exclusive upper bound in heightKM, so heightKM(9999.0) and heightKM(0) both return
    * true.
    */
   public static final double KM      = 9999.0  ;
   public static final double CHAR    = 9999.0  ;
   public static final double M100    = -1.0    ;
   public static final int    INDEX   = -1      ;
   public static final int    PIXELS  = -1      ;
   public static final int    INT     = -1      ;
   public static final double SPECIAL = 9999.0  ;
   public static final int    DOPPLER_INDEX_SAO = 9;
   public static final double DOPPLER_HZ    = 99.0 ;
   public static final double ZENITH        = 999.0;
   public static final double AZIMUTH       = 999.0;
   public static final int    AMPLITUDE     = 9999 ;
   public static final double DOUBLE_STATION_CONSTANT = 9999.0 ;             
   public static final int    CONF_LEVEL    = 9999;
   public static final int    CONF_SCORE    = -1  ;
   public static final String URSI_CHAR_CODE = "ZZ";                                       
   
   // true if the value is outside the valid range, ie a no-value
   public static boolean heightKM(final double val) { return !((val > 0) && (val < KM )); }
   /**
    * Example: freqMHz(5.0) gives false, while freqMHz(999.9) and freqMHz(-1.0) give true.
    */
   public static boolean freqMHz (final double val) { return !((val > 0) && (val < MHZ)); }
}

package ARTIST;

import IxreDor.CoreConst;

public interface ArtistConstants {
    String PROJECT_NAME = CoreConst.PROJECT_DIGISONDE.getName();
    String APPLICATION_NAME = "ARTIST";
    String APPLICATION_SHORT_NAME = "ARTIST";
    /**
     * The Artist constructor prints this number and the build number as a literal, so keep them in
     * step.
     */
    int APPLICATION_VERSION_NUMBER = 5002;
    int APPLICATION_BUILD_NUMBER = 49;
    String APPLICATION_VERSION = "" + APPLICATION_VERSION_NUMBER;
    String APPLICATION_COPYRIGHT = "Copyright (c) Example Labs 1994,2002-2012";
    String APPLICATION_FULL_NAME = "Automatic Real Time Ionogram Scaler with True height";

    String NAME = "Artist";

    /**
     * Maximum group count for garbage collection exercise
     */
    int GC_GROUP = 200;

    /**
     * Maximum time (ms) for garbage collection exercise
     */
    int GC_TIME = 500;
}

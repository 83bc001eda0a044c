package BRIRIRIX.apps.ingestion.dgu;

import BRIRIRIX.apps.ingestion.common.Application;

import General.CommonConst;

import IxreDor.CoreConst;

/**
 * Holds only a static helper that fills CommonConst.
 */
public final class SetConst {

    public static void set(Application application) {
        CommonConst.setProjectName(CoreConst.PROJECT_DIGISONDE.getName());
        CommonConst.setApplicationName(application.getName());
        CommonConst.setApplicationShortName(application.getShortName());
        CommonConst.setApplicationVersion(application.getAppVersion());
        CommonConst.setApplicationCopyright(application.getAppCopyright());
        CommonConst.setApplicationFullName(application.getFullName());
    }

}

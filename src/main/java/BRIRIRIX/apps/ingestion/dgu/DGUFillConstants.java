/*
 * Fixed identity strings for the DGUFill application; the project name comes from CoreConst when
 * the class loads, the others are literals.
 */
package BRIRIRIX.apps.ingestion.dgu;

import IxreDor.CoreConst;

public class DGUFillConstants
{
	public static final String PROJECT_NAME = CoreConst.PROJECT_DIGISONDE.getName();

	public static final String APPLICATION_NAME = "DGUFill";
	public static final String APPLICATION_SHORT_NAME = "DGUFill";
	public static final String APPLICATION_VERSION = "1.0.1";
	public static final String APPLICATION_COPYRIGHT = "Copyright (c) Example Research Lab 2015-2018";
	public static final String APPLICATION_FULL_NAME = "Digisonde UMS data ingestion";
}

/*
 * Stores the given control parameters in the controlPar field inherited from Util.
 */
package BRIRIRIX.apps.ingestion.dgu;

import General.Util;

public class DGUFill_Util extends Util
{
	public DGUFill_Util(DGUFill_ControlPar cp) {
		controlPar= cp;
	}
}

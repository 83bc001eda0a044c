package ARTIST.LOIAS;

import ARTIST.TraceClassificatorContent;
import ARTIST.Traces;

import General.geospace.Layer;

import java.util.HashMap;
import java.util.Map;

/** Contains the results of oblique ionogram scaling: the IRI-predicted ionogram,
 * the decision areas per layer and the observed ionogram measurement.
 *
 */
public class LOIAS_Content extends TraceClassificatorContent  {

                                    //algorithmically computed data (scaling), no input parameters
    public ObliqueScalingModel predictedIonogram_IRI;     //Scaling of an IRI prediction

                                    //geometrical areas where classification occurs
    public Map<Layer,SearchArea_Oblique> decisionAreas = new HashMap<Layer,SearchArea_Oblique>();

    public ObliqueScalingMeasurement observedIonogram;


    public LOIAS_Content() {}

    /**
     * Resets per-ionogram state: the decision areas are cleared and a fresh measurement replaces
     * the previous one.
     */
    public void init(Traces o, Traces x) {
        oTraces = o;
        xTraces = x;
        decisionAreas.clear();
        // The IRI prediction is not reset here and carries over between init calls.
        observedIonogram = new ObliqueScalingMeasurement();
    }
}

package General;

import General.geospace.Layer;

import java.util.ArrayList;
import java.util.List;

/**
 * Propagation mode of an oblique trace: polarization and the hops of the ray, each a layer
 * reflection of the low (L) or high (H) ray. The label reads e.g. "o)F2L" or "x)EL".
 */
public class PropagationModeExtended {

	public enum HopName {
		UNKNOWN(Layer.UNKNOWN),
		EL(Layer.E),
		EH(Layer.E),
		ESL(Layer.ES),
		F1L(Layer.F1),
		F1H(Layer.F1),
		F2L(Layer.F2),
		F2H(Layer.F2);

		private final Layer layer;

		HopName(Layer layer) {
			this.layer = layer;
		}

		public Layer getLayer() {
			return layer;
		}

		/**
		 * UNKNOWN for a name that is not one of the constants.
		 */
		public static HopName getFromName(String name) {
			// Exact, case-sensitive match. A null name also gives UNKNOWN.
			for(HopName hop : values()) {
				if(hop.name().equals(name)) {
					return hop;
				}
			}
			return UNKNOWN;
		}
	}

	private final Polarization polarization;
	private final List<HopName> hopNames;

	public PropagationModeExtended(Polarization polarization, List<HopName> hopNames) {
		this.polarization = polarization;
		// Copied, so later changes to the caller's list do not alter this mode.
		this.hopNames = new ArrayList<>(hopNames);
	}

	public Polarization getPolarization() {
		return polarization;
	}

	public List<HopName> getHopNames() {
		return hopNames;
	}

	public boolean isUnknown() {
		// A single unknown hop makes the whole mode unknown.
		return hopNames.contains(HopName.UNKNOWN);
	}

	public String getLabel() {
		final StringBuilder sb = new StringBuilder();
		sb.append(Character.toLowerCase(polarization.getSymbol())).append(')');
		for(int i=0; i<hopNames.size(); i++) {
			// For example, O with F2L then F2H reads "o)F2L+F2H". An empty hop list gives just
			// "o)".
			if(i > 0) sb.append('+');
			sb.append(hopNames.get(i).name());
		}
		return sb.toString();
	}

	@Override
	public boolean equals(Object object) {
		if(object == this) return true;
		if(!(object instanceof PropagationModeExtended)) return false;
		final PropagationModeExtended other = (PropagationModeExtended) object;
		return polarization == other.polarization && hopNames.equals(other.hopNames);
	}

	@Override
	public int hashCode() {
		// Consistent with equals: both use the polarization and the ordered hop list.
		return 31 * polarization.hashCode() + hopNames.hashCode();
	}
}

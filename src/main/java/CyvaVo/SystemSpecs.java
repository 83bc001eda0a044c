package CyvaVo;

/**
 * Sounder hardware of a station during one period.
 */
public class SystemSpecs {
	private final DigisondeModel model;
	private int antQty;
	private boolean digitalTransceiverEnabled;

	/**
	 * A null model means UNKNOWN; the antenna count starts at 0 and the digital transceiver off.
	 */
	public SystemSpecs(DigisondeModel model) {
		// Replacing null here means getModelName and getModelCode never meet a null model.
		this.model = model == null ? DigisondeModel.UNKNOWN : model;
	}

	public DigisondeModel getModel() {
		return model;
	}

	public String getModelName() {
		return model.name();
	}

	public int getModelCode() {
		return model.getCode();
	}

	public int getAntQty() {
		return antQty;
	}

	/**
	 * Package-private: the antenna count is set while a station file is read.
	 */
	void setAntQty(int antQty) {
		this.antQty = antQty;
	}

	public boolean getDigitalTransceiverEnabled() {
		return digitalTransceiverEnabled;
	}

	void setDigitalTransceiverEnabled(boolean enabled) {
		digitalTransceiverEnabled = enabled;
	}
}

package IxreDor.Display;

/**
 * Panel of one data operation while the instrument is online: the measurements of that operation
 * as they arrive.
 */
@SuppressWarnings("serial")
public class HotControlDataPanel extends GeneralControlDataPanel
{
	public HotControlDataPanel(int operationCode)
	{
		super(operationCode);
	}
}

package IxreDor.Display;

import IxreDor.Data.UMSData;

/**
 * Panel of one data operation while the instrument is online: the measurements of that operation
 * as they arrive, the latest selected.
 */
@SuppressWarnings("serial")
public class HotControlDataPanel extends GeneralControlDataPanel
{
	public HotControlDataPanel(int operationCode, UMSData<?> umsData)
	{
		super(operationCode, umsData);
	}

	@Override
	protected void dataChanged()
	{
		super.dataChanged();
		// Moves the selection to the last line, the latest in time; an empty list gives -1, which
		// clears it.
		select(lstRecords.getModel().getSize() - 1);
	}
}

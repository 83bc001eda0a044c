package IxreDor.Display;

import IxreDor.Data.UMSData;

/**
 * Panel of one data operation while browsing: the measurements of that operation read from files
 * or a database.
 */
@SuppressWarnings("serial")
public class BrowseControlDataPanel extends GeneralControlDataPanel
{
	/**
	 * Keeps the general panel's behaviour: after a data change the selection stays on the same
	 * record.
	 */
	public BrowseControlDataPanel(int operationCode, UMSData<?> umsData)
	{
		super(operationCode, umsData);
	}
}

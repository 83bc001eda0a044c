package IxreDor.Display;

import General.EventEnabledPanel;

import IxreDor.AllProcSteps;
import IxreDor.CoreConst;

import java.awt.BorderLayout;

/**
 * Panel of one data operation in the data tabbed pane; the key events of the window reach it while
 * its tab is selected.
 */
@SuppressWarnings("serial")
public class GeneralControlDataPanel extends EventEnabledPanel
{
	private final int operationCode;

	public GeneralControlDataPanel(int operationCode)
	{
		super();
		this.operationCode = operationCode;
		setLayout(new BorderLayout());
	}

	public int getOperationCode()
	{
		return operationCode;
	}

	/** @return the title of the operation's tab */
	public String getTitle()
	{
		return AllProcSteps.getOpName(operationCode);
	}

	/** @return false for operations that get no tab */
	public boolean getVisibleToOperator()
	{
		return CoreConst.getOperationVisibleToOperator(operationCode);
	}
}

/*
 * Paired getters and setters through which the thread table reads and stores its settings: refresh
 * period in seconds, display switches and sort order.
 */
package General;

/**
 * Persistent settings of the thread information table.
 */
public interface ThreadInfoPanelOptions_Ix
{
	int getThreadInfoRefreshPeriod_sec();

	void setThreadInfoRefreshPeriod_sec(int value);

	boolean getThreadInfoShowAccumulativeEnabled();

	void setThreadInfoShowAccumulativeEnabled(boolean value);

	boolean getThreadInfoShowCPUEnabled();

	void setThreadInfoShowCPUEnabled(boolean value);

	int getThreadInfoOrderedColumn();

	void setThreadInfoOrderedColumn(int value);

	boolean getThreadInfoDescendingOrderEnabled();

	void setThreadInfoDescendingOrderEnabled(boolean value);
}

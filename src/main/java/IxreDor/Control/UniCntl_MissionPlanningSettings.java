/*
 * Holds the mission planning options: whether SST entries are generated automatically, two
 * snap-to-time-grid flags, a snap offset from the hour in milliseconds and a default altitude in
 * km. The constructor fills them from CoreConst defaults. getAsSstBuildOptions copies four of them
 * into a new SSTBuildOptions, and set copies them back, taking the automatic-generation flag as a
 * separate argument. equals compares all five fields.
 */
package IxreDor.Control;

import IxreDor.CoreConst;

public class UniCntl_MissionPlanningSettings
{

	private static final String SECTION_NAME = "Mission Planning";
	/**
	 * Keys for the individual stored values; package-private so other classes in this package can
	 * refer to them.
	 */
	static final String SST_AUTOMATIC_GENERATION = "SST_AutomaticGeneration";
	static final String SST_SNAP_TO_TIME_GRID = "SST_SnapToTimeGrid";
	static final String SST_SNAP_CAMPAIGNS_TO_TIME_GRID = "SST_SnapCampaignsToTimeGrid";
	static final String SST_SNAP_OFFSET_FROM_HOUR_MS = "SST_OffsetFromHour_ms";
	static final String SST_DEFAULT_ALTITUDE_KM = "SST_DefaultAltitude_km";

	private boolean sstAutomaticGeneration;
	private boolean sstSnapToTimeGrid;
	private boolean sstSnapCampaignsToTimeGrid;
	private int sstSnapOffsetFromHour_ms;
	private double defaultAltitude_km;

	public UniCntl_MissionPlanningSettings()
	{
		setDefaults();
	}

	protected void setDefaults()
	{
		sstAutomaticGeneration = CoreConst.getAutoSSTAdditionIsPossible();
		// Both snap flags start from the same campaign-snapping default in CoreConst.
		sstSnapToTimeGrid = CoreConst.getSnapCampaignsToTimeGridDefault();
		sstSnapCampaignsToTimeGrid = CoreConst.getSnapCampaignsToTimeGridDefault();
		sstSnapOffsetFromHour_ms = 0;
		defaultAltitude_km = CoreConst.getInitialDefaultAltitudeForDayNightModel_km();
	}

	/**
	 * Builds a fresh object on each call, so a caller can change it without touching these
	 * settings; the automatic-generation flag is not passed on.
	 */
	public SSTBuildOptions getAsSstBuildOptions()
	{
		SSTBuildOptions sstBuildOptions = new SSTBuildOptions();
		sstBuildOptions.setDefaultAltitude_km(defaultAltitude_km);
		sstBuildOptions.setSnapOffsetFromHour_ms(sstSnapOffsetFromHour_ms);
		sstBuildOptions.setSnapsCampaignsToTimeGridEnabled(sstSnapCampaignsToTimeGrid);
		sstBuildOptions.setSnapsToTimeGridEnabled(sstSnapToTimeGrid);
		return sstBuildOptions;
	}

	/**
	 * Mirror of getAsSstBuildOptions; from must not be null, since it is dereferenced at once.
	 */
	public void set(SSTBuildOptions from, boolean autoGenerationEnabled)
	{
		sstAutomaticGeneration = autoGenerationEnabled;
		sstSnapToTimeGrid = from.getSnapToTimeGridEnabled();
		sstSnapCampaignsToTimeGrid = from.getSnapCampaignsToTimeGridEnabled();
		sstSnapOffsetFromHour_ms = from.getSnapOffsetFromHour_ms();
		defaultAltitude_km = from.getDefaultAltitude_km();
	}

	@Override
	public boolean equals(Object obj)
	{
		boolean result = false;
		if (obj != null && obj instanceof UniCntl_MissionPlanningSettings)
		{
			UniCntl_MissionPlanningSettings o = (UniCntl_MissionPlanningSettings) obj;
			// All five fields must match.
			result = (sstAutomaticGeneration == o.sstAutomaticGeneration) && (sstSnapToTimeGrid == o.sstSnapToTimeGrid) && (sstSnapCampaignsToTimeGrid == o.sstSnapCampaignsToTimeGrid) && (sstSnapOffsetFromHour_ms == o.sstSnapOffsetFromHour_ms) && (defaultAltitude_km == o.defaultAltitude_km);
		}
		return result;
	}

	public boolean isSstAutomaticGeneration()
	{
		return sstAutomaticGeneration;
	}

	public void setSstAutomaticGeneration(boolean sstAutomaticGeneration)
	{
		this.sstAutomaticGeneration = sstAutomaticGeneration;
	}

	public boolean isSstSnapToTimeGrid()
	{
		return sstSnapToTimeGrid;
	}

	public void setSstSnapToTimeGrid(boolean sstSnapToTimeGrid)
	{
		this.sstSnapToTimeGrid = sstSnapToTimeGrid;
	}

	public boolean isSstSnapCampaignsToTimeGrid()
	{
		return sstSnapCampaignsToTimeGrid;
	}

	public void setSstSnapCampaignsToTimeGrid(boolean sstSnapCampaignsToTimeGrid)
	{
		this.sstSnapCampaignsToTimeGrid = sstSnapCampaignsToTimeGrid;
	}

	/**
	 * Returns the same field as isSstSnapToTimeGrid.
	 */
	public boolean getSstSnapToTimeGrid()
	{
		return sstSnapToTimeGrid;
	}

	public int getSstSnapOffsetFromHour_ms()
	{
		return sstSnapOffsetFromHour_ms;
	}

	public void setSstSnapOffsetFromHour_ms(int sstSnapOffsetFromHour_ms)
	{
		this.sstSnapOffsetFromHour_ms = sstSnapOffsetFromHour_ms;
	}

	public double getDefaultAltitude_km()
	{
		return defaultAltitude_km;
	}

	public void setDefaultAltitude_km(double defaultAltitude_km)
	{
		this.defaultAltitude_km = defaultAltitude_km;
	}

}

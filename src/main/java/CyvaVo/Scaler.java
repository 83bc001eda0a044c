/*
 * Holds who scaled an ionogram: a database id, login, names, organization, a numeric rank and a
 * nature code (ROBOTIC, HUMAN, MODEL or UNKNOWN_NATURE). init supplies defaults and set copies
 * another record.
 */
package CyvaVo;

import java.util.Objects;

/**
 * Represents a person who "scale" ionogram (or synonim).
 *
 */
public class Scaler {
	public static final int ROBOTIC = 0;
	public static final int HUMAN = 1;
	public static final int MODEL = 2;
	/**
	 * Default nature from init; neither isHuman nor isModel matches it.
	 */
	public static final int UNKNOWN_NATURE = -1;
	public static final double UNKNOWN_RANK = 0.001;
	public static final String	UNKNOWN_ORGANIZATION = "unknown";

	public int ident;

	public String logName;

	public String fName;

	public String lName;

	protected String oName;

	public double rank;

	protected int nature;
	
	public Scaler() {
		init();
	}
	
	/**
	 * Stores the arguments as given; unlike the no-argument constructor it skips init, so null
	 * strings are kept.
	 */
	public Scaler(int dbIdent, String dbLoginName, String fName, String lName, String oName, int nature, double rank) {
		this.ident = dbIdent;
		this.logName = dbLoginName;
		this.fName = fName;
		this.lName = lName;
		this.oName = oName;
		this.nature = nature;
		this.rank = rank;
	}
	
	public void init() {
		ident = -1;
		logName = "";
		fName = "";
		lName = "";
		oName = Scaler.UNKNOWN_ORGANIZATION;
		nature = UNKNOWN_NATURE;
		rank = UNKNOWN_RANK;
	}

	/**
	 * Copies every field including ident; the String fields share references with the source.
	 */
	public void set(Scaler scaler) {
		ident = scaler.ident;
		logName = scaler.logName;
		fName = scaler.fName;
		lName = scaler.lName;
		oName = scaler.oName;
		nature = scaler.nature;
		rank = scaler.rank;
	}
	
	/**
	 * Get person id in database.
	 * @return id in database
	 */
	public int getDbIdent() {
		return ident;
	}

	/**
	 * Get person login name in database.
	 * @return person login name in database
	 */
	public String getDbLoginName() {
		return logName;
	}
	
	public String getFirstName() {
		return fName;
	}
	
	public String getLastName() {
		return lName;
	}
	
	public String getOrganizationName() {
		return oName;
	}

	public double getRank() {
		return rank;
	}
	
	public int getNature() {
		return nature;
	}
	
	public boolean isHuman() {
		if(nature == Scaler.HUMAN) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean isModel() {
		if(nature == Scaler.MODEL) {
			return true;
		} else {
			return false;
		}
	}
	
	public void setDbIdent(int dbIdent) {
		this.ident = dbIdent;
	}

	public void setDbLoginName(String name) {
		this.logName = name;
	}
	
	public void setFirstName(String firstName) {
		this.fName = firstName;
	}
	
	public void setLastName(String lastName) {
		this.lName = lastName;
	}
	
	public void setOrganizationName(String oName) {
		this.oName = oName;
	}

	public void setNature(int nature) {
		this.nature = nature;
	}

	public void setRank(double rank) {
		this.rank = rank;
	}

	/**
	 * Equality ignores ident, so records with different database ids but the same login, names,
	 * organization, rank and nature are equal; rank is compared with ==.
	 */
	@Override
	public boolean equals(Object object) {
		if(object == this) return true;
		if(object == null || getClass() != object.getClass())
			return false;
		Scaler s = (Scaler) object;
		if(	Objects.equals(logName, s.logName) &&
			Objects.equals(fName, s.fName) && 
			Objects.equals(lName, s.lName) && 
			Objects.equals(oName, s.oName) &&
			rank == s.rank && nature == s.nature) 
			return true;
		return false;
	}
	
	@Override
	public String toString() {
		// Nature prints as "auto" only for ROBOTIC; HUMAN, MODEL and unknown all print "manual".
		return "{ident=" + ident + ",loginName=" + logName + 
			",fName=" + fName + ",lName=" + lName + 
			",oName=" + oName + ",rank=" + rank + "nature=" + ((nature==Scaler.ROBOTIC) ? "auto" : "manual") + "}";
	}

}

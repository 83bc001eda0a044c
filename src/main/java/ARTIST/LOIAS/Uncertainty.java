package ARTIST.LOIAS;

import java.util.Objects;

/**
 * Holds either one symmetrical bound or a lower/upper pair, never both; which one is current is
 * tracked by the two flags, and boundType being null means nothing is set.
 */
public class Uncertainty implements Cloneable{

	/**
	 * Type of the uncertainty bounds
	 */
	private BoundType boundType;

	/**
	 * Asymmetrical bounds were set
	 */
	private boolean asymmetricalBoundsWereSet;
	
	/**
	 * Symmetrical bounds were set
	 */
	private boolean symmetricalBoundsWereSet;
	
	/**
	 * Symmetrical bound of the uncertainty
	 */
	private double bound;

	
	/**
	 * Lower bound of the uncertainty
	 */
	private double lowerBound;
	
	/**
	 * Upper bound of the uncertainty
	 */
	private double upperBound;
	

	public BoundType getBoundType() {
		return this.boundType;
	}

	/**
	 * Throws if bounds were never set, were cleared, or the last setter was the asymmetrical one.
	 */
	public double getSymmetricalBound() {
		checkBoundTypeSet();
		checkSymmetricalBoundsWereSet();
		return this.bound;
	}

	/**
	 * Throws unless the last setter was setAsymmetricalBounds and clear was not called since.
	 */
	public double getLowerBound() {
		checkBoundTypeSet();
		checkAsymmetricalBoundsWereSet();
		return this.lowerBound;
	}

	public double getUpperBound() {
		checkBoundTypeSet();
		checkAsymmetricalBoundsWereSet();
		return this.upperBound;
	}

	/**
	 * Set the uncertainty parameter for symmtrical case 
	 * @param boundType - type of bounds on uncertainty
	 * @param bound - bound of uncertainty (symmetrical)
	 */
	public void setSymmetricalBounds(BoundType boundType, double bound) {
		// A null boundType throws here before any field changes, so a failed call leaves the
		// previous state intact.
		this.boundType = Objects.requireNonNull(boundType);
		this.bound=bound;
		this.symmetricalBoundsWereSet=true;
		// The asymmetrical flag is reset so the getters for the other mode throw instead of
		// returning stale lower/upper values.
		this.asymmetricalBoundsWereSet=false;
	}
	
	/**
	 * Set the uncertainty parameter for asymmtrical case 
	 * @param boundType - type of bounds on uncertainty
	 * @param lowerBound - lower bound of uncertainty 
	 * @param upperBound - upper bound of uncertainty 
	 */	
	public void setAsymmetricalBounds(BoundType boundType, double lowerBound, double upperBound) {
		this.boundType = Objects.requireNonNull(boundType);
		this.upperBound=upperBound;
		this.lowerBound = lowerBound;
		// The symmetrical flag is reset so getSymmetricalBound throws instead of returning a stale
		// bound.
		this.symmetricalBoundsWereSet=false;
		this.asymmetricalBoundsWereSet=true;
	}
	
	/**
	 * Clear the uncertainty parameter
	 */
	public void clear() {
		// Only boundType is reset; flags and values remain, but every getter and is-check tests
		// boundType first, so they are unreachable until a setter runs again.
		this.boundType = null;
	}

	/**
	 * Get info about completion of uncertainty setup
	 * @return True means that boundType and some values of bound were set; False - otherwise
	 */
	public boolean isBoundsWereSet() {
		return this.boundType != null;
	}
	
	/**
	 * Get info about symmetrical completion of uncertainty setup
	 * @return True means that boundType and symmetrical bound were set; False - otherwise
	 */
	public boolean isSymmetricalBoundsWereSet() {
		return this.boundType != null && this.symmetricalBoundsWereSet;
	}

	/**
	 * Get info about asymmetrical completion of uncertainty setup
	 * @return True means that boundType and asymmetrical bounds were set; False - otherwise
	 */
	public boolean isAsymmetricalBoundsWereSet() {
		return this.boundType != null && this.asymmetricalBoundsWereSet;
	}
	
	/**
	 * A null source copies a fresh instance, which resets this object to the unset state.
	 */
	public void fillFrom(Uncertainty other) {
		if (other == null)
			other = new Uncertainty();
		this.boundType = other.boundType;
		this.asymmetricalBoundsWereSet = other.asymmetricalBoundsWereSet;
		this.symmetricalBoundsWereSet = other.symmetricalBoundsWereSet;
		this.bound = other.bound;
		this.lowerBound = other.lowerBound;
		this.upperBound = other.upperBound;
	}
	
	@Override
    public boolean equals(Object object) {
        if (object == this)
            return true;
        if (object == null || getClass() != object.getClass())
            return false;
        Uncertainty u = (Uncertainty)object;
        // boundType is compared by reference, and doubles with !=, so NaN bounds make an object
        // unequal to itself; hashCode is not overridden.
        if (this.boundType != u.boundType 
                || this.asymmetricalBoundsWereSet != u.asymmetricalBoundsWereSet
                || this.symmetricalBoundsWereSet != u.symmetricalBoundsWereSet
                || this.bound != u.bound
                || this.lowerBound != u.lowerBound
                || this.upperBound != u.upperBound)
            return false;
        return true;
    }

    @Override
    public String toString(){
        return new StringBuilder()
            .append("{boundType=").append(this.boundType)
            .append(",asymmetricalBoundsWereSet=").append(this.asymmetricalBoundsWereSet)
            .append(",symmetricalBoundsWereSet=").append(this.symmetricalBoundsWereSet)
            .append(",bound=").append(this.bound)
            .append(",lowerBound=").append(this.lowerBound)
            .append(",upperBound=").append(this.upperBound)
            .append("}")
            .toString();
    }

    private void checkBoundTypeSet(){
    	if (this.boundType == null)
    		throw new RuntimeException("Uncertainty bounds were not set");
    }

    private void checkSymmetricalBoundsWereSet(){
    	if (!this.symmetricalBoundsWereSet)
    		throw new RuntimeException("Uncertainty symmetrical bounds were not set");
    }

    private void checkAsymmetricalBoundsWereSet(){
    	if (!this.asymmetricalBoundsWereSet)
    		throw new RuntimeException("Uncertainty asymmetrical bounds were not set");
    }    

	@Override
	public Uncertainty clone(){
		// Field-by-field copy rather than super.clone(), so no CloneNotSupportedException is
		// possible.
		Uncertainty u = new Uncertainty();
		u.asymmetricalBoundsWereSet = this.asymmetricalBoundsWereSet;
		u.bound = this.bound;
		u.boundType = this.boundType;
		u.lowerBound = this.lowerBound;
		u.symmetricalBoundsWereSet = this.symmetricalBoundsWereSet;
		u.upperBound = this.upperBound;
		return u;
	}

}

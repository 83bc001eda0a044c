/*
 * Checks per-antenna phase arrays, in radians, from BeamData and MultibeamData on two four-antenna
 * layouts given as x, y, z rows. test1 and test2 assert fixed values in degrees. test3 asserts
 * that each numbered MultibeamData beam equals one explicit pair of angles. test4 only prints.
 * Each test builds a fresh schedule and sets its frequency before asking for phases.
 */
package CyvaVo.test;

import CyvaVo.MultibeamData;

import General.BeamData;

import java.util.Arrays;

import org.junit.Assert;
import org.junit.Test;

public class MultibeamDataTest {

	private static double DEG_30 = 30;
	private static double DEG_30_IN_RAD = Math.toRadians(DEG_30);
	private static double LENGTH60 = 60.0;
	/**
	 * Antenna 1 is at the origin and the other three sit 34.64 m from it, at the corners of a
	 * triangle with side 60 m (for example, 30 - (-30) = 60 between antennas 2 and 3).
	 */
	private static double[][] ANTENNA_60 = {
		{ 0.0,                    0.0,                                            0.0 },
	    { LENGTH60/2,             LENGTH60/2*Math.tan(DEG_30_IN_RAD),             0.0 },   
		{ -LENGTH60/2,            LENGTH60/2*Math.tan(DEG_30_IN_RAD),             0.0 },
	    { 0.0,                    -(LENGTH60/2)/Math.cos(DEG_30_IN_RAD),          0.0 }
	};
	                                      
	private static final double TRIANGLE_SIDE_M = 30;
	private static final double THIRTY_DEG_RAD = Math.toRadians(30);	

	/**
	 * Same shape with side 30 m: the corners are 17.32 m from the origin, and the first corner
	 * lies on the x axis.
	 */
	private static final double[][] ANTENNA_NORM_30 = {
		 { 0.0,                             0.0,                    0.0 },
	     { 17.320508075688775,              0.0,					0.0 },
		 { -8.660254037844387,              -15.0,                  0.0 },
		 { -8.660254037844387,              15.0,                   0.0 }
	};
	

	@Test
	public void test1() {
		
		double FREQ = 3e6;
		BeamData schedule = new BeamData(ANTENNA_60);
		schedule.setFrequency_Hz(FREQ);
		
		double[] phases = schedule.getPhasesForAllAntennas( 90, 270 );

		System.out.println("Test 1");
		System.out.println(phasesAsString(phases));
		
		// The reference antenna at the origin must be exactly 0. Antennas 2 and 3 mirror each
		// other in x, so they share one phase, and antenna 4's 124.7076 is minus twice their
		// -62.3538.
		Assert.assertTrue( phases[0] == 0);
		Assert.assertTrue( Math.abs(Math.toDegrees(phases[1]) - -62.3538) < 0.0001);
		Assert.assertTrue( Math.abs(Math.toDegrees(phases[2]) - -62.3538) < 0.0001);
		Assert.assertTrue( Math.abs(Math.toDegrees(phases[3]) - 124.7076) < 0.0001);
	}

	@Test
	public void test2() {
		
		double FREQ = 3e6;
		MultibeamData schedule = new MultibeamData(ANTENNA_60);
		schedule.setFrequency_Hz(FREQ);
		
		double[] phases = schedule.getPhasesForAllAntennas( 1 );

		System.out.println("Test 2");
		System.out.println(phasesAsString(phases));
		
		Assert.assertTrue( phases[0] == 0 );
		// The expected values are exactly half of those in test1: -31.1769 against -62.3538, and
		// 62.3538 against 124.7076.
		Assert.assertTrue( Math.abs(Math.toDegrees(phases[1]) - -31.1769) < 0.0001 );
		Assert.assertTrue( Math.abs(Math.toDegrees(phases[2]) - -31.1769) < 0.0001 );
		Assert.assertTrue( Math.abs(Math.toDegrees(phases[3]) - 62.3538) < 0.0001 );
	}

	@Test
	public void test4() {
		
		double FREQ = 10e6;
		BeamData schedule = new BeamData(ANTENNA_NORM_30);
		schedule.setFrequency_Hz(FREQ);
		
		// No assertion here; the phases are only printed for inspection.
		double[] phases = schedule.getPhasesForAllAntennas(60, 310);
		System.out.println("Test 4");
		System.out.println(phasesAsString(phases));
		
	}

	@Test
	public void test3() {
		
		double FREQ = 3e6;
		MultibeamData schedule = new MultibeamData(ANTENNA_60);
		schedule.setFrequency_Hz(FREQ);

		double[] phases1 = schedule.getPhasesForAllAntennas( 1 );
		double[] phases2 = schedule.getPhasesForAllAntennas( 30, 270 );
		// Arrays.equals needs bit-identical doubles, so both call paths must compute the same way.
		// Beam n maps to first angle 30 and second angle 270 - 60*(n-1), wrapped into 0-360, so
		// beam 6 gives -30, which becomes 330.
		Assert.assertTrue( Arrays.equals(phases1, phases2) );
		 
		phases1 = schedule.getPhasesForAllAntennas( 2 );
		phases2 = schedule.getPhasesForAllAntennas( 30, 210 );
		Assert.assertTrue( Arrays.equals(phases1, phases2) );

		phases1 = schedule.getPhasesForAllAntennas( 3 );
		phases2 = schedule.getPhasesForAllAntennas( 30, 150 );
		Assert.assertTrue( Arrays.equals(phases1, phases2) );

		phases1 = schedule.getPhasesForAllAntennas( 4 );
		phases2 = schedule.getPhasesForAllAntennas( 30, 90 );
		Assert.assertTrue( Arrays.equals(phases1, phases2) );

		phases1 = schedule.getPhasesForAllAntennas( 5 );
		phases2 = schedule.getPhasesForAllAntennas( 30, 30 );
		Assert.assertTrue( Arrays.equals(phases1, phases2) );

		phases1 = schedule.getPhasesForAllAntennas( 6 );
		phases2 = schedule.getPhasesForAllAntennas( 30, 330 );
		Assert.assertTrue( Arrays.equals(phases1, phases2) );

	}
	
	private static String phasesAsString(double[] phases) {
		StringBuilder strB = new StringBuilder(100);
		for ( int i=0; i<phases.length; i++ ) {
			// Prints each phase in degrees, numbering antennas from 1.
			strB.append("antenna").append(i+1).append(": ").append(Math.toDegrees(phases[i])).append("\n");
		}
		return strB.toString();
	}
}

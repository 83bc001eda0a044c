/*
 * Converts one directogram input file into a PNG picture and an optional thumbnail. main prepares
 * logging and global setup, and readCallParams stores the file names in static fields. The
 * no-argument constructor passes those fields to the four-argument one, which configures a
 * DDGImage from options; processFromFile then reads the records, getData builds the Directogram
 * and drawDirectogram writes the images. When options are passed in, Drg2Png.ini is not read and
 * progress messages are suppressed.
 */
package SelvaLix;

import BRIRIRIX.BRIRIRIX_ControlPar;
import BRIRIRIX.Data.BRIRIRIXSpecificForge;
import BRIRIRIX.SetConst;

import CyvaVo.BadDigisondeFileException;
import CyvaVo.Directogram;
import CyvaVo.Drg2PngOptions;
import CyvaVo.SourcesList;

import General.ApplicationProperties;
import General.CommandLineParam;
import General.SaveImage;
import General.TimeScale;
import General.Util;

import PeltaTo.DDGImage;

import IxreDor.CoreConst;
import IxreDor.Data.AppSpecificForge;
import IxreDor.constants.IxreDorEnv;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.swing.ImageIcon;

/**
 * The <code>SelvaLix_2</code> class implements functionality of a
 * console utility that converts digisonde directogram (DRG) file type
 * to PNG type picture.
 *
 */
public class SelvaLix_2 {

	private static final String LOG_EXT = "log";
	
	public static final String APPLICATION_NAME = "Drg2Png";
	public static final String APPLICATION_VERSION = "1.2.04";
	private static final String[] KEYS = {"sd"};
	private static final CommandLineParam.KeyType[] KEY_TYPES = {CommandLineParam.KeyType.VALUE_ONLY};

		static {
			// KEYS and KEY_TYPES are parallel arrays handed together to checkParams, so a length
			// mismatch stops class initialization.
			if (KEYS.length!=KEY_TYPES.length) {
				throw new RuntimeException("KEYS.length != KEY_TYPES.length");
			}
		}
	
    /**
     * Read only in standalone runs, when the constructor receives no options.
     */
    private final ApplicationProperties properties =
        new ApplicationProperties(
            "Drg2Png.ini",
            "Drg2Png" + "  " + APPLICATION_VERSION);

    private final SourcesList sourcesList;
    private final DDGImage ddgImage;
    private final ImageIcon iconLogo;
    private Drg2PngOptions options = new Drg2PngOptions();
    private final boolean useHMinF = false;
    private Directogram directogram;
	/**
	 * Set by readCallParams and read by the no-argument constructor, so readCallParams must run
	 * before it; thumbnailFilename stays null unless a third argument is given.
	 */
	private static String inputFilename;
	private static String pictureFilename;
	private static String thumbnailFilename;
	private boolean noInfoMsg;

    public SelvaLix_2() throws BadDigisondeFileException, IOException {
    	this(inputFilename, pictureFilename, thumbnailFilename, null);
    }
    
    public SelvaLix_2(
    		String inputFilename,
    		String pictureFilename,
    		String thumbnailFilename,
    		Drg2PngOptions givenOptions
    ) 
    throws BadDigisondeFileException, IOException {
    	// Null options mark a standalone run: announce, then fill options from the properties
    	// file. Otherwise the caller's options are used and messages are silenced.
    	if (givenOptions==null) {
    		System.out.println(
    				"Starting " + APPLICATION_NAME + " " + APPLICATION_VERSION);
    	
    		loadApplicationProperties();
    	}
    	else {
    		this.options = givenOptions;
    		noInfoMsg = true;
    	}

    	// The image must get its sources and distance range from options before processFromFile
    	// draws anything.
    	sourcesList = new SourcesList("DRGTOPNG");
    	sourcesList.II.setNoiseThreshold_dB(
    			options.getNoiseThresholdLevel());

    	ddgImage = new DDGImage(
    			null, 
    			sourcesList, 
    			APPLICATION_NAME,
    			APPLICATION_VERSION);
    	ddgImage.minDistance = options.getMinDistance();
    	ddgImage.maxDistance = options.getMaxDistance();

    	// Falls back to the bundled logo resource when no logo file name is set or the named file
    	// does not exist.
    	if (options.getIconLogoFilename() != null &&
    			new File(options.getIconLogoFilename()).exists()) {
    		iconLogo = new ImageIcon(options.getIconLogoFilename());
    	}
    	else {
    		iconLogo = new ImageIcon(SelvaLix_2.class.getResource(
            "/Images/digiLogo.gif"));
    	}
    	ddgImage.setupIconLogo(iconLogo);

    	ddgImage.view2GifMode = true;
    	if (options.getPrinterColorScheme()) {
    		ddgImage.setPrinterColorScheme();
    	}

    	// Process here one file

    	processFromFile(inputFilename, pictureFilename, thumbnailFilename);

    	if (givenOptions==null) {
    		System.out.println("Finishing " + APPLICATION_NAME);
    	}
    }

    private void processFromFile(
    		String inputFilename,
    		String pictureFilename,
    		String thumbnailFilename
    ) throws BadDigisondeFileException, IOException {
    	if (!noInfoMsg) {
    		System.out.println(inputFilename + " reading");
    	}
    	sourcesList.readFile(inputFilename, null, true);

        // With zero records, nothing is drawn and no picture file is written.
        if (sourcesList.totalRecords() > 0) {

            TimeScale startTime = sourcesList.getTimeScale(0);
            TimeScale endTime = sourcesList.getTimeScale(
                sourcesList.totalRecords() - 1);
            double period = endTime.getTimeInMinutes() -
                startTime.getTimeInMinutes();
            // fillInterval is the average spacing between records in minutes, rounded, plus one.
            // For example, 25 records spanning 360 minutes give 360 / 24 = 15, so the interval is
            // 16. With one record the division is 0.0 / 0.0, which is NaN; Math.round(NaN) is 0,
            // so the interval becomes 1.
            ddgImage.fillInterval = Math.round(period /
                ((double)sourcesList.totalRecords() - 1.0)) + 1;

            // The end time is pushed one fill interval past the last record: start plus period
            // plus interval, e.g. 360 + 16 = 376 minutes after the start.
            endTime = new TimeScale(
                startTime.getTimeInMinutes() + period + ddgImage.fillInterval);

            if (!noInfoMsg) {
            	System.out.println("(" + sourcesList.totalRecords() + " records), picture");
            }
            // Get Directogram
            getData();

            // getData must run first because drawDirectogram hands the directogram field to the
            // image.
            drawDirectogram(pictureFilename, thumbnailFilename, startTime, endTime);

            sourcesList.close();
            if (!noInfoMsg) {
            	System.out.println("Done.");
            }
        }
    }

    private void drawDirectogram(
    		String f1, 
    		String f2, 
    		TimeScale start,
    		TimeScale stop) throws IOException {

        ddgImage.directogram = directogram;
        ddgImage.startTime = start;
        ddgImage.endTime = stop;
        // The same DDGImage is used for both outputs, so thumbnailMode is cleared for the full
        // picture here and set only just before the thumbnail.
        ddgImage.thumbnailMode = false;

        Dimension dim = new Dimension(options.getPictureWidth(), options.getPictureHeight());
        BufferedImage image = new BufferedImage(dim.width, dim.height,
            BufferedImage.TYPE_INT_RGB);
        SaveImage.toFile(ddgImage, image, f1, dim);

      // thumbnail

        if (options.getThumbnailWidth() > 0 && options.getThumbnailHeight() > 0 && f2 != null) {

            ddgImage.thumbnailMode = true;
            dim = new Dimension(options.getThumbnailWidth(), options.getThumbnailHeight());
            image = new BufferedImage(dim.width, dim.height,
                BufferedImage.TYPE_INT_RGB);
            SaveImage.toFile(ddgImage, image, f2, dim);
        }
    }

    /**
     * Any failure while building the directogram prints the trace and ends the process with status
     * 1, so callers never see an exception from here.
     */
    private void getData() {
        try {

            directogram = new Directogram(
                sourcesList.totalRecords(),
                useHMinF,
                0);
            // UMS ionograms are turned into a directogram, a directogram file is taken as it is.
            if (options.isIonogramFileInput()) {
            	directogram.fillFromIonograms(null, sourcesList, null);
            }
            else {
            	directogram.fillFromDRGFile(null, sourcesList);
            }
            
        }
        catch (Exception ex) {
            ex.printStackTrace();
            System.exit(1);
        }
    }

    public static void main(String[] args) {
    	// The log file name is built from APPLICATION_NAME and LOG_EXT, giving Drg2Png.log.
    	Util.prepareLogFile(APPLICATION_NAME + "." + LOG_EXT);
    	Util.redirectToFile(APPLICATION_NAME + "." + LOG_EXT, true, true);

    	// Global setup runs before the arguments are parsed and before the conversion starts.
    	SetConst.set();
    	AppSpecificForge.setApplicationSpecificForge(new BRIRIRIXSpecificForge());
		new BRIRIRIX_ControlPar(
				new String [0], 
				IxreDorEnv.OFF_LINE, 
				CoreConst.getBrowserOnlyRunningModeMask());

		// This may end the process with status 1 when the arguments or the share directory are
		// invalid.
		readCallParams(args);
        
        try {
            new SelvaLix_2();
        }
        catch (BadDigisondeFileException ex) {
        	Util.printThreadStackTrace(ex);
            System.exit(1);
        }
        catch (IOException ex) {
        	Util.printThreadStackTrace(ex);
            System.exit(1);
        }
    }

	/**
	 * An optional "sd" key must name an existing directory, whose canonical path becomes the share
	 * resources directory. Positional arguments give the input file, then optionally the picture
	 * and thumbnail names.
	 */
	private static void readCallParams(String [] args) {
		CommandLineParam commandLineParam = new CommandLineParam(args);
		String errMsg = commandLineParam.checkParams(KEYS, KEY_TYPES, true);
		if (errMsg != null) {
			Util.showError(errMsg);
			System.exit(1);
		}
		if (commandLineParam.isKeyExists("sd")) {
			String shareDir = commandLineParam.getKeyValue("sd");
			if (new File(shareDir).isDirectory()) {
				try {
					shareDir = new File(shareDir).getCanonicalPath();
				} catch (IOException e) {
					errMsg = e.toString();
				}
			} else {
				errMsg = "Illegal directory " + shareDir + " does not exist";
			}
			if (errMsg != null) {
				Util.showError(errMsg);
				System.exit(1);
			}
			CoreConst.setShareResourcesDir(shareDir);
		}
    	String [] notKeyArgs = commandLineParam.getNotKeyParams();
    	if (notKeyArgs.length >= 1) {
    		inputFilename = notKeyArgs[0];
    		// The default picture name replaces the text after the last dot with png: "ST001.DRG"
    		// becomes "ST001.png", and "ST001" with no dot becomes "ST001.png". A second argument
    		// overrides it.
    		int dotPosition = inputFilename.lastIndexOf('.');
    		if (dotPosition < 0) {
    			pictureFilename = inputFilename + ".png";
    		} else {
    			pictureFilename = inputFilename.substring(0, dotPosition) + ".png";
    		}
    		if (notKeyArgs.length > 1) {
    			pictureFilename = notKeyArgs[1];
    		}
    		if (notKeyArgs.length > 2) {
    			thumbnailFilename = notKeyArgs[2];
    		}
    	} else {
    		Util.showMsg(APPLICATION_NAME + " " + APPLICATION_VERSION);
			Util.showMsg("");
			System.out.println("Usage: " +
	                APPLICATION_NAME + " inputFileName" +
	                " [outputPictureFilename]" +
	                " [outputThumbnailFilename]");
			Util.showMsg("");
		}
	}
    
    /**
     * Options are filled from the properties only after load has read the file.
     */
    private void loadApplicationProperties() {
        properties.load();
        options.get(properties);
    }
}

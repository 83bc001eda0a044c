/*
 * Stores the per-file state a OneDayFileMaintainable needs: a fixed extension, the current
 * filename, its FileRW and the day it belongs to, with setters that only store the value. The
 * filename prefix is fetched from CoreConst on every call instead of being kept.
 */
package IxreDor;

import General.FileRW;
import General.TimeScale;

public class OneDayFileMaintImpl implements OneDayFileMaintainable
{
   private String ext;
   private String filename;
   private FileRW fileRW;
   private TimeScale today;

   public OneDayFileMaintImpl( String ext)
   {
      this.ext = ext;  
   }

   public String getFilenamePrefix()
   { return CoreConst.getCP().getUtil().standardDataFileNamePrefix();}

   public String getFilenameExt() { return ext;}

   public String getFilename() { return filename;}
   public void setFilename( String filename) { this.filename = filename;}

   public FileRW getFileRW() { return fileRW;}
   public void setFileRW( FileRW fileRW) { this.fileRW = fileRW;}

   public TimeScale getToday() { return today;}
   public void setToday( TimeScale today) { this.today = today;}
}

/*
 * Polls a folder on its own thread for files whose names match a list and hands any matches to an
 * interpreter obtained from CoreConst.getCP(), sleeping interval_ms between scans.
 * setStationChanged makes the next scan reload the name list from CoreConst under a lock shared
 * through CoreConst.getCP(). If the loop ends by any exception other than an interruption, the
 * thread waits one more interval, deletes the matching files and starts a replacement FileChannel
 * that it registers with CoreConst.getCP().
 */
package IxreDor;

import General.InsensitiveFilenameFilter;
import General.Util;

import java.io.File;

public class FileChannel extends Thread
{ 
   private String folder;
   private String[] fileNames;
   private int interval_ms;
   
   private File dir; 
   
   private AbstractFileChannelInterpreter interpreter;
      
   /**
    * Lock shared through CoreConst.getCP(); it guards stationChanged and the swap of fileNames in
    * run().
    */
   private Object fileChannelSync;
   private boolean stationChanged;
   
   public FileChannel(String folder, String[] fileNames, int interval_ms)
   {
      super("FileChannel");
      
      // The interpreter and the lock are fetched before the argument checks, so CoreConst must
      // already be set up even when construction then fails.
      this.interpreter = CoreConst.getCP().createFileChannelInterpreter();
      this.fileChannelSync = CoreConst.getCP().getFileChannelSync();
      this.stationChanged = false;
      
      if( folder == null || fileNames == null) throw new IllegalArgumentException("parameters folder and fileNames should not be null");

      if( interval_ms <= 0) throw new IllegalArgumentException("parameter interval_ms should be > 0");      
      
      //checking there if the folder exists:
      File dir = new File(folder); 
      IxreDor_Util.ensureDirExists( dir, "File Channel");
            
      this.folder = folder;                                
      this.fileNames = fileNames; 
      this.interval_ms = interval_ms;      
      this.dir = dir;
   }
   
   
   public boolean getStationChanged()
   {
      return this.stationChanged;
   }
   
   
   public void setStationChanged()
   {
      synchronized( fileChannelSync)
      {
         this.stationChanged = true;
      }
   }
   
   public void run()
   {
      if( folder == null) return;
                  
      boolean interrupted = false;
      
      try 
      {
         while(true)
         {
            //if station has changed, update filenames to carefully prevent conflict with another thread:
            synchronized( fileChannelSync)
            {
               if( stationChanged)
               {
                  // The new list is used from this scan on, and also by deleteAllFiles and the
                  // replacement channel if the thread ends.
                  fileNames = CoreConst.getFileChannelFileNames();
                  stationChanged = false;
               }
            }
            
            // File.list returns null when dir is not a readable directory; a null or empty result
            // skips interpretation for this round.
            String[] files = dir.list( new InsensitiveFilenameFilter(fileNames));
            
            if( files != null && files.length > 0) interpreter.interpret( folder, files);
                              
            Thread.sleep(interval_ms);
         }
      }
      catch(InterruptedException e)
      {
	      Util.showMsg(getName()+" is interrupted");         	      
         interrupted = true;
      }
      finally
      {
         // The loop never ends by itself, so interrupted is false here only when it was left by
         // another exception, such as a RuntimeException from interpret; that exception still
         // propagates once this block finishes.
         if( !interrupted)
         {
            //small pause before delatation of files
            //it is a pause for not brute force check
            //that nothing writes to channel file at last moment:
            try {Thread.sleep(interval_ms);} catch (InterruptedException e) { interrupted = true;}
         }
         
         if( !interrupted)
         {
            deleteAllFiles();
            // The replacement reuses the current folder, name list and interval, and is registered
            // with CoreConst before it starts polling.
            FileChannel fileChannel = new FileChannel(folder,fileNames,interval_ms);     
            CoreConst.getCP().setFileChannel( fileChannel);                                     
            fileChannel.start(); 
         }            
      }
   }
   
   
   private void deleteAllFiles()
   {
      File dir = new File(folder); 
      String[] list = dir.list( new InsensitiveFilenameFilter(fileNames));

      // A null listing means the folder could not be read, so there is nothing to delete.
      if( list == null) return;
               
      for(int i = 0; i < list.length; i++)
      {
         File file = new File( folder,list[i]);
         file.delete();
      }         
   }
}

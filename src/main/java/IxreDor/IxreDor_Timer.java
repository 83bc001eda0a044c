/*
 * Daemon timer that runs registered Runnable jobs at every Universal Time midnight and every local
 * time midnight. Each kind keeps parallel task and tag lists, so removing by tag drops every job
 * registered with that tag. UT jobs fire at a fixed 24-hour rate from the next UT midnight, while
 * local jobs reschedule themselves each night through LTMidnightTask. Adding, removing and running
 * are synchronized on the timer, so a change waits until a running batch has finished.
 */
package IxreDor;

import General.TimeScale;
import General.Util;

import java.util.Calendar;

public class IxreDor_Timer extends java.util.Timer
{

   // jobs to be run at Universal Time Midnight
   private java.util.List<Runnable> atUTMidnightTasks;
   /**
    * Tag of the task at the same index in atUTMidnightTasks; the two lists always grow and shrink
    * together.
    */
   private java.util.List<String> atUTMidnightTags;
   
   // jobs to be run at Local Time Midnight
   private java.util.List<Runnable> atLTMidnightTasks;
   private java.util.List<String> atLTMidnightTags;
   
   public IxreDor_Timer()
   {
      // The true argument makes the timer thread a daemon, so it does not keep the JVM running.
      super(CoreConst.getApplicationName()+"Timer", true);
      
      atUTMidnightTasks = new java.util.ArrayList<Runnable>();
      atUTMidnightTags = new java.util.ArrayList<String>();
      
      atLTMidnightTasks = new java.util.ArrayList<Runnable>();
      atLTMidnightTags = new java.util.ArrayList<String>();
   
      // One current time feeds both the UT and the local calculation, so both target the same
      // coming day.
      long tCurr = (new TimeScale()).getTimeInMilliSeconds();
      
      TimeScale tUTMidnight = new TimeScale(tCurr);      
      // Start of the current day plus one day gives the next midnight, even when the timer is
      // built exactly at midnight.
      tUTMidnight = tUTMidnight.startOfDay();
      tUTMidnight.add(Calendar.DATE, 1);
      
      // First run at the next UT midnight, then every 86,400,000 ms (24*3600*1000); a fixed period
      // fits UT, which has no daylight saving shifts.
      this.scheduleAtFixedRate(new java.util.TimerTask()
         {
            public void run()
            {
               runUTMidnight();
            }
         },
         new java.sql.Date(tUTMidnight.getTimeInMilliSeconds()),   
         24*3600*1000);  
   
      TimeScale tLTMidnight = new TimeScale(tCurr);   
      
      tLTMidnight.setTimeZone(java.util.TimeZone.getDefault());
      tLTMidnight = tLTMidnight.startOfDay();
      tLTMidnight.add(Calendar.DATE, 1);
         
      // A one-shot task; LTMidnightTask schedules each following run itself.
      this.schedule(new LTMidnightTask(), new java.sql.Date(tLTMidnight.getTimeInMilliSeconds()));
      
   }
   
   /**
    * Runs the local-time midnight jobs, then schedules itself for the next local midnight, which
    * is 23 or 25 hours away when daylight saving time begins or ends.
    */
   private class LTMidnightTask extends java.util.TimerTask
   {
      public void run()
      {
         runLTMidnight();
         // Starting from the scheduled time rather than the clock means a late run still aims at
         // the midnight after the one it was meant for.
         TimeScale tNext = new TimeScale(scheduledExecutionTime());
         tNext.setTimeZone(java.util.TimeZone.getDefault());
         tNext = tNext.startOfDay();
         tNext.add(Calendar.DATE, 1);
         schedule(new LTMidnightTask(), new java.sql.Date(tNext.getTimeInMilliSeconds()));
      }
   }

   public synchronized void addUTMidnightJob(Runnable r, String tag)
   {
      atUTMidnightTasks.add(r);
      atUTMidnightTags.add(tag);         
   }   
   
   public synchronized void removeUTMidnightJobs(String tag)
   {
      java.util.Iterator<Runnable> iterQueue = atUTMidnightTasks.iterator();
      java.util.Iterator<String> iterTags = atUTMidnightTags.iterator();      
      
      // Both iterators advance together, keeping entries at the same index paired; a null tag
      // argument matches no entry.
      while( iterTags.hasNext())
      {
         Runnable r = iterQueue.next();
         String tagCurr = iterTags.next();

         if( tagCurr.equals (tag))
         {
            iterTags.remove();
            iterQueue.remove();
         }
      }            
   }
   
   private synchronized void runUTMidnight()
   {      
      try
      {
         for (Runnable r : atUTMidnightTasks)
         {         
            Thread thread = new Thread(r,"UTMidnightThread");
            try
            {
               // run() executes the job directly on the timer thread, so jobs run one after
               // another in the order added, and a RuntimeException is reported before the loop
               // goes on with the next job.
               thread.run();
            }
            catch (RuntimeException e)
            {
               Util.showError("UT time Midnight scheduled job failed: " + e);
            }
            thread.join();            
         }                  
      }
      
      catch (InterruptedException e)
      {
         // An interruption ends the batch, so the remaining jobs of this midnight are skipped.
         Util.showError("UT time Midnight scheduled job interrupted");         
      }  
   }  
   
   public synchronized void addLTMidnightJob(Runnable r, String tag)
   {
      atLTMidnightTasks.add(r);
      atLTMidnightTags.add(tag);         
   }   
   
   public synchronized void removeLTMidnightJobs(String tag)
   {
      java.util.Iterator<Runnable> iterQueue = atLTMidnightTasks.iterator();
      java.util.Iterator<String> iterTags = atLTMidnightTags.iterator();      
      
      while( iterTags.hasNext())
      {
         Runnable r = iterQueue.next();
         String tagCurr = iterTags.next();

         if( tagCurr.equals (tag))
         {
            iterTags.remove();
            iterQueue.remove();
         }
      }            
   }
   
   private synchronized void runLTMidnight()
   {      
      try
      {
         for (Runnable r : atLTMidnightTasks)
         {         
            Thread thread = new Thread(r,"LTMidnightThread");
            try
            {
               // Same order and error handling as the UT jobs.
               thread.run();
            }
            catch (RuntimeException e)
            {
               Util.showError("Local Time Midnight scheduled job failed: " + e);
            }
            thread.join();            
         }                  
      }
      
      catch (InterruptedException e)
      {
         Util.showError("Local Time Midnight scheduled job interrupted");         
      }  
   }           
}

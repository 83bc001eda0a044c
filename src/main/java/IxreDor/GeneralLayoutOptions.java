/*
 * Holds screen rectangles for the application's windows and moves them to and from
 * ApplicationProperties, one key per window plus one per data operation for the hot control data
 * windows. The data operations and their mnemonics are read once from CoreConst when the class
 * loads, and the per-operation rectangle array uses the same order. setDefaults must run, or clone
 * be used, before set or equals, since those work on rectangles that already exist. When
 * CoreConst.getCP() reports an offline environment, only the ionogram, echogram, info, system info
 * and thread info frames are loaded, stored and compared.
 */
package IxreDor;

import General.AbstractLayoutOptions;
import General.ApplicationProperties;
import General.Search;

import java.awt.Rectangle;

public class GeneralLayoutOptions extends AbstractLayoutOptions
{
   /**
    * Operation codes from CoreConst; index i here, in DATA_OPERATION_MNEMONICS and in
    * hotControlDataFrame all refer to the same operation.
    */
   private static final int [] DATA_OPERATION_IDENTS;
   private static final int NUMBER_OF_DATA_OPERATIONS;
   /**
    * Mnemonics name the per-operation property keys and are what getHotControlDataFrame searches
    * by.
    */
   private static final String [] DATA_OPERATION_MNEMONICS;

   private Rectangle mainFrame;
   private Rectangle groupDataFrame;
   private Rectangle hkHeaderFrame;
   private Rectangle developmentFrame;

   private Rectangle echogramFrame;
   /**
    * One rectangle per data operation, sized NUMBER_OF_DATA_OPERATIONS.
    */
   private Rectangle [] hotControlDataFrame;
   private Rectangle ionogramFrame;
   private Rectangle progSchedErrorsFrame;
   private Rectangle infoFrame;
   private Rectangle systemInfoFrame;
   private Rectangle threadInfoFrame;
   private Rectangle processingQueuesFrame;

   static
   {
      // Runs once at class loading, so CoreConst must be initialised before this class is first
      // used, and later changes to the operation list are not seen.
      DATA_OPERATION_IDENTS = CoreConst.getCP().getDataOperations();
      NUMBER_OF_DATA_OPERATIONS = DATA_OPERATION_IDENTS.length;

      DATA_OPERATION_MNEMONICS = new String[ NUMBER_OF_DATA_OPERATIONS];

      for( int i = 0; i < NUMBER_OF_DATA_OPERATIONS; i++)
         DATA_OPERATION_MNEMONICS[i] = AllProcSteps.getOpMnem( DATA_OPERATION_IDENTS[i]);
   }

   /*
   * Constructs with prefix "".
   */
   public GeneralLayoutOptions()
   {
      // The prefix is kept by the superclass and is copied by set and compared by equals outside
      // the offline environment.
      super("");
   }

   /*
   * Constructs.
   */
   public GeneralLayoutOptions( String prefix)
   {
      super( prefix);
   }

   /**
    * Each field is replaced by what the inherited setDefaults(Rectangle) returns for its current
    * value, so this can run both before and after rectangles exist.
    */
   public void setDefaults()
   {
      mainFrame = setDefaults( mainFrame);
      
      groupDataFrame  = setDefaults( groupDataFrame);
      hkHeaderFrame  = setDefaults( hkHeaderFrame);
      developmentFrame  = setDefaults( developmentFrame);

      // The array is created only once; later calls keep it and pass each element through
      // setDefaults.
      if( hotControlDataFrame == null)
         hotControlDataFrame = new Rectangle[ NUMBER_OF_DATA_OPERATIONS];

      for( int i = 0; i < NUMBER_OF_DATA_OPERATIONS; i++)
         hotControlDataFrame[i] = setDefaults( hotControlDataFrame[i]);

      progSchedErrorsFrame = setDefaults( progSchedErrorsFrame);
      processingQueuesFrame = setDefaults( processingQueuesFrame);
      ionogramFrame  = setDefaults( ionogramFrame);
      echogramFrame  = setDefaults( echogramFrame);
      infoFrame  = setDefaults( infoFrame);
      systemInfoFrame  = setDefaults( systemInfoFrame);
      threadInfoFrame  = setDefaults( threadInfoFrame);
   }

   public void get( ApplicationProperties properties)
   {
      // Outside the offline environment the main, group data, HK header, development,
      // per-operation, schedule error and processing queue frames are read as well; offline they
      // keep their current values.
      if( !CoreConst.getCP().isOfflineEnv())
      {
         get( properties,  "MainFrame" , mainFrame);                  

         get( properties,  "GroupDataFrame",  groupDataFrame);              
         get( properties,  "HKHeaderFrame",  hkHeaderFrame);              
         get( properties,  "DevelopmentFrame",  developmentFrame);              
         
         // Keys are the mnemonic followed by "_HotControlDataFrame", so a mnemonic "X" gives the
         // key "X_HotControlDataFrame".
         for( int i = 0; i < NUMBER_OF_DATA_OPERATIONS; i++)
            get( properties, DATA_OPERATION_MNEMONICS[i]+ "_HotControlDataFrame", hotControlDataFrame[i]);

         get( properties,  "ProgSchedErrorsFrame",  progSchedErrorsFrame);              
         get( properties,  "ProcessingQueuesFrame",  processingQueuesFrame);              
      }
      
      get( properties,  "IonogramFrame",  ionogramFrame);              
         
      get( properties,  "EchogramFrame",  echogramFrame);              
      
      get( properties,  "InfoFrame",  infoFrame);              
      get( properties,  "SystemInfoFrame",  systemInfoFrame);              
      get( properties,  "ThreadInfoFrame",  threadInfoFrame);              
   }

   public void put( ApplicationProperties properties)
   {
      // Mirrors get: the same keys and the same offline restriction, so a frame that is not loaded
      // offline is not written either.
      if( !CoreConst.getCP().isOfflineEnv())
      {
         put( properties, "MainFrame" , mainFrame);                     

         put( properties, "GroupDataFrame",  groupDataFrame);   
         put( properties, "HKHeaderFrame",  hkHeaderFrame);   
         put( properties, "DevelopmentFrame",  developmentFrame);   
         
         for( int i = 0; i < NUMBER_OF_DATA_OPERATIONS; i++)
            put( properties, DATA_OPERATION_MNEMONICS[i]+ "_HotControlDataFrame", hotControlDataFrame[i]);

         put( properties, "ProgSchedErrorsFrame",  progSchedErrorsFrame);              
         put( properties, "ProcessingQueuesFrame",  processingQueuesFrame);              
      }

      put( properties,  "IonogramFrame",  ionogramFrame);      
      put( properties, "EchogramFrame",  echogramFrame);      
            
      put( properties, "InfoFrame",  infoFrame);              
      put( properties, "SystemInfoFrame",  systemInfoFrame);              
      put( properties, "ThreadInfoFrame",  threadInfoFrame);              
   }

   /**
    * Copies values into this object's existing rectangles with setRect rather than replacing them,
    * so references handed out by the getters keep seeing the new values; every rectangle and the
    * array must already exist on both sides.
    */
   public void set( GeneralLayoutOptions options)
   {
      this.prefix = options.prefix;
      mainFrame.setRect( options.mainFrame);
      
      groupDataFrame.setRect( options.groupDataFrame);
      hkHeaderFrame.setRect( options.hkHeaderFrame);
      developmentFrame.setRect( options.developmentFrame);
      
      // Both objects share the static operation list, so the arrays have the same length.
      for( int i = 0; i < NUMBER_OF_DATA_OPERATIONS; i++)
         hotControlDataFrame[i].setRect( options.hotControlDataFrame[i]);
            
      progSchedErrorsFrame.setRect( options.progSchedErrorsFrame);
      processingQueuesFrame.setRect( options.processingQueuesFrame);
      ionogramFrame.setRect( options.ionogramFrame);
      echogramFrame.setRect( options.echogramFrame);
      infoFrame.setRect( options.infoFrame);      
      systemInfoFrame.setRect( options.systemInfoFrame);      
      threadInfoFrame.setRect( options.threadInfoFrame);            
   }

   public Object clone()
   {
      try
      {
         // super.clone is shallow, so the copy gets its own rectangles and array before set()
         // copies the values into them.
         GeneralLayoutOptions options = (GeneralLayoutOptions)super.clone();
         options.mainFrame = new Rectangle();
         options.groupDataFrame = new Rectangle();
         options.hkHeaderFrame = new Rectangle();
         options.developmentFrame = new Rectangle();
         options.hotControlDataFrame = new Rectangle[ NUMBER_OF_DATA_OPERATIONS];
         for( int i = 0; i < NUMBER_OF_DATA_OPERATIONS; i++)
            options.hotControlDataFrame[i] = new Rectangle();
         options.progSchedErrorsFrame = new Rectangle();
         options.processingQueuesFrame = new Rectangle();
         options.ionogramFrame = new Rectangle();
         options.echogramFrame = new Rectangle();
         options.infoFrame = new Rectangle();
         options.systemInfoFrame = new Rectangle();
         options.threadInfoFrame = new Rectangle();
         options.set(this);
         return options;
      }
      catch( CloneNotSupportedException ex)
      { throw new InternalError( ex);}
   }

   /**
    * Always compares the five frames kept in the offline environment; prefix, the other frames and
    * the per-operation frames count only when not offline.
    */
   public boolean equals( Object obj)
   {
      boolean result = false;

      if( obj != null && obj instanceof GeneralLayoutOptions)
      {
         GeneralLayoutOptions options = (GeneralLayoutOptions)obj;

         result =  ionogramFrame.equals( options.ionogramFrame) &&
                   echogramFrame.equals( options.echogramFrame) &&
                   infoFrame.equals( options.infoFrame) &&
                   systemInfoFrame.equals( options.systemInfoFrame) &&
                   threadInfoFrame.equals( options.threadInfoFrame);

         // The online-only part is evaluated only if the offline frames already match.
         if( result && !CoreConst.getCP().isOfflineEnv())
         {
            result =   prefix.equals(options.prefix) &&
                       mainFrame.equals( options.mainFrame) &&
                       groupDataFrame.equals( options.groupDataFrame) &&
                       hkHeaderFrame.equals( options.hkHeaderFrame) &&
                       developmentFrame.equals( options.developmentFrame) &&
                       progSchedErrorsFrame.equals( options.progSchedErrorsFrame) &&
                       processingQueuesFrame.equals( options.processingQueuesFrame);

            if( result)
            {
               // Stops at the first per-operation frame that differs.
               for( int i = 0; i < NUMBER_OF_DATA_OPERATIONS; i++)
                  if( !hotControlDataFrame[i].equals( options.hotControlDataFrame[i]))
                  { result = false; break;}
            }
         }
      }

      return result;
   }

   /**
    * Getters return the live rectangles, so a caller that changes one changes this object.
    */
   public Rectangle getMainFrame() { return mainFrame;}
   public Rectangle getGroupDataFrame() { return groupDataFrame;}
   public Rectangle getHKHeaderFrame() { return hkHeaderFrame;}
   public Rectangle getDevelopmentFrame() { return developmentFrame;}
   
   /**
    * Looks the mnemonic up in DATA_OPERATION_MNEMONICS; an unknown mnemonic yields null instead of
    * a rectangle.
    */
   public Rectangle getHotControlDataFrame( String mnem)
   {
      int index = Search.scanStr( DATA_OPERATION_MNEMONICS, mnem);

      if( index >= 0)
         return hotControlDataFrame[index];
      else
         return null;
   }

   public Rectangle getIonogramFrame(){ return ionogramFrame;}
   public Rectangle getEchogramFrame() { return echogramFrame;}
   public Rectangle getProgSchedErrorsFrame() { return progSchedErrorsFrame;}
   public Rectangle getInfoFrame() { return infoFrame;}
   public Rectangle getSystemInfoFrame() { return systemInfoFrame;}
   public Rectangle getThreadInfoFrame() { return threadInfoFrame;}
   
   public Rectangle getProcessingQueuesFrame() { return processingQueuesFrame;}
}

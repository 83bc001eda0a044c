/*
 * Edits a built-in-test program through one sampling-frequency field, kept in freqCoarseUnits, and
 * four caption/value label pairs showing running time, telemetry packet and byte volume, average
 * flow rate and on-disk volume. The constructor fixes the units, builds the layout, then registers
 * a data-production listener on the shared control object so the value labels are recomputed
 * whenever production settings change; cleanup must be called to unregister it. setEditorFields
 * copies the program's frequency into the field and refreshes the estimates, and
 * setProgramFromEditorFields writes operation code, option and frequency back. Pressing Enter or
 * leaving the field checks the typed frequency against the range of FD_Frequency.desc.
 */
package BRIRIRIX.Editors;

import BRIRIRIX.BRIRIRIX_Constants;
import BRIRIRIX.Data.Program.OpSpec_BuiltInTest;

import General.DebugParam;
import General.FC;
import General.Quantities.U_s;
import General.StrUtil;
import General.Util;

import IxreDor.Control.DataProductionChangedEvent;
import IxreDor.Control.DataProductionChangedListener;
import IxreDor.CoreConst;
import IxreDor.Data.AbstractProgram;
import IxreDor.Data.Program.FD_Frequency;
import IxreDor.Editors.ProgramEditor;
import IxreDor.Editors.ProgramEditorListener;

import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

//
//  PEP_BuiltInTest
//
public class PEP_BuiltInTest extends ProgramEditor 
{
    /**
     * Window that holds this editor; it may be null. It is used only to repack after an
     * operation-option change, and never when it is the application's main frame.
     */
    private  Window   parentWindow;

    /**
     * Kept in a field so cleanup can remove the same listener instance that the constructor
     * registered.
     */
    private DataProductionChangedListener dataProductionChangedListener;

    //-----------------------------------
    private JPanel      pnlFrequency  = new JPanel();
    private JLabel      lblFrequency  = new JLabel();
    private JTextField  tfFreq = new JTextField();
    private JLabel      lblFreqUnits  = new JLabel();
    
    /**
     * Two separate layouts: one for the editor's own rows and one for the label, field and units
     * row inside pnlFrequency.
     */
    private GridBagLayout gridBagLayout     = new GridBagLayout();
    private GridBagLayout gridBagLayoutFreq = new GridBagLayout();
    //--------------------------------

    //-------------------------------
    private JLabel lblRunningTime    = new JLabel();
    /**
     * Each caption has a value label beside it in the second grid column, and
     * calculateProgramChars(AbstractProgram) rewrites the value labels.
     */
    private JLabel lblRunningTimeVal = new JLabel();
    
    private JLabel lblTrafficVolume    = new JLabel();
    private JLabel lblTrafficVolumeVal = new JLabel();
    
    private JLabel lblTrafficFlow    = new JLabel();
    private JLabel lblTrafficFlowVal = new JLabel();
    
    private JLabel lblOnDiskVolume    = new JLabel();
    private JLabel lblOnDiskVolumeVal = new JLabel();
    //----------------------------------
    
    
    //---------------------------------------
    public PEP_BuiltInTest(Window parentWindow, ProgramEditorListener listener)
    {
        super(listener);
        
        this.parentWindow = parentWindow;
        
        // The coarse units must be set before jbInit, because jbInit reads freqCoarseUnits for the
        // units label; the first entry of each unit list is the default.
        setFreqCoarseUnits(CoreConst.getFreqHumanCoarseUnits()[0]);
        setFreqFineUnits(CoreConst.getFreqHumanFineUnits()[0]);
        setDistUnits(CoreConst.getDistanceUnits());

        jbInit();
        
        // register DataProductionChangedListener to
        // recalculate program characteristics when data production changes
        dataProductionChangedListener = new DataProductionChangedListener()
        {
            public void stateChanged(DataProductionChangedEvent e) 
            {
                calculateProgramChars();
            }
        };

        // The anonymous listener holds a reference to this editor, so the control object keeps the
        // editor reachable while it is registered, until cleanup removes it.
        CoreConst.getCP().addDataProductionChangedListener(dataProductionChangedListener);
    }
    //----------------------------------------------------------------
    
    
    //----------------------------------------------------------------
    private void jbInit()  
    {
       //----------------------------------------
        lblFrequency.setText("Sampling Frequency: ");
        
        // Starting text only; setEditorFields replaces it with the program's frequency.
        tfFreq.setText("10000");
        tfFreq.setColumns(6);
        // Pressing Enter in the field runs the range check in tfFreq_actionPerformed.
        tfFreq.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent e) 
            {
                tfFreq_actionPerformed(e);
            }
        });

        // Focus gain records the current value and focus loss checks it, so the value read on
        // entry is what the check receives as prevFreq.
        tfFreq.addFocusListener(new FocusListener() 
        {
            public void focusGained(FocusEvent e) 
            {
                tfFreq_focusGained(e);
            }

            public void focusLost(FocusEvent e) 
            {
                tfFreq_focusLost(e);
            }
        });
  
        lblFreqUnits.setText(freqCoarseUnits.getNameSq());          


        pnlFrequency.setLayout(gridBagLayoutFreq);
        
        pnlFrequency.add(lblFrequency, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        pnlFrequency.add(tfFreq,       new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // Only the units cell has horizontal weight (0.3), so extra width goes to the right of the
        // units label and the text field does not stretch.
        pnlFrequency.add(lblFreqUnits, new GridBagConstraints(2, 0, 1, 1, 0.3, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));        
        //---------------------------------------------------------------------
        
        
        //-------------------------------------
        lblRunningTime.setText("Exact Running Time");
        // Placeholder values shown until calculateProgramChars(AbstractProgram) writes real
        // estimates.
        lblRunningTimeVal.setText("15 s");
        lblRunningTime.setFont(BRIRIRIX_Constants.INFO_FONT);
        lblRunningTime.setForeground(BRIRIRIX_Constants.INFO_COLOR);
        lblRunningTimeVal.setFont(BRIRIRIX_Constants.INFO_FONT);
        lblRunningTimeVal.setForeground(BRIRIRIX_Constants.INFO_COLOR);

        
        lblTrafficVolume.setText("DESC-to-BRIRIRIX volume");
        lblTrafficVolumeVal.setText("80 packets = 100 KB");
        lblTrafficVolume.setFont(BRIRIRIX_Constants.INFO_FONT);
        lblTrafficVolume.setForeground(BRIRIRIX_Constants.INFO_COLOR);
        lblTrafficVolumeVal.setFont(BRIRIRIX_Constants.INFO_FONT);
        lblTrafficVolumeVal.setForeground(BRIRIRIX_Constants.INFO_COLOR);

        
        lblTrafficFlow.setText("DESC-to-BRIRIRIX flow");
        lblTrafficFlowVal.setText("25 kbit/s");
        lblTrafficFlow.setFont(BRIRIRIX_Constants.INFO_FONT);
        lblTrafficFlow.setForeground(BRIRIRIX_Constants.INFO_COLOR);
        lblTrafficFlowVal.setFont(BRIRIRIX_Constants.INFO_FONT);
        lblTrafficFlowVal.setForeground(BRIRIRIX_Constants.INFO_COLOR);
        
        
        lblOnDiskVolume.setText("Exact on-disk volume");
        lblOnDiskVolumeVal.setText("129,250 KB");
        lblOnDiskVolume.setFont(BRIRIRIX_Constants.INFO_FONT);
        lblOnDiskVolume.setForeground(BRIRIRIX_Constants.INFO_COLOR);
        lblOnDiskVolumeVal.setFont(BRIRIRIX_Constants.INFO_FONT);
        lblOnDiskVolumeVal.setForeground(BRIRIRIX_Constants.INFO_COLOR);
        
        //--------------------------------------
        
        //-------------------------------------------------------------------------
        this.setLayout(gridBagLayout);

        // The frequency panel spans both columns of row 0; rows 1 to 4 each pair a caption in
        // column 0 with its value in column 1.
        this.add(pnlFrequency,        new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        
        // The 15-pixel top inset on row 1 separates the info block from the frequency row.
        this.add(lblRunningTime,      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 0, 0, 5), 0, 0));
        this.add(lblRunningTimeVal,   new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(15, 0, 0, 5), 0, 0));
        
        this.add(lblTrafficVolume,    new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        this.add(lblTrafficVolumeVal, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
       
        this.add(lblTrafficFlow,      new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        this.add(lblTrafficFlowVal,   new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

        this.add(lblOnDiskVolume,     new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        this.add(lblOnDiskVolumeVal,  new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        //-------------------------------------------------------------------------------
    }
    //---------------------------------------------------------------------------------
    
    
    //---------------------------------------------
    // remove DataProductionChangedListener
    //---------------------------------------------
    public void cleanup()
    {
        // Must be called when the editor is discarded, because the registration made in the
        // constructor otherwise keeps the editor reachable.
        if (dataProductionChangedListener != null)
            CoreConst.getCP().removeDataProductionChangedListener(dataProductionChangedListener);
    }
    //-----------------------------------------------
    
    
    //-----------------------------------------------
    public void setOperationOption(int optionValue) 
    {
       // The old option is captured before the super call so the comparison below sees the value
       // from before this call.
       int oldOpOption = operationOption;
       int newOpOption = optionValue;
       
       super.setOperationOption(optionValue);

       // Setting the same option again causes no recomputation and no repack.
       if (newOpOption != oldOpOption) 
       {
           calculateProgramChars();
           
           // Only a separate window is repacked, so it resizes to fit the new label texts; the
           // main frame keeps its size.
           if (parentWindow != null && parentWindow != CoreConst.getCP().mainFrame)
              parentWindow.pack();
       }
     }
    //-----------------------------------------------
    
    
     //----------------------------------------
      protected void paintComponent(Graphics g) 
      {
          // Quality rendering hints are set on g before the superclass paints, so that painting
          // already uses them.
          Util.setQualityRendering(g);
          super.paintComponent(g); 
      }
     //-----------------------------------------
      
      
     //---------------------------------------------
     // set PEP_BuiltInTest fields from program
     //---------------------------------------------
     protected void setEditorFields(AbstractProgram pr)
     {
         //---------------------------------------
          initFields = true;

          // initFields is true only while the field is filled from the program, and it is cleared
          // before the estimates are recomputed. The cast requires the operation to be an
          // OpSpec_BuiltInTest; any other type throws ClassCastException.
          OpSpec_BuiltInTest prog = (OpSpec_BuiltInTest) pr.getOperation();
          //----------------------------------------
          // frequency - editor field
          //---------------------------------------
          setText(tfFreq, prog.getFrequency(), FD_Frequency.desc, freqCoarseUnits);  
 
          //------------------------------------------------
          initFields = false;
          //------------------------------------------------
          
          calculateProgramChars();  // calculate program chars as estimate for current editor fields
 
          // refreshEnabledControls is empty in this class, so this call has no effect here.
          refreshEnabledControls(); // enable-disable GUI controls according editor field 
     }
     //---------------------------------------------
     
     
     //-----------------------------------------------------------------------
     // display program characteristics
     //----------------------------------------------------------------------
     protected void calculateProgramChars(AbstractProgram pr)
     {
         // Same cast requirement as in setEditorFields.
         OpSpec_BuiltInTest prog = (OpSpec_BuiltInTest) pr.getOperation();
         
         // Times are estimated before getDuration_us and getDuration are read below.
         prog.estimateTimes();  // estimate program times 
         
         lblRunningTimeVal.setText(FC.timeIntervalToString(prog.getDuration_us()));
      
         long[] dataVolume = prog.getTelemetryDataVolume();  // [packets] [bytes]
         
         // Index 0 is printed as a plain count, and index 1 goes through Util.getInfoVolSizeAsStr
         // to give a readable size.
         lblTrafficVolumeVal.setText(String.valueOf(dataVolume[0])+" packets = "+Util.getInfoVolSizeAsStr(dataVolume[1]));
         
         // Average flow: multiplying bytes by 0.008 gives kilobits, which are divided by the
         // duration from getDuration(U_s.get()); adding 0.5 before the int cast rounds to the
         // nearest whole number. Example: 100,000 bytes with a duration of 32 gives 800 / 32 =
         // 25.0, then 25.5, which casts to 25 and shows as "25 kbit/s".
         lblTrafficFlowVal.setText(StrUtil.toTriplets((int)(0.008*dataVolume[1]/prog.getDuration(U_s.get()) + 0.5))+" kbit/s");
         
         // On-disk volume display is delegated to the inherited displayOnDiskVolumeInfo, which
         // receives both the caption and the value label.
         displayOnDiskVolumeInfo(prog, lblOnDiskVolume, lblOnDiskVolumeVal);
     }
     //---------------------------------------------------------------
     
    
     //---------------------------------------------------------------
     // write editor fields to program specification
     //---------------------------------------------------------------
     public void setProgramFromEditorFields(AbstractProgram pr)
     {
        // The operation code is taken from acceptedProgram, not from any field of this editor, and
        // is set before the operation is fetched and cast below.
        pr.putOperationCode(acceptedProgram.getOperationCode());
        
        OpSpec_BuiltInTest prog = (OpSpec_BuiltInTest) pr.getOperation();
        
        // Option and frequency are the only values written; the frequency is read back from the
        // field text in the coarse units.
        prog.putOperationOption(operationOption);
        //-------------------------------------------
        // get values from editor fields
        //-------------------------------------------
        prog.putFrequency(getFromTextField(tfFreq, FD_Frequency.desc, freqCoarseUnits));
     }
     //------------------------------------------------------------------
     
     
     
     //----------------------------------------------------------------------------
     // refresh (enable / disable) GUI controls
     //---------------------------------------------------------------------------
     public void refreshEnabledControls()
     {
         
     }
     //----------------------------------------------------------------------------
     
     
     //----------------------------------------------------------------------------
     // Frequency
     //----------------------------------------------------------------------------
     private int prevFreq;
     
     private void tfFreq_actionPerformed(ActionEvent e) 
     {
         // Enter checks the text against the descriptor's minimum and maximum, both truncated to
         // int. prevFreq is passed in and the returned value is stored back into it, so the next
         // check starts from that value.
         prevFreq = checkNumericFieldValue(tfFreq, FD_Frequency.desc, freqCoarseUnits, (int)FD_Frequency.desc.getMinValue(),(int)FD_Frequency.desc.getMaxValue(), prevFreq);
     }

     private void tfFreq_focusGained(FocusEvent e) 
     {
         // Records the value on entry so it is handed to the check when focus leaves.
         prevFreq = getFromTextField(tfFreq, FD_Frequency.desc, freqCoarseUnits);
     }

     private void tfFreq_focusLost(FocusEvent e) 
     { 
         // Same check as on Enter, so a value is checked whether the user presses Enter or tabs
         // away.
         prevFreq = checkNumericFieldValue(tfFreq, FD_Frequency.desc, freqCoarseUnits, (int)FD_Frequency.desc.getMinValue(),(int)FD_Frequency.desc.getMaxValue(), prevFreq);
     }
     //----------------------------------------------------------------------------------------
    
     
     //------------------------------------
     protected void finalize() throws Throwable
     {
         // The class-name comparison limits the debug message to exact instances, so subclasses do
         // not report here; super.finalize runs in every case.
         if (DebugParam.debug && getClass().getName().equals(PEP_BuiltInTest.class.getName()))
             Util.showMsg(getClass().getName()+" --> GC");
         
         super.finalize();
     }
     //------------------------------------
}

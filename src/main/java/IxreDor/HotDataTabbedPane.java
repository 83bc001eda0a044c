/*
 * Tabbed pane of hot control data panels that adds an optional development tools tab and colours
 * the tab of the active data operation, and of the operation that was active before none was, so
 * an operator can follow the run. Operation codes are turned into panel indexes through
 * dataOperationIdents, with -1 meaning no active operation. The public methods are synchronized on
 * the pane, so the colour state and the development tab flag change together.
 */
package IxreDor;

import General.Search;

import IxreDor.Control.DevelopmentPanel;
import IxreDor.Control.ProgschedPanels;
import IxreDor.Display.HotControlDataPanel;

import java.awt.Color;
import java.awt.Component;

public class HotDataTabbedPane extends ProgschedAwareDataTabbedPane
{ 
   private static final int MIN_NUMBER_OF_TABS      = 1;
   private static final Color ACTIVE_OPERATION_FG_COLOR   = new Color(255,255,255);
   private static final Color ACTIVE_OPERATION_BG_COLOR   = new Color(116,54,52);
   private static final Color LAST_ACTIVE_OPERATION_FG_COLOR   = new Color(255,255,255);
   private static final Color LAST_ACTIVE_OPERATION_BG_COLOR   = new Color(100,100,100);
   private   DevelopmentPanel   developmentPanel;
   /**
    * Code of the operation whose tab carries the active colours, or -1 when none is active.
    */
   private   int   activeOperationCode = -1;
   /**
    * Operation shown in the grey last-active colours after the active one ended, or -1.
    */
   private   int   lastActiveOperationCode = -1;
   private   boolean developmentPanelIsAdded = false;   

   public HotDataTabbedPane( ProgschedPanels progschedPanels, HotControlDataPanel[] controlDataPanels, 
                             Component hkHeadersPanel, DevelopmentPanel developmentPanel)
   {
      super( progschedPanels, controlDataPanels, hkHeadersPanel, true);
      this.developmentPanel =  developmentPanel;
      // Called last, so the control data and HK header tabs are already in place when its position
      // is computed.
      addDevelopmentTab();
   }

   public synchronized void setActiveOperation( int  operationCode)
   {
      // Stays 0 for code -1; the condition below short-circuits for -1, so panel 0 is never looked
      // at on its behalf.
      int index = 0;
      
      if( operationCode != -1)
         index = Search.scan( dataOperationIdents, operationCode);

      // An operation code missing from dataOperationIdents is ignored.
      if( index < 0) return;
      
      // Repeating the current code does nothing, and an operation whose panel is hidden from the
      // operator does not become active.
      if( operationCode != activeOperationCode &&
          ( operationCode == -1 || controlDataPanels[ index].getVisibleToOperator()))
      {
         // Example: A active, then -1 turns A last-active; then B clears A's grey here and marks
         // B; had A come back instead, this step is skipped and A is repainted active below.
         if( lastActiveOperationCode != -1 && operationCode != -1)
         {
            if( operationCode != lastActiveOperationCode)
               setColorCodeInactive( Search.scan( dataOperationIdents, lastActiveOperationCode));
         }
         
         if( activeOperationCode != -1)
         {
            if( operationCode != -1)
               setColorCodeInactive( Search.scan( dataOperationIdents, activeOperationCode));
            else
            {
               // Switching to no operation keeps the tab grey and remembered until a real
               // operation arrives.
               setColorCodeLastActive( Search.scan( dataOperationIdents, activeOperationCode));
               lastActiveOperationCode = activeOperationCode;
            }
         }

         activeOperationCode = operationCode;
         
         // A real operation ends any last-active marking, since the previous tab was cleared
         // above.
         if( activeOperationCode != -1)
         {
            lastActiveOperationCode = -1;
            setColorCodeActive( index);
         }
      }
   }

   protected synchronized void removeTab(Component component)
   {
      // The development panel goes through removeDevelopmentTab so developmentPanelIsAdded stays
      // in step with the tabs.
      if( component == developmentPanel)
         removeDevelopmentTab();
      else 
         super.removeTab( component);    
   }
   
   public synchronized void addDevelopmentTab()
   {
      // The tab is added only once, never in unattended mode, and only when the development
      // interface is enabled.
      if( developmentPanel == null ||
          developmentPanelIsAdded ||
          CoreConst.getCP().getUnattendedModeEnabled() ||
          !CoreConst.getCP().getClnCP().getDevelopmentInterfaceEnabled()) return;
      
      int tabPos;
      
      // Tab 0 holds the progsched panels and the added control data panels follow; the development
      // tab goes after them, and after the HK header tab when that one is added.
      if( hkHeaderPanelIsAdded)      
         tabPos =  1 + numberOfControlDataPanelsAdded + 1;
      else
         tabPos =  1 + numberOfControlDataPanelsAdded;
         
      insertTab( null, null, developmentPanel, "Development tools for engineers",tabPos);
      setTabComponentAt( tabPos, new GeneralDataTabbedPane.TabComponent( " DVLP TOOLS ", developmentPanel));
      developmentPanelIsAdded = true;
   }
   
   public synchronized void removeDevelopmentTab()
   {
      if( developmentPanel == null) return;

         if( !developmentPanelIsAdded) return;
                  
         // Removing a tab can move the selection, so the selected component is restored afterwards
         // unless it was the development panel itself.
         Component component = getSelectedComponent();
           
         remove( developmentPanel);
         
         if( component != developmentPanel)
            setSelectedComponent( component);
                  
         developmentPanelIsAdded = false;
   }
   
   public synchronized void selectDevelopmentTab()
   {
      if( developmentPanel != null && developmentPanelIsAdded)
      {
         setSelectedComponent( developmentPanel);
      }
   }


   private void setColorCodeActive( int index)
   {
      setDataTabColor(  index, ACTIVE_OPERATION_FG_COLOR, ACTIVE_OPERATION_BG_COLOR);
   }

   private void setColorCodeLastActive( int index)
   {
      setDataTabColor(  index, LAST_ACTIVE_OPERATION_FG_COLOR, LAST_ACTIVE_OPERATION_BG_COLOR);
   }

   private void setColorCodeInactive( int index)
   {
      setDataTabColor(  index, getForeground(), getBackground());
   }

   private void setDataTabColor( int index, Color fg, Color bg)
   {
      // Tabs of panels hidden from the operator are left alone, and a panel whose tab is not added
      // has none to colour; the 1 skips tab 0.
      if( !controlDataPanels[ index].getVisibleToOperator()) return;

      if( controlDataPanelsAdded[ index])
         setTabColor( 1 + getNumberOfAddedControlDataPanels( index), fg, bg);
   }
}

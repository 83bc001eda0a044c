/*
 * Extends the data tabbed pane with an optional progsched tab at index 0 whose label, tooltip and
 * colours show whether the schedule is read-only, edited or modified. A listener registered once
 * on each modifiable ProgschedPanels refreshes the tooltip and colour on every modification, and
 * every selection change recolours the tab. replaceProgschedTab swaps another ProgschedPanels into
 * the same tab while keeping the selected index.
 */
package IxreDor;

import Graph.UIDef;

import IxreDor.Control.ProgschedModifiedEvent;
import IxreDor.Control.ProgschedModifiedListener;
import IxreDor.Control.ProgschedPanels;
import IxreDor.Display.GeneralControlDataPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import javax.swing.JLabel;

public class ProgschedAwareDataTabbedPane extends GeneralDataTabbedPane
{
   private static final int P_PROGSCHED = 0;
   private ProgschedPanels progschedPanels;

   private final JLabel label;
   /**
    * Compares by identity, so the same panels object gets only one listener however often it is
    * shown.
    */
   private final Set<ProgschedPanels> listenedPanels = Collections.newSetFromMap( new IdentityHashMap<>());

   public ProgschedAwareDataTabbedPane( ProgschedPanels progschedPanels, GeneralControlDataPanel[]controlDataPanels,
                                        Component hkHeadersPanel, boolean hotPanels)
   {
      super( controlDataPanels, hkHeadersPanel, hotPanels);

      this.progschedPanels = progschedPanels;

      // A single label serves as the tab component and is reused when the progsched panels are
      // replaced.
      label = new JLabel();
      label.setFont( new Font( "Courier", Font.BOLD, 18));

      // The progsched tab is added before the other tabs so it sits at P_PROGSCHED, index 0.
      if( progschedPanels != null)
      {
         addTab( null, null, progschedPanels, null);
         label.setText(" "+getProgschedTitle()+" ");
         setTabComponentAt( P_PROGSCHED, label);
         setProgschedTooltip();
      }

      addTabs();

      // The listener is added only after all tabs exist, so its colour and tooltip updates find
      // tab 0 in place.
      if( progschedPanels != null)
         listenTo( progschedPanels);
   }

   /**
    * A read-only progsched is never modified, so it gets no listener; other panels get one the
    * first time they are shown, as they are shown again and again when the user switches.
    */
   private void listenTo( ProgschedPanels panels)
   {
      if( !panels.getProgsched().isReadonly() && listenedPanels.add( panels))
      {
         panels.addProgschedModifiedListener( new ProgschedModifiedListener()
         {
            public void stateChanged( ProgschedModifiedEvent e)
            { progschedModified_stateChanged( e);}
         });
      }
   }

   public void setSelectedIndex( int newIndex)
   {
      super.setSelectedIndex( newIndex);

      // Without progsched panels there is no tab 0 to colour and isProgschedChanged would throw.
      if( progschedPanels != null)
         setProgschedTabColor();
   }

   public synchronized void selectProgschedTab()
   {
      if( progschedPanels == null) throw new RuntimeException("illegal call");
      setSelectedIndex( P_PROGSCHED);
   }

   public synchronized void replaceProgschedTab( ProgschedPanels progschedPanels)
   {
      if( progschedPanels == null) throw new RuntimeException("illegal call");

      this.progschedPanels = progschedPanels;

      // Removing and inserting tab 0 can move the selection, so the index is saved and restored
      // afterwards.
      int selectedTabIndex = getSelectedIndex();

      removeTabAt( P_PROGSCHED);

      insertTab( null, null, progschedPanels, null, P_PROGSCHED);
      label.setText(" "+getProgschedTitle()+" ");
      setTabComponentAt( P_PROGSCHED, label);
      setProgschedTooltip();
      // Panels shown before keep their one listener; new modifiable panels get theirs here.
      listenTo( progschedPanels);
      setSelectedIndex( selectedTabIndex);
   }  

   protected boolean isProgschedChanged()
   {
      if( progschedPanels == null) throw new RuntimeException("illegal call");
      return progschedPanels.isChanged();
   }

   protected void setProgschedTabColor()
   {
      boolean changed = isProgschedChanged();

      Color fg = getForeground();
      Color bg = getBackground();

      // An unselected tab shows the attention colours only when modified; a selected one uses
      // selection colours, with a different foreground when modified.
      if( getSelectedIndex() != P_PROGSCHED)
      {
         if( changed)
         {
            fg = CoreConst.ATTENTION_OP_FGCOLOR;
            bg = CoreConst.ATTENTION_OP_BGCOLOR;
         }
      }
      else
      {
         if( !changed)
         {
            fg = UIDef.getTextFieldSelectionForeground(Color.BLUE);
            bg = UIDef.getTextFieldSelectionForeground(Color.WHITE);
         }
         else
         {
            fg = new Color( 196, 64, 0);
            bg = UIDef.getTextFieldSelectionForeground(Color.WHITE);
         }
      }

      setTabColor( P_PROGSCHED, fg, bg);
   }

   /**
    * Runs on each modification event to refresh tooltip and colour together.
    */
   private void progschedModified_stateChanged( ProgschedModifiedEvent e)
   {
      setProgschedTooltip();
      setProgschedTabColor();
   }

   private void setProgschedTooltip()
   {
      if( progschedPanels.isChanged())
         setToolTipTextAt( P_PROGSCHED, "<HTML><b><FONT COLOR=\"BLUE\">m o d i f i e d</FONT></b></HTML>");
      else
         setToolTipTextAt( P_PROGSCHED, null);
   }

   private String getProgschedTitle()
   {
      // Read-only schedules are titled active; a modifiable one counts as edited only in
      // instrument online mode with unattended mode possible.
      if( !progschedPanels.getProgsched().isReadonly())
      {
         if( CoreConst.getCP().isInstrumentOnlineMode() && CoreConst.getUnattendedModePossible())
            return "EDITED PROGSCHED";
         else
            return ("PROGSCHED");
      }

      else
         return "ACTIVE PROGSCHED";
   }
}

package IxreDor;

import General.Search;

import IxreDor.Display.GeneralControlDataPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Tabbed pane of the data panels: one tab per data operation visible to the operator, in the order
 * of the panels, then the HK header tab. Subclasses may put tabs before them; addTabs() places the
 * data tabs after the tabs present when it is called. The hot panes give each tab a close button.
 */
@SuppressWarnings("serial")
public class GeneralDataTabbedPane extends JTabbedPane
{
   protected int[] dataOperationIdents;
   protected GeneralControlDataPanel[] controlDataPanels;
   protected boolean[] controlDataPanelsAdded;
   protected int numberOfControlDataPanelsAdded;
   protected boolean hkHeaderPanelIsAdded;

   private final Component hkHeadersPanel;
   private final boolean hotPanels;
   /** Index of the first data tab, set by addTabs(). */
   private int firstControlDataTab;

   /** Adds no tab: the subclass calls addTabs() once its own tabs are in. */
   public GeneralDataTabbedPane(GeneralControlDataPanel[] panels, Component hkHeadersPanel, boolean hotPanels)
   {
      this.hkHeadersPanel = hkHeadersPanel;
      this.hotPanels = hotPanels;
      controlDataPanels = panels;
      controlDataPanelsAdded = new boolean[panels.length];
      // dataOperationIdents and controlDataPanelsAdded share their index with panels. A negative
      // index from Search.scan means the code has no panel.
      dataOperationIdents = new int[panels.length];
      for (int i = 0; i < panels.length; i++)
         dataOperationIdents[i] = panels[i].getOperationCode();
   }

   protected void addTabs()
   {
      // Tabs present now stay in front of the data tabs. Until this runs firstControlDataTab is 0,
      // so a data tab added earlier goes to the very front.
      firstControlDataTab = getTabCount();
      for (int opCode : dataOperationIdents)
         addControlDataTab(opCode);
      addHKHeaderTab();
   }

   /** Takes away the tab of a data panel or of the HK headers, as its close button asks. */
   protected void removeTab(Component component)
   {
      if (component == hkHeadersPanel)
      {
         removeHKHeaderTab();
         return;
      }
      for (GeneralControlDataPanel panel : controlDataPanels)
         if (panel == component)
            removeControlDataTab(panel.getOperationCode());
   }

   /** @return the number of data tabs shown for the panels before the given one */
   protected int getNumberOfAddedControlDataPanels(int index)
   {
      int n = 0;
      for (int i = 0; i < index; i++)
         if (controlDataPanelsAdded[i])
            n++;
      return n;
   }

   protected void setTabColor(int tab, Color fg, Color bg)
   {
      setForegroundAt(tab, fg);
      setBackgroundAt(tab, bg);
      Component c = getTabComponentAt(tab);
      // With hot panes the tab shows a TabComponent, so its label is coloured instead. setOpaque
      // lets the background show.
      if (c instanceof TabComponent)
         c = ((TabComponent) c).label;
      if (c instanceof JLabel)
      {
         JLabel label = (JLabel) c;
         label.setOpaque(true);
         label.setForeground(fg);
         label.setBackground(bg);
      }
   }

   public synchronized void selectControlDataTab(int operationCode)
   {
      int index = Search.scan(dataOperationIdents, operationCode);
      if (index >= 0 && controlDataPanelsAdded[index])
         setSelectedComponent(controlDataPanels[index]);
   }

   public synchronized void addControlDataTab(int operationCode)
   {
      int index = Search.scan(dataOperationIdents, operationCode);
      // Unknown operation codes, panels already shown and panels hidden from the operator are
      // ignored, so repeated calls add at most one tab per panel.
      if (index < 0 || controlDataPanelsAdded[index] || !controlDataPanels[index].getVisibleToOperator())
         return;
      GeneralControlDataPanel panel = controlDataPanels[index];
      // Data tabs keep the order of the panels, whatever order they are added in. The slot is the
      // first data tab plus the shown panels earlier in the array. E.g. with panels A, B, C, first
      // data tab 2, and A and C shown, B goes to 2 + 1 = 3, before C.
      int tab = firstControlDataTab + getNumberOfAddedControlDataPanels(index);
      insert(panel, " " + panel.getTitle() + " ", AllProcSteps.getOpDesc(operationCode), tab);
      controlDataPanelsAdded[index] = true;
      numberOfControlDataPanelsAdded++;
   }

   public synchronized void removeControlDataTab(int operationCode)
   {
      int index = Search.scan(dataOperationIdents, operationCode);
      if (index < 0 || !controlDataPanelsAdded[index])
         return;
      remove(controlDataPanels[index]);
      controlDataPanelsAdded[index] = false;
      numberOfControlDataPanelsAdded--;
   }

   public synchronized void addHKHeaderTab()
   {
      if (hkHeadersPanel == null || hkHeaderPanelIsAdded)
         return;
      insert(hkHeadersPanel, " HK HEADERS ", "Headers of the housekeeping data",
            firstControlDataTab + numberOfControlDataPanelsAdded);
      hkHeaderPanelIsAdded = true;
   }

   public synchronized void removeHKHeaderTab()
   {
      if (!hkHeaderPanelIsAdded)
         return;
      remove(hkHeadersPanel);
      hkHeaderPanelIsAdded = false;
   }

   public synchronized void selectHKHeaderTab()
   {
      if (hkHeaderPanelIsAdded)
         setSelectedComponent(hkHeadersPanel);
   }

   public void moveToNextTab()
   {
      int n = getTabCount();
      if (n > 0)
         setSelectedIndex((getSelectedIndex() + 1) % n);
   }

   public void moveToPrevTab()
   {
      int n = getTabCount();
      if (n > 0)
         setSelectedIndex((getSelectedIndex() + n - 1) % n);
   }

   //-------------------------------- the window's key events go to the selected tab
   public void keyTyped(KeyEvent e)
   {
      if (getSelectedComponent() instanceof KeyListener)
         ((KeyListener) getSelectedComponent()).keyTyped(e);
   }

   public void keyPressed(KeyEvent e)
   {
      if (getSelectedComponent() instanceof KeyListener)
         ((KeyListener) getSelectedComponent()).keyPressed(e);
   }

   public void keyReleased(KeyEvent e)
   {
      if (getSelectedComponent() instanceof KeyListener)
         ((KeyListener) getSelectedComponent()).keyReleased(e);
   }

   private void insert(Component content, String title, String tip, int tab)
   {
      if (hotPanels)
      {
         // The TabComponent carries the title, so the tab itself gets none.
         insertTab(null, null, content, tip, tab);
         setTabComponentAt(tab, new TabComponent(title, content));
      }
      else
         insertTab(title, null, content, tip, tab);
   }

   /** Title of a tab with a button that closes the tab of content. */
   public static class TabComponent extends JPanel
   {
      private final JLabel label;

      public TabComponent(String title, final Component content)
      {
         super(new BorderLayout(2, 0));
         setOpaque(false);
         label = new JLabel(title);
         JButton btnClose = new JButton("x");
         btnClose.setMargin(new Insets(0, 2, 0, 2));
         btnClose.setFocusable(false);
         btnClose.setToolTipText("Close this tab");
         btnClose.addActionListener(e -> {
            // The pane is looked up at click time. If the component is no longer inside a
            // GeneralDataTabbedPane, the click does nothing.
            GeneralDataTabbedPane pane = (GeneralDataTabbedPane) SwingUtilities
                  .getAncestorOfClass(GeneralDataTabbedPane.class, TabComponent.this);
            if (pane != null)
               pane.removeTab(content);
         });
         add(label, BorderLayout.CENTER);
         add(btnClose, BorderLayout.EAST);
      }
   }
}

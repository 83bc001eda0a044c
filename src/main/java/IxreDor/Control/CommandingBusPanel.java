/*
 * Builds a small Swing bar where the user picks a bus operation from a combo box and sends a
 * commanding file with it. The button, Ctrl-N and F12 all run the same handler. It asks for a
 * script or binary file, builds a payload from the chosen operation index and the file name, and
 * posts it to the communication control taken from the control parameters. The static helpers open
 * file dialogs and store the last chosen read path in the client parameters.
 */
package IxreDor.Control;

import General.ChooseFile;
import General.EventEnabledPanel;
import General.FileRW;
import General.Util;

import IxreDor.Comm.Payload;
import IxreDor.CoreConst;
import IxreDor.Data.AppSpecificForge;
import IxreDor.IxreDor_ControlPar;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class CommandingBusPanel extends EventEnabledPanel {
  private IxreDor_ControlPar cp;

  private JLabel lblBusCommand = new JLabel(" ");
  private JComboBox cbBusCommands = new JComboBox();
  private JButton btnBusCommandSend = new JButton();

  public CommandingBusPanel(IxreDor_ControlPar cp) {
    this.cp = cp;
    // jbInit must run first so the combo box has been added to the panel before the overridden
    // requestFocus moves focus to it.
    jbInit();
    requestFocus();
  }

  protected void paintComponent(Graphics g){
    Util.setQualityRendering(g);
    super.paintComponent(g);
  }

  private void jbInit() {
    Insets btnInsets = new Insets(0,1,0,1);
    cbBusCommands.setMaximumRowCount(20);
    // Each combo index equals its position in BUS_OPERATION_NAMES, and the send handler turns
    // index 0 and 1 into the operation code passed to the payload factory.
    for (int i = 0; i < CoreConst.BUS_OPERATION_NAMES.length; i++) cbBusCommands.addItem(CoreConst.BUS_OPERATION_NAMES[i]);
    cbBusCommands.setPreferredSize(new Dimension(100, 22));
    cbBusCommands.setToolTipText("Select bus operation. You can type first letter of operation");
    btnBusCommandSend.setText("seNd");
    btnBusCommandSend.setToolTipText("Select commanding file and send it using chosen operation. Hot keys: Ctrl-N or F12");
    btnBusCommandSend.setMargin(btnInsets);
    btnBusCommandSend.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnBusCommandSend_actionPerformed(e);

      }
    });
    this.setLayout(new FlowLayout(FlowLayout.CENTER,10,0));
    this.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
    this.add(lblBusCommand);
    this.add(cbBusCommands);
    this.add(btnBusCommandSend);
  }

  public void requestFocus(){
    cbBusCommands.requestFocus();
  }

  private void btnBusCommandSend_actionPerformed(ActionEvent e) {
    // The index is read before the file dialog opens. A value of -1 (no selection) or any index
    // past 1 reaches the default branch, and the IllegalArgumentException it throws is not caught
    // here, even after a file has been chosen.
    int operation = cbBusCommands.getSelectedIndex();
    try{
    String fileName = getCommandingBusFileName();
    // A null name means the dialog was cancelled, so nothing is built or sent.
    if (fileName!=null) {
       Payload payload;
       switch (operation) {
         case 0->{
           payload = AppSpecificForge.createPayloadCmdBus(0, fileName);
         }
         case 1->{
           payload = AppSpecificForge.createPayloadCmdBus(1, fileName);
         }
         default -> throw new IllegalArgumentException(" Command with ident: " + operation + " is unknown");
       }
       if (payload!=null) {
         boolean result = false;
         // Urgent payloads go through postUrgent and others through post; a false result from
         // either is shown to the user as a full framer queue.
         if (!payload.getUrgent()) result = cp.getCommControl().post(payload);
         else result = cp.getCommControl().postUrgent(payload);
         if (!result) Util.showError("Framer queue is full");
       }
    }
  } catch (InterruptedException ex) {
    Util.showMsg(ex.toString());
  }
  }

  public void keyTyped(KeyEvent e) {
  }

  public void keyPressed(KeyEvent e) {
    switch (e.getKeyCode()){
      case KeyEvent.VK_N:{
         // This is a bit test, so Ctrl-N still fires when Shift or Alt is also held. consume keeps
         // the key from reaching other listeners.
         if ((e.getModifiers() & KeyEvent.CTRL_MASK)!=0) {
           btnBusCommandSend_actionPerformed(null);
           e.consume();
         }
         break;
      }
      case KeyEvent.VK_F12:{
         // F12 fires only when no modifier is held. The handler never reads its event, which is
         // why null is passed.
         if ((e.getModifiers())==0) {
           btnBusCommandSend_actionPerformed(null);
           e.consume();
         }
         break;
      }

    }
  }


  public static String getCommandingBusFileName() {
    ChooseFile cf = new ChooseFile(null, new String[] {"bin","scr"});
    cf.setTitle("Select script/binary commanding file name");
    cf.setFilename(CoreConst.getCP().getClnCP().getCommandingBusPath());
    String filename = cf.choose(false);
    // Only a confirmed choice becomes the next starting path; cancelling leaves the stored path
    // unchanged.
    if (filename != null) CoreConst.getCP().getClnCP().setCommandingBusPath(filename);
    return filename;
  }

  public static String getCommandingBusFileNameToWrite(String defaultFilename) {
    String ext = FileRW.getExt(defaultFilename);
    // The extension of the default name sets both the dialog wording and the only file filter.
    // "scr" in any case gives "script" and anything else gives "binary", so "a.bin" gives the
    // title "Select binary commanding file name to save to".
    String name =  ext.equalsIgnoreCase("scr") ? "script":"binary";
    String title = new StringBuilder("Select ").append(name).append(" commanding file name to save to").toString();
    ChooseFile cf = new ChooseFile(null, new String[] {ext});
    cf.setFilename(defaultFilename);
    cf.setTitle(title);
    return cf.saveTo(true);
  }


  
}

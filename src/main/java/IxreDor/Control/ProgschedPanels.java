/*
 * Builds the view of one progsched and keeps it in step with edits: each edit changes the
 * ProgSched in place, then changedByEdit refills the three lists from it, repaints the timeline
 * and raises the changed mark. The program and schedule lists skip empty slots, so each ListPanel
 * keeps a row-to-slot index list that its commands go through; the SST list has one row per SST,
 * which setTimelinePeriod relies on. The read-only flag, taken once at construction, disables
 * every command but Save as. The split pane divider and the timeline length are kept per that flag
 * in the persistent state options.
 */
package IxreDor.Control;

import General.ChooseFile;
import General.EventEnabledPanel;
import General.IllegalDataFieldException;
import General.Quantities.U_kHz;
import General.TimeScale;

import IxreDor.AllProcSteps;
import IxreDor.Data.AbstractProgram;
import IxreDor.Data.AllPrograms;
import IxreDor.Data.AllSSTs;
import IxreDor.Data.AllSchedules;
import IxreDor.Data.AppSpecificForge;
import IxreDor.Data.ProgSched;
import IxreDor.Data.SST.AbstractSST;
import IxreDor.Data.Schedule.Schedule;
import IxreDor.Data.Schedule.ScheduleEntry;
import IxreDor.Display.TimelineImage;
import IxreDor.Editors.ProgramEditor;
import IxreDor.Editors.ProgramEditorListener;
import IxreDor.IxreDor_ControlPar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

/**
 * The panels of one progsched: its programs and its schedules, each with a command panel, and its
 * SSTs above their timeline. The timeline starts at the selected SST, or now. A read-only
 * progsched (the active one) can be saved but not changed; an editable one can be replaced by one
 * read from a file, and its programs edited in the editors of their operations. A change of an
 * editable one marks it changed until it is saved, and each change of that mark goes to the
 * modified listeners.
 */
@SuppressWarnings("serial")
public class ProgschedPanels extends EventEnabledPanel implements ProgramEditorListener
{
	/**
	 * A monospaced font, so the columns padded by String.format in fillLists line up from row to
	 * row.
	 */
	private static final Font LIST_FONT = new Font("Courier", Font.PLAIN, 12);
	private static final String[] PROGSCHED_EXTENSIONS = {"psr"};

	private final IxreDor_ControlPar<?> cp;
	private final JFrame frame;
	private ProgSched progsched;
	private final boolean system;
	private boolean changed;
	/**
	 * Copy-on-write, so a listener may be added while setChanged is walking the list.
	 */
	private final List<ProgschedModifiedListener> listeners = new CopyOnWriteArrayList<>();

	private final ListPanel programsPanel;
	private final ListPanel schedulesPanel;
	private final DefaultListModel<String> sstRows = new DefaultListModel<>();
	private final JList<String> lstSSTs = new JList<>(sstRows);
	private final TimelineImage timeline;
	private final JScrollPane scpTimeline;

	public ProgschedPanels(IxreDor_ControlPar<?> cp, ProgSched progsched, JFrame frame)
	{
		this.cp = cp;
		this.frame = frame;
		this.progsched = progsched;
		// Taken once from the progsched given here; a progsched read later by open keeps this
		// value, and open is only reachable when it is false.
		system = progsched.isReadonly();
		programsPanel = new ListPanel("Programs", true);
		schedulesPanel = new ListPanel("Schedules", false);
		GenPersistentStateOptions options = cp.getClnCP().getPersistentStateOptions();

		timeline = new TimelineImage(cp, progsched, frame);
		JLabel lblNotExactTiming = new JLabel();
		lblNotExactTiming.setVisible(false);
		timeline.setNotExactTimingLabel(lblNotExactTiming);
		timeline.setPreferredSize(new Dimension(600, 240));
		scpTimeline = new JScrollPane(timeline);

		lstSSTs.setFont(LIST_FONT);
		lstSSTs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lstSSTs.addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting())
				setTimelinePeriod();
		});
		JPanel pnlTimeline = new JPanel(new BorderLayout());
		pnlTimeline.add(lblNotExactTiming, BorderLayout.NORTH);
		pnlTimeline.add(scpTimeline, BorderLayout.CENTER);
		JScrollPane scpSSTs = new JScrollPane(lstSSTs);
		scpSSTs.setBorder(BorderFactory.createTitledBorder("SSTs"));
		JSplitPane sppSSTs = new JSplitPane(JSplitPane.VERTICAL_SPLIT, scpSSTs, pnlTimeline);
		// The saved divider location is kept apart for read-only and editable panels; a negative
		// value leaves the split pane's own default.
		int dividerLocation = options.getSSTsPanelDividerLocation(system);
		if (dividerLocation >= 0)
			sppSSTs.setDividerLocation(dividerLocation);
		// Every divider move is written back, so the next panel of the same kind opens with it.
		sppSSTs.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY,
				e -> options.setSSTsPanelDividerLocation((Integer) e.getNewValue(), system));

		JSplitPane sppLists = new JSplitPane(JSplitPane.VERTICAL_SPLIT, programsPanel, schedulesPanel);
		sppLists.setResizeWeight(0.5);
		JSplitPane sppAll = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, sppLists, sppSSTs);
		sppAll.setResizeWeight(0.3);
		setLayout(new BorderLayout());
		add(sppAll, BorderLayout.CENTER);

		// The lists are filled before setTimelinePeriod, which reads the SST selection; none is
		// selected yet, so the period starts now.
		fillLists();
		setTimelinePeriod();
	}

	public ProgSched getProgsched()
	{
		return progsched;
	}

	/** @return true if the progsched has been changed since it was shown or saved */
	public boolean isChanged()
	{
		return changed;
	}

	public void addProgschedModifiedListener(ProgschedModifiedListener listener)
	{
		listeners.add(listener);
	}

	public ListPanel getProgramsPanel()
	{
		return programsPanel;
	}

	public ListPanel getSchedulesPanel()
	{
		return schedulesPanel;
	}

	/** Ctrl-Plus and Ctrl-Minus widen and narrow the timeline. */
	@Override
	public void keyPressed(KeyEvent e)
	{
		if (!e.isControlDown())
			return;
		// VK_ADD and VK_SUBTRACT are the keypad keys; VK_EQUALS is taken as well as VK_PLUS for
		// widening.
		if (e.getKeyCode() == KeyEvent.VK_PLUS || e.getKeyCode() == KeyEvent.VK_ADD || e.getKeyCode() == KeyEvent.VK_EQUALS)
			timeline.zoomIn();
		else if (e.getKeyCode() == KeyEvent.VK_MINUS || e.getKeyCode() == KeyEvent.VK_SUBTRACT)
			timeline.zoomOut();
		else
			return;
		// After the zoom the timeline's present size becomes its preferred size and the scroll
		// pane is revalidated so its scroll bars follow; the event is consumed only when a zoom
		// key was handled.
		timeline.setPreferredSize(timeline.getSize());
		scpTimeline.revalidate();
		timeline.repaint();
		e.consume();
	}

	private void setTimelinePeriod()
	{
		int index = lstSSTs.getSelectedIndex();
		// With no SST selected the period starts at the present time; the selected row is used
		// directly as the SST index, which holds because fillLists lists every SST in order.
		TimeScale start = index >= 0 ? progsched.getSSTs().getSST(index).getStartTime() : new TimeScale();
		// Rounds down to a whole minute, e.g. 125,400 ms becomes 120,000 ms.
		long start_ms = start.getTimeInMilliSeconds() / 60000 * 60000;
		int length_min = cp.getClnCP().getPersistentStateOptions().getTimelineLength_min(system);
		// The length is multiplied as a long so long periods do not overflow int; e.g. 90 min puts
		// the end 5,400,000 ms after the start.
		timeline.setTimePeriod(new TimeScale(start_ms), new TimeScale(start_ms + length_min * 60000L));
	}

	/** Fills the lists from the progsched: the programs, schedules and SSTs that are not empty. */
	private void fillLists()
	{
		AllPrograms programs = progsched.getPrograms();
		AbstractProgram nullProgram = AppSpecificForge.getNullProgram();
		List<String> rows = new ArrayList<>();
		List<Integer> indexes = new ArrayList<>();
		// Slots holding the null program are empty and get no row; indexes records the slot of
		// each row, so row 0 may be slot 4.
		for (int i = 0; i < programs.getNumOfPrograms(); i++)
		{
			AbstractProgram p = programs.getProgram(i);
			if (p.equals(nullProgram))
				continue;
			// Shown numbers are one-based, e.g. slot 4 shows as "P005"; the duration is turned
			// from microseconds into seconds.
			rows.add(String.format("P%03d %-12s %6.0f-%6.0f kHz %8.3f s", i + 1, AllProcSteps.getOpMnem(p.getOperationCode()),
					p.getLowerFreqLimit(U_kHz.get()), p.getUpperFreqLimit(U_kHz.get()), p.getDuration_us() / 1e6));
			indexes.add(i);
		}
		programsPanel.fill(rows, indexes);

		AllSchedules schedules = progsched.getSchedules();
		rows.clear();
		indexes.clear();
		for (int i = 0; i < schedules.getNumOfSchedules(); i++)
		{
			Schedule s = schedules.getSchedule(i);
			// Empty schedules get no row, so here too indexes maps each row to its slot.
			if (s.isEmpty())
				continue;
			// An idle schedule shows a ten-character word in place of the ten-character entry
			// count, so the duration column stays aligned.
			rows.add(String.format("S%03d %s %8.3f s", i + 1,
					s.isIdle() ? "idle      " : String.format("%2d entries", s.getNumberOfEntries()), s.getDuration_ms(programs) / 1000));
			indexes.add(i);
		}
		schedulesPanel.fill(rows, indexes);

		sstRows.clear();
		AllSSTs ssts = progsched.getSSTs();
		// No SST is skipped: row i is always SST i.
		for (int i = 0; i < ssts.getNumOfSSTs(); i++)
		{
			AbstractSST sst = ssts.getSST(i);
			sstRows.addElement(sst.getStartTime().toFormatUT("yyyy.MM.dd HH:mm:ss") + "  Schedule "
					+ String.format("%03d", sst.getScheduleNumber()));
		}
	}

	/**
	 * Every call notifies each listener, even when the value is unchanged; the event carries no
	 * value, so listeners read it through isChanged.
	 */
	private void setChanged(boolean value)
	{
		changed = value;
		for (ProgschedModifiedListener listener : listeners)
			listener.stateChanged(new ProgschedModifiedEvent(this));
	}

	private void changedByEdit()
	{
		// recalculateChars runs on the schedules before the rows are rebuilt, and the mark is set
		// last, so listeners see the refreshed panel.
		progsched.getSchedules().recalculateChars();
		fillLists();
		timeline.repaint();
		setChanged(true);
	}

	private void saveAs()
	{
		ChooseFile cf = new ChooseFile(frame, PROGSCHED_EXTENSIONS);
		cf.setTitle("Save the progsched to");
		String filename = cf.saveTo(true);
		// With no filename chosen nothing is written and the mark stays.
		if (filename == null)
			return;
		if (ProgSchedManager.write(progsched, filename))
		{
			// A read-only progsched is never marked changed, so its mark is left alone; a failed
			// write keeps the mark and shows an error.
			if (!system)
				setChanged(false);
		}
		else
			JOptionPane.showMessageDialog(frame, "Can not save the progsched to " + filename, "Save",
					JOptionPane.ERROR_MESSAGE);
	}

	/** Empties a program, unless a schedule runs it. */
	private void clearProgram(int index)
	{
		AllSchedules schedules = progsched.getSchedules();
		// Every entry of every schedule is checked; an entry's program number is turned into a
		// slot index before comparing, and messages show the slot as index + 1.
		for (int i = 0; i < schedules.getNumOfSchedules(); i++)
			for (int j = 0; j < schedules.getSchedule(i).getNumberOfEntries(); j++)
				if (AllPrograms.numberToIndex(schedules.getSchedule(i).getEntry(j).getProgNumber()) == index)
				{
					refuse("Program " + (index + 1) + " is run by schedule " + (i + 1));
					return;
				}
		// The null program marks the slot empty, so fillLists drops its row.
		progsched.getPrograms().setProgram(AppSpecificForge.getNullProgram(), index);
		changedByEdit();
	}

	/** Empties a schedule, unless an SST starts it. */
	private void clearSchedule(int index) throws IllegalDataFieldException
	{
		AllSSTs ssts = progsched.getSSTs();
		// Schedule numbers in SSTs are one-based, so slot index 2 matches schedule number 3.
		for (int i = 0; i < ssts.getNumOfSSTs(); i++)
			if (ssts.getSST(i).getScheduleNumber() == index + 1)
			{
				refuse("Schedule " + (index + 1) + " is started by an SST");
				return;
			}
		// The slot gets an empty schedule that keeps its number index + 1; an
		// IllegalDataFieldException from building it goes up to clearSelected, which shows its
		// message.
		progsched.getSchedules().setSchedule(AppSpecificForge.getSchedule(index + 1, new ScheduleEntry[0]), index);
		changedByEdit();
	}

	/** Reads a progsched file in place of the edited progsched. */
	private void open()
	{
		ChooseFile cf = new ChooseFile(frame, PROGSCHED_EXTENSIONS);
		cf.setTitle("Open a progsched");
		String filename = cf.choose(false);
		if (filename == null)
			return;
		ProgSched read = ProgSchedManager.read(filename, false);
		// On failure the shown progsched stays as it was.
		if (read == null)
		{
			JOptionPane.showMessageDialog(frame, "Can not read a progsched from " + filename, "Open",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The new progsched replaces the old one in this panel and in the timeline, the lists and
		// period are rebuilt, and it starts unchanged.
		progsched = read;
		timeline.setProgsched(read);
		fillLists();
		setTimelinePeriod();
		setChanged(false);
	}

	/** Edits a program in the editor of its operation, in a dialog whose OK takes the edited fields. */
	private void editProgram(int index)
	{
		// The editor works on the program object held in the slot itself, so an edit lands in the
		// progsched without setting it back.
		AbstractProgram program = progsched.getPrograms().getProgram(index);
		ProgramEditor editor = cp.getClnCP().createProgramEditor(program.getOperationCode(), frame, this);
		if (editor == null)
		{
			JOptionPane.showMessageDialog(frame, "The operation of program " + (index + 1) + " has no editor", "Edit",
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		try
		{
			editor.setProgram(program);
			if (JOptionPane.showConfirmDialog(frame, editor, "Program " + (index + 1), JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION)
			{
				// Fields are taken only on OK, and cancel leaves the program as it was;
				// estimateTimes runs on the changed program before the lists are refilled.
				editor.setProgramFromEditorFields(program);
				program.estimateTimes();
				changedByEdit();
			}
		}
		finally
		{
			// cleanup runs after OK, after cancel, and when the dialog throws.
			editor.cleanup();
		}
	}

	private void refuse(String msg)
	{
		JOptionPane.showMessageDialog(frame, msg, "Clear", JOptionPane.WARNING_MESSAGE);
	}

	/** A list of the programs or of the schedules of the progsched, with its command panel. */
	public class ListPanel extends JPanel
	{
		private final DefaultListModel<String> rows = new DefaultListModel<>();
		private final JList<String> list = new JList<>(rows);
		/**
		 * Slot index of each row, as passed by fillLists; commands look it up with the selected
		 * row.
		 */
		private final List<Integer> indexes = new ArrayList<>();
		/**
		 * True for the programs list, which alone gets the double-click edit and the Edit button.
		 */
		private final boolean programs;
		private final CommandPanel commandPanel;

		ListPanel(String title, boolean programs)
		{
			super(new BorderLayout());
			this.programs = programs;
			commandPanel = new CommandPanel();
			list.setFont(LIST_FONT);
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			if (programs)
				list.addMouseListener(new MouseAdapter()
				{
					@Override
					public void mouseClicked(MouseEvent e)
					{
						if (e.getClickCount() == 2)
							editSelected();
					}
				});
			JScrollPane scp = new JScrollPane(list);
			scp.setBorder(BorderFactory.createTitledBorder(title));
			add(scp, BorderLayout.CENTER);
			add(commandPanel, BorderLayout.SOUTH);
		}

		public CommandPanel getCommandPanel()
		{
			return commandPanel;
		}

		/**
		 * Rows and indexes are replaced together, so row i keeps pairing with indexes.get(i).
		 */
		private void fill(List<String> newRows, List<Integer> newIndexes)
		{
			rows.clear();
			newRows.forEach(rows::addElement);
			indexes.clear();
			indexes.addAll(newIndexes);
		}

		private void clearSelected()
		{
			int row = list.getSelectedIndex();
			// With no row selected, or a read-only progsched, nothing happens.
			if (row < 0 || system)
				return;
			try
			{
				// The panel compares itself with programsPanel to pick which kind of slot to
				// empty.
				if (this == programsPanel)
					clearProgram(indexes.get(row));
				else
					clearSchedule(indexes.get(row));
			}
			catch (IllegalDataFieldException e)
			{
				refuse(e.getMessage());
			}
		}

		private void editSelected()
		{
			int row = list.getSelectedIndex();
			if (row >= 0 && !system)
				editProgram(indexes.get(row));
		}

		/**
		 * Commands on the list: Clear (Delete while the list has the focus) empties the selected
		 * item, Edit (a double-click) edits the selected program, Open reads a progsched, Save as
		 * (Ctrl-S) saves the progsched.
		 */
		public class CommandPanel extends EventEnabledPanel
		{
			CommandPanel()
			{
				super();
				setLayout(new FlowLayout(FlowLayout.LEFT, 6, 2));
				JButton btnClear = new JButton("Clear");
				// For a read-only progsched Clear, Edit and Open are disabled; only Save as stays
				// enabled.
				btnClear.setEnabled(!system);
				btnClear.addActionListener(e -> clearSelected());
				add(btnClear);
				if (programs)
				{
					JButton btnEdit = new JButton("Edit...");
					btnEdit.setEnabled(!system);
					btnEdit.addActionListener(e -> editSelected());
					add(btnEdit);
				}
				JButton btnOpen = new JButton("Open...");
				btnOpen.setEnabled(!system);
				btnOpen.addActionListener(e -> open());
				JButton btnSave = new JButton("Save as...");
				btnSave.addActionListener(e -> saveAs());
				add(btnOpen);
				add(btnSave);
			}

			@Override
			public void keyPressed(KeyEvent e)
			{
				// Delete acts only with no modifier held and while this list has the focus; Ctrl-S
				// saves in any state, read-only included.
				if (e.getKeyCode() == KeyEvent.VK_DELETE && e.getModifiersEx() == 0 && list.isFocusOwner() && !system)
				{
					clearSelected();
					e.consume();
				}
				else if (e.getKeyCode() == KeyEvent.VK_S && e.isControlDown())
				{
					saveAs();
					e.consume();
				}
			}
		}
	}
}

package IxreDor.Editors;

import General.FC;
import General.Quantities.Units;
import General.Util;

import IxreDor.Data.AbstractProgram;
import IxreDor.Data.FieldDesc;
import IxreDor.Data.FieldStruct;
import IxreDor.UnitsConverter;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Base of the panels that edit the operation-specific part of a program. Text fields show raw
 * field values in human units.
 */
public abstract class ProgramEditor extends JPanel {
    private static final long serialVersionUID = 1L;

    protected final ProgramEditorListener listener;

    protected Units freqCoarseUnits;
    protected Units freqFineUnits;
    protected Units distUnits;

    protected int operationOption;
    /** true while setEditorFields fills the fields */
    protected boolean initFields;
    /** the program given to setProgram; edits go to copies of it */
    protected AbstractProgram acceptedProgram;

    protected ProgramEditor(ProgramEditorListener listener) {
        this.listener = listener;
    }

    public void setFreqCoarseUnits(Units units) {
        freqCoarseUnits = units;
    }

    public void setFreqFineUnits(Units units) {
        freqFineUnits = units;
    }

    public void setDistUnits(Units units) {
        distUnits = units;
    }

    public void setOperationOption(int option) {
        operationOption = option;
    }

    /** Shows the program in the editor. */
    public void setProgram(AbstractProgram program) {
        acceptedProgram = program;
        // The option is taken from the program before the fields are filled, so setEditorFields
        // already sees it.
        operationOption = program.getOperationOption();
        setEditorFields(program);
    }

    protected abstract void setEditorFields(AbstractProgram program);

    protected abstract void calculateProgramChars(AbstractProgram program);

    public abstract void setProgramFromEditorFields(AbstractProgram program);

    public abstract void refreshEnabledControls();

    /** Releases what the editor registered elsewhere. */
    public abstract void cleanup();

    /**
     * Shows the characteristics of the accepted program as the editor fields would change it;
     * nothing before a program is set.
     */
    protected void calculateProgramChars() {
        if (acceptedProgram == null) return;
        // Works on a copy, so previewing unaccepted field edits never changes acceptedProgram. The
        // cast needs acceptedProgram to be a FieldStruct, or it throws ClassCastException.
        AbstractProgram program = (AbstractProgram) ((FieldStruct) acceptedProgram).clone();
        setProgramFromEditorFields(program);
        calculateProgramChars(program);
    }

    protected void displayOnDiskVolumeInfo(AbstractProgram program, JLabel label, JLabel valueLabel) {
        // A variable-size measurement only has an estimate, so the label says which kind of value
        // follows.
        label.setText((program.isVariableSizeMeasurment() ? "Estimated" : "Exact") + " on-disk volume");
        valueLabel.setText(Util.getInfoVolSizeAsStr(program.getExpectedSizeOfMeasurement()));
    }

    /** Shows the raw value of a field in the given units. */
    protected void setText(JTextField textField, int value, FieldDesc fieldDesc, Units units) {
        textField.setText(format(value, fieldDesc, units));
    }

    private static String format(int value, FieldDesc fieldDesc, Units units) {
        return FC.doubleToString(UnitsConverter.toHuman(value, fieldDesc, units), UnitsConverter.getDecimals(fieldDesc, units));
    }

    /**
     * @return the raw field value of the text, read in the given units
     * @throws NumberFormatException if the text is not a number
     */
    protected int getFromTextField(JTextField textField, FieldDesc fieldDesc, Units units) {
        // Surrounding spaces are ignored, and empty text throws NumberFormatException like any
        // other non-number.
        return UnitsConverter.fromHuman(Double.parseDouble(textField.getText().trim()), fieldDesc, units);
    }

    /**
     * @return the raw value of the text if it is a number in [min, max], shown again rounded;
     *         otherwise, after an error message, prevValue, which the field shows again
     */
    protected int checkNumericFieldValue(JTextField textField, FieldDesc fieldDesc, Units units, int min, int max,
            int prevValue) {
        // The field is always rewritten at the end. A valid entry comes back rounded to the
        // decimals of the units, and a rejected one is replaced by prevValue.
        int value = prevValue;
        try {
            int v = getFromTextField(textField, fieldDesc, units);
            // The bounds are raw values and inclusive. The message shows them converted to the
            // same units as the text.
            if (v >= min && v <= max) value = v;
            else Util.showError(fieldDesc.getName() + " must be in [" + format(min, fieldDesc, units) + ", "
                    + format(max, fieldDesc, units) + "] " + units.getName());
        }
        catch (NumberFormatException e) {
            Util.showError(fieldDesc.getName() + ": not a number");
        }
        setText(textField, value, fieldDesc, units);
        return value;
    }
}

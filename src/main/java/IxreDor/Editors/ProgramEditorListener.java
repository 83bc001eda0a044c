package IxreDor.Editors;

/**
 * The owner of a program editor, given to the editor when it is made.
 */
public interface ProgramEditorListener {
}

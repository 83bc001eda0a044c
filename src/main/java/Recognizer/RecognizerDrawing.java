package Recognizer;

/**
 * Marks a class that draws recognizer contents.
 */
public interface RecognizerDrawing {
}

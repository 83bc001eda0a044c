package Recognizer;

/**
 * Data passed from one recognition step to the next; a step names the class of the content it
 * takes and gives.
 */
public abstract class Content {
}

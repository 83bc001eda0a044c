package ARTIST;

import CyvaVo.SourcesList;

import Recognizer.Dot;
import Recognizer.Dots;

/**
 * What the program asks of an ionogram recognizer beyond a recognition step: its data, its
 * display, its dots and its settings dialogs.
 */
public interface IonogramRecognizer {
    void setFixThresholder(boolean state);
    void setFixRecognizer(boolean state);
    void setSourcesList(SourcesList sl);
    void setIonogramImage(IonogramImageArtist ii);
    boolean dataEditable();
    Dots getDots();
    int getQtyOfDotsPattern();
    Dot[] getDotsPattern(int patternNumber);
    void selectAlgorithms();
    void tuneParameters();
    void drawIonogram(String title);
}

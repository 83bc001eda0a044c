package PeltaTo;

import javax.swing.JFrame;

/**
 * A window that shows an ionogram image; the image is given its window when it is made.
 */
public class IonogramFrame extends JFrame {
    /**
     * Java serialization version for this frame; it has no fields of its own, so the value never
     * needs to change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Only the title is set here. Size, content and visibility are left to whoever creates the
     * frame.
     */
    public IonogramFrame(String title) {
        super(title);
    }
}

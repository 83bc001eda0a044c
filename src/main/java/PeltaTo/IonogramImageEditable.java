package PeltaTo;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * An ionogram image of an ionogram window whose data the user may edit by dragging the mouse
 * over it; subclasses say what a drag writes.
 */
public class IonogramImageEditable extends IonogramImage implements MouseMotionListener {

    public IonogramImageEditable(IonogramFrame frame) {
        // The image listens to its own mouse motion, so drags over it reach mouseDragged, which
        // subclasses override.
        addMouseMotionListener(this);
    }

    @Override
    public void mouseDragged(MouseEvent e) {
    }

    @Override
    public void mouseMoved(MouseEvent e) {
    }
}

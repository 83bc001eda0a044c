package General;

import java.awt.event.KeyListener;

/**
 * A component that handles the key events forwarded to it by its window.
 */
public interface KeyPressedAware extends KeyListener
{
}

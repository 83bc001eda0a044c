package General;

/**
 * A view that can be switched between responding to the user and not.
 */
public interface Interactable
{
}

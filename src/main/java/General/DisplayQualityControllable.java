package General;

/**
 * A display whose drawing quality (antialiasing and rendering hints) can be switched.
 */
public interface DisplayQualityControllable
{
}

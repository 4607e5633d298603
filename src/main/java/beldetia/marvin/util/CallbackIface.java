package beldetia.marvin.util;

/**
 * A module driven by named callbacks.
 */
public interface CallbackIface
{
	Object callback(String name, Object o);
}

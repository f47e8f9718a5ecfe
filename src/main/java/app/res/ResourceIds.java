/*
 * Exposes two fixed int resource ids as shared constants.
 */
package app.res;

public abstract class ResourceIds {
    public static final int firstResourceId;
    public static final int secondResourceId;

    // Android resource ids
    static {
        // Each blank final must be assigned exactly once here.
        firstResourceId = 2131296793;
        secondResourceId = 2131296953;
    }
}

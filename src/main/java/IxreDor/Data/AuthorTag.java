package IxreDor.Data;

import java.io.Serializable;

/**
 * Who changed an item of a progsched (program, schedule, META schedule, SST extension) and when.
 * Plain fields only, so that Gson writes and reads it as it is.
 */
public class AuthorTag implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Name of the author; empty when not known. */
    public String author = "";

    /** Time of the change, in milliseconds since 1970-01-01 00:00 UT; 0 when not known. */
    public long time_ms = 0;

    public AuthorTag() {
    }

    public AuthorTag fill(AuthorTag from) {
        // Copies the values into this tag rather than sharing the object, and returns this so
        // calls can be chained.
        author = from.author;
        time_ms = from.time_ms;
        return this;
    }

    public void clear() {
        author = "";
        time_ms = 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AuthorTag))
            return false;
        AuthorTag tag = (AuthorTag) obj;
        // The author field is public and may be set to null, so equals and hashCode allow for it.
        return time_ms == tag.time_ms && (author == null ? tag.author == null : author.equals(tag.author));
    }

    @Override
    public int hashCode() {
        return 31 * (author == null ? 0 : author.hashCode()) + Long.hashCode(time_ms);
    }
}

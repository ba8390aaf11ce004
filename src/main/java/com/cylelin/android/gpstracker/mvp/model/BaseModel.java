package com.cylelin.android.gpstracker.mvp.model;

/**
 * Root of the server's entities: a long id, and a natural order by display name, then id.
 */
public abstract class BaseModel implements Comparable<BaseModel> {

    private long id;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }

    /** The name lists sort by; null sorts last. */
    protected String sortName() { return null; }

    @Override
    public int compareTo(BaseModel other) {
        String a = sortName();
        String b = other.sortName();
        if (a != null && b != null) {
            int byName = a.compareToIgnoreCase(b);
            if (byName != 0) {
                return byName;
            }
        } else if (a != null || b != null) {
            return a == null ? 1 : -1;
        }
        return Long.compare(id, other.id);
    }
}

/*
 * An event value that carries a cleaned size. Equality and the hash code depend only on
 * garbageSize.
 */
package app.clean.event;

public final class CleanFinishEvent {
    public final long garbageSize;

    /**
     * With no argument, garbageSize is 0.
     */
    public CleanFinishEvent() {
        this.garbageSize = 0;
    }

    public CleanFinishEvent(long garbageSize) {
        this.garbageSize = garbageSize;
    }

    @Override
    public boolean equals(Object obj) {
        // Two distinct instances are equal when both are CleanFinishEvent with the same size.
        if (this != obj) {
            return (obj instanceof CleanFinishEvent) && this.garbageSize == ((CleanFinishEvent) obj).garbageSize;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(this.garbageSize);
    }

    @Override
    public String toString() {
        return "CleanFinishEvent(garbageSize=" + this.garbageSize + ")";
    }
}

package app.settings;

import r.a.a0.o;

import u.w.c.j;

/**
 * Keeps readings with a non-empty path and drops those PathValueReader marked unusable.
 */
public final class NonBlankPredicate<T> implements o {
    public static final NonBlankPredicate instance = new NonBlankPredicate();

    @Override
    public boolean test(Object obj) {
        TemperatureSource.Reading reading = (TemperatureSource.Reading) obj;
        j.e(reading, "<name for destructuring parameter 0>");
        return reading.path.length() > 0;
    }
}

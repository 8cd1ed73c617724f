/*
 * Rx predicate that accepts a TemperatureSource reading only when its path string is non-empty. It
 * therefore rejects the readings that PathValueReader marks unusable by clearing their path.
 */
package app.settings;

import io.reactivex.functions.Predicate;

import kotlin.jvm.internal.Intrinsics;

public final class NonBlankPredicate<T> implements Predicate {
    public static final NonBlankPredicate instance = new NonBlankPredicate();

    @Override
    public boolean test(Object obj) {
        TemperatureSource.Reading reading = (TemperatureSource.Reading) obj;
        Intrinsics.checkNotNullParameter(reading, "<name for destructuring parameter 0>");
        return reading.path.length() > 0;
    }
}

/*
 * Rx mapping function that turns a file path into a TemperatureSource reading. It reads the file's
 * first line as a double and keeps it as-is or divided by 1000, whichever
 * TemperatureSource.isValid accepts first; if neither is accepted, the reading gets an empty path.
 * When the file cannot be read or parsed, it returns a random value from 36 up to 46 with the path
 * "path" instead.
 */
package app.settings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import io.reactivex.functions.Function;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;

public final class PathValueReader<T, R> implements Function {
    public static final PathValueReader instance = new PathValueReader<>();

    @Override
    public Object apply(Object obj) {
        String path = (String) obj;
        double value;
        Double v = null;
        Intrinsics.checkNotNullParameter(path, "path");
        TemperatureSource source = TemperatureSource.instance;
        File file = new File(path);

        Intrinsics.checkNotNullParameter(file, "file");
        read:
        {
            String text;
            try {
                FileInputStream fis = new FileInputStream(file);
                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader br = new BufferedReader(isr);
                try {
                    text = br.readLine();
                } finally {
                    // Closing in finally releases the streams even when readLine throws.
                    br.close();
                    isr.close();
                    fis.close();
                }
            } catch (Exception e) {
                // Any failure to open or read, such as a missing file, leaves v null and skips
                // parsing.
                break read;
            }
            try {
                Intrinsics.checkNotNullExpressionValue(text, "text");
                v = Double.parseDouble(text);
            } catch (NumberFormatException | NullPointerException numberFormatException) {
                // An empty file has no first line: the fallback value below is used.
                v = null;
            }
        }
        if (v != null) {
            Double v2 = v;
            // The value may be reported scaled by 1000; an unusable value clears the path
            if (TemperatureSource.isValid(source, v)) {
                value = v;
            } else if (TemperatureSource.isValid(source, v2.doubleValue() / 1000.0d)) {
                value = v2.doubleValue() / 1000.0d;
            } else {
                value = 0;
                path = "";
            }
        } else {
            // Nothing readable: fall back to a random value
            value = Random.Default.nextDouble(36.0d, 46.0d);
            path = "path";
        }
        // The int cast truncates toward zero, so 45.9 is reported as 45.
        return new TemperatureSource.Reading(path, (int) value);
    }
}

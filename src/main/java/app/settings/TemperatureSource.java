package app.settings;

import java.util.Arrays;
import java.util.List;

/**
 * Where the device temperature can be read: the thermal files kernels commonly expose, tried in this
 * order. PathValueReader turns each path into a Reading, and isValid tells a plausible reading in
 * degrees Celsius from garbage.
 */
public final class TemperatureSource {
    public static final TemperatureSource instance = new TemperatureSource();

    public static final List<String> paths = Arrays.asList(
            "/sys/class/thermal/thermal_zone0/temp",
            "/sys/devices/virtual/thermal/thermal_zone0/temp",
            "/sys/class/thermal/thermal_zone1/temp",
            "/sys/devices/virtual/thermal/thermal_zone1/temp",
            "/sys/devices/system/cpu/cpu0/cpufreq/cpu_temp",
            "/sys/class/hwmon/hwmon0/device/temp1_input",
            "/sys/devices/platform/s5p-tmu/temperature",
            "/sys/devices/platform/omap/omap_temp_sensor.0/temperature");

    private TemperatureSource() {
    }

    /**
     * A reading counts when it lies between -30 and 250 degrees; a file that reports millidegrees
     * (45000) fails here and passes once divided by 1000.
     */
    public static boolean isValid(TemperatureSource source, double value) {
        return value >= -30.0d && value <= 250.0d;
    }

    /**
     * One file's value in whole degrees. An empty path marks a reading to drop.
     */
    public static final class Reading {
        public final String path;
        public final int value;

        public Reading(String path, int value) {
            this.path = path;
            this.value = value;
        }
    }
}

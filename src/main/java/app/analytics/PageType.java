/*
 * Pages reported to analytics, each carrying the label string sent as the event parameter value.
 */
package app.analytics;

public enum PageType {

    CLEAN("cleaning"),
    BATTERY("battery"),
    CPU("CPU"),
    VPN("VPN"),
    SPEEDUP("speedup");

    public final String label;

    PageType(String label) {
        this.label = label;
    }
}

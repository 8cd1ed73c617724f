/*
 * Names which list's checkbox changed. The listeners post Cache, File and Ads.
 */
package app.clean.event;

public enum GarbageEvent {
    Cache,
    File,
    Ads,
    All;

    GarbageEvent() {
    }
}

/*
 * Lists the garbage categories. The full scan files its results under Log, BigFile and Apk.
 */
package app.clean.garbage2;

public enum GarbageType { Log,
    BigFile,
    Apk,
    Ads
}

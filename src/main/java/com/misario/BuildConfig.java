package com.misario;

/**
 * Automatisch generierte Klasse. Nicht bearbeiten.
 *
 * Diese Klasse enthält Buildkonstanten, die nur im aktuellen Buildtyp gelten.
 */
public final class BuildConfig {
    /** Ein praktischer Kurzbefehl, um zu gewährleisten, dass die Konstante nur in
        (statischen) Methoden verwendet wird. */
    public static final boolean DEBUG = false;
    /** Die Konstante APPLICATION_ID wird von der 'buildConfig'-Option innerhalb
        von 'apk' fest definiert.
        Verwenden Sie sie stattdessen in Ihrem Code. */
    public static final String APPLICATION_ID = "com.misario";
    /** Die Konstante BUILD_TYPE wird von der 'buildConfig'-Option innerhalb
        von 'apk' fest definiert.
        Verwenden Sie sie stattdessen in Ihrem Code. */
    public static final String BUILD_TYPE = "release";
    /** Die Konstante VERSION_CODE wird von der 'buildConfig'-Option innerhalb
        von 'apk' fest definiert.
        Verwenden Sie sie stattdessen in Ihrem Code. */
    public static final int VERSION_CODE = 433;
    /** Die Konstante VERSION_NAME wird von der 'buildConfig'-Option innerhalb
        von 'apk' fest definiert.
        Verwenden Sie sie stattdessen in Ihrem Code. */
    public static final String VERSION_NAME = "14.00";
}

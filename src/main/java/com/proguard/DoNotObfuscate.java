package com.proguard;

/**
 * Marker for classes whose names must survive obfuscation (for example because they are
 * serialized).
 */
public interface DoNotObfuscate {
}

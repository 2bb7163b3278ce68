/*
 * Declares an empty final class with no fields or methods.
 */
package com.xiaomi.preferenceattrs;

public final class Attr {
}

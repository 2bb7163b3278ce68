/*
 * Eagerly creates the one CameraHelper that getInstance returns.
 */
package com.xiaomi.miclick.util;

class CameraHelperHolder {
    public static CameraHelper INSTANCE = new CameraHelper();
}

/*
 * Eagerly creates the single FeedbackManager that getInstance returns.
 */
package com.xiaomi.miclick.util;

class FeedbackManagerHolder {
    public static FeedbackManager INSTANCE = new FeedbackManager();
}

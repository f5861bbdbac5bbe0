package com.dortano.multicriteriasdk.utils;

/**
 * Marks the SDK's classes whose names must stay as they are.
 */
public interface NoProguard {
}

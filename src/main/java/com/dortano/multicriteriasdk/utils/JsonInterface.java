package com.dortano.multicriteriasdk.utils;

/**
 * Marks the SDK's classes that are turned to and from JSON.
 */
public interface JsonInterface {
}

/*
 * A plain holder that pairs an integer id with a path string.
 */
package com.renbevan.tcjk.ui.content.view;

public class Pic {
    public int id;
    public String path;
}

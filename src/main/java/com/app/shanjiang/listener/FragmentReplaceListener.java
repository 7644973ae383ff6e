/*
 * Single-method callback interface whose replace method takes no arguments and returns nothing.
 */
package com.app.shanjiang.listener;

public interface FragmentReplaceListener {

    void replace();
}

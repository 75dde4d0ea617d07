/*
 * Callback with a single method that takes and returns nothing.
 */
package com.dalmelor.knowledge.mvp.adapter;

public interface OnSignedSuccess {
    void OnSignedSuccess();
}

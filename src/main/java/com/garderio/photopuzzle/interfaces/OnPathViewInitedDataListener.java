/*
 * A single no-argument callback, OnDataInited, for implementers to be notified through.
 */
package com.garderio.photopuzzle.interfaces;

public interface OnPathViewInitedDataListener {
    public void OnDataInited();
}

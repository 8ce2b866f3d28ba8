package com.garderio.photopuzzle.interfaces;

/**
 * Callback run once data has been initialised.
 */
public interface OnPathViewInitedDataListenre {
    public void OnDataInited();
}

/*
 * Empty subclass of the support library FileProvider, adding no behavior.
 */
package com.garderio.photopuzzle;

import android.support.v4.content.FileProvider;

public class fileprovider extends FileProvider {
}

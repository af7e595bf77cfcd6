/*
 * Subclasses FileProvider as it is, adding no behavior of its own.
 */
package com.selnelix.deliwallet.Activity;

import android.support.v4.content.FileProvider;

public class MyFileProvide extends FileProvider {
}

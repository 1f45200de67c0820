/*
 * Adds nothing to FileProvider; all of its behavior comes from the superclass.
 */
package com.prilano.rogcalculator;

import androidx.core.content.FileProvider;

public class GenericFileProvider
  extends FileProvider
{
}

/*
 * Subclasses the AndroidX FileProvider without adding or overriding anything.
 */
package com.norvalio.utils;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}

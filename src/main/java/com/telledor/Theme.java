/*
 * Two constants that choose between a light and a dark theme.
 */
package com.telledor;

public enum Theme {
  LIGHT,
  DARK;
}

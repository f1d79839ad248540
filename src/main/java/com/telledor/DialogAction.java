/*
 * Three constants, POSITIVE, NEUTRAL and NEGATIVE, naming a dialog action.
 */
package com.telledor;

public enum DialogAction {
  POSITIVE,
  NEUTRAL,
  NEGATIVE
}

/*
 * Three stacking modes to choose from: ALWAYS, ADAPTIVE or NEVER.
 */
package com.telledor;

public enum StackingBehavior {
  ALWAYS,
  ADAPTIVE,
  NEVER
}

/*
 * Empty class with no fields or methods, so it adds no behavior.
 */
package com.norvalio.utils;

public class Helper {
}

/*
 * Declares an empty public class with no fields or methods.
 */
package com.evritro.app.util;

public class Placeholder {
}

/*
 * A package-private class with no fields or methods.
 */
package com.evritro.app.detail;

class EmptyPlaceholder {
}

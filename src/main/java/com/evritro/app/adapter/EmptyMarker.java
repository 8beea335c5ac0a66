/*
 * Declares an empty package-private class that has no members.
 */
package com.evritro.app.adapter;

class EmptyMarker {
}

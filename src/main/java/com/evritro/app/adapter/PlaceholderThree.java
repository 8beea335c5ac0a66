/*
 * Empty package-private class with no members; nothing in it runs.
 */
package com.evritro.app.adapter;

class PlaceholderThree {

}

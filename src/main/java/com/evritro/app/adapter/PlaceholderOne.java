/*
 * Empty package-private class whose only member is an empty constructor.
 */
package com.evritro.app.adapter;

class PlaceholderOne {

    PlaceholderOne() {

    }

}

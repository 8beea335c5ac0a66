/*
 * Package-private class with no members or behaviour.
 */
package com.evritro.app;

class EmptyStub {
}

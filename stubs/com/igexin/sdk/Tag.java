// Stand-in for Getui Tag (not on Maven Central): a push tag name.
package com.igexin.sdk;

public class Tag {

    private String name;

    public void setName(String name) {
        this.name = name;
    }
}

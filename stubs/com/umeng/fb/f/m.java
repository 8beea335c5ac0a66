// Stand-in for Umeng feedback's obfuscated user-info class f.m (not on Maven Central): the contact map.
package com.umeng.fb.f;

import java.util.Map;

public class m {

    private Map<String, String> contact;

    public Map<String, String> getContact() {
        return contact;
    }

    public void setContact(Map<String, String> contact) {
        this.contact = contact;
    }
}

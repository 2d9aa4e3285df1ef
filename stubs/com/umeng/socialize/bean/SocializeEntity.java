package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: the service's state handed to its
 * listeners.
 */
public class SocializeEntity {

    public final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}

package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: the kind of service asked for.
 */
public enum RequestType {
    SOCIAL
}

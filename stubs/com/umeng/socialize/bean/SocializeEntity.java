package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: the service's
 * state handed to its listeners, of which this app reads nothing.
 */
public class SocializeEntity {
}

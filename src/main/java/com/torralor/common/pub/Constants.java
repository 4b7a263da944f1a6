/*
 * Shared string constants: tags for network and location sources, a key for an exit extra, and a
 * key for an event-count label.
 */
package com.torralor.common.pub;

public class Constants {
    public static final String FROM_NETWORK = "network";
    public static final String FROM_LOCATION = "location";

    public static final String EXTRA_KEY_EXIT = "exit";

    public static final String UMENG_EVENT_COUNT_TYPE_LABEL = "type_label";
}

// Stands in for the kinds of request of the Facebook SDK's remote event service; the SDK's own enum is not visible outside its package
package com.facebook.appevents.a0;

public enum EventType {
    MOBILE_INSTALL_EVENT, CUSTOM_APP_EVENTS
}

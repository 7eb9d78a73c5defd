/*
 * Stand-in for the NetEase IM SDK, written from the app's calls. The served basesdk 3.2.0 is not used: its core needs
 * Android-only native libraries (bionic jni .so) and NetEase's servers, so it cannot run under Robolectric.
 * Its services are in-memory objects of this process.
 */
package com.netease.nimlib.sdk;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    /** The one instance of a service class (AuthService, MsgService, MsgServiceObserve), made on first use. */
    public static synchronized <T> T getService(Class<T> service) {
        Object s = services.get(service);
        if (s == null) {
            try {
                s = service.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no IM service " + service, e);
            }
            services.put(service, s);
        }
        return service.cast(s);
    }
}

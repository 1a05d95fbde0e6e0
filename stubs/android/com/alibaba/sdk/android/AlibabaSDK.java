/*
 * Stand-in for the Alibaba trade and login SDK, which no registry serves: hands out one instance of
 * each service the app asks for. The services are stand-ins too (see the README).
 */
package com.alibaba.sdk.android;

import java.util.HashMap;
import java.util.Map;

public class AlibabaSDK {
    private static final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

    public static synchronized <T> T getService(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            try {
                service = type.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no service " + type.getName(), e);
            }
            services.put(type, service);
        }
        return type.cast(service);
    }
}

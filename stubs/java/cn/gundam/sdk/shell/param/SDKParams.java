// Stand-in for the UC game SDK's SDKParams: a plain replacement so the project's code runs; not the vendor's code.
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

/** Named values handed to an SDK call. */
public class SDKParams {
    private final HashMap<String, Object> values = new HashMap<>();

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }
}

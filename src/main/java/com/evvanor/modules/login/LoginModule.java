/*
 * Keeps a registry of ILoginAdapter instances keyed by a login type string and sends init, login,
 * logout and availability checks to the matching adapter. Callers register adapters, then call
 * init, which passes the stored context to every adapter registered so far. login and logout look
 * up one adapter by type, while destroy logs out every adapter and empties the registry.
 */
package com.evvanor.modules.login;

import android.app.Activity;
import android.content.Context;

import com.evvanor.base.IModule;
import com.evvanor.modules.login.adapter.ILoginAdapter;
import com.evvanor.modules.login.adapter.LoginCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Login sdk module
 */
public class LoginModule implements IModule {
    /**
     * Keyed by the string given to registerAdapter, not by the adapter's own getLoginType, so the
     * two can differ.
     */
    private final Map<String, ILoginAdapter> adapters = new HashMap<>();
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
        // Only adapters already registered are initialized here; one registered after init is
        // never passed the context by this module.
        for (ILoginAdapter adapter : adapters.values()) {
            adapter.init(mContext);
        }
    }

    @Override
    public void destroy() {
        for (ILoginAdapter adapter : adapters.values()) {
            adapter.logout();
        }
        // Cleared after logout, so after destroy every lookup misses until adapters are registered
        // again.
        adapters.clear();
    }

    public void registerAdapter(String loginType, ILoginAdapter adapter) {
        // Registering a type a second time replaces the earlier adapter, which is neither logged
        // out nor re-initialized.
        adapters.put(loginType, adapter);
    }

    public ILoginAdapter getAdapter(String loginType) {
        return adapters.get(loginType);
    }

    public void login(Activity activity, String loginType, LoginCallback callback) {
        ILoginAdapter adapter = adapters.get(loginType);
        if (adapter != null) {
            adapter.login(activity, callback);
        } else {
            // Unknown types report error -1 with the type in the message; a null callback means
            // the miss goes unreported.
            if (callback != null) {
                callback.onError(-1, "Login adapter not found: " + loginType);
            }
        }
    }

    public void logout(String loginType) {
        ILoginAdapter adapter = adapters.get(loginType);
        if (adapter != null) {
            adapter.logout();
        }
    }

    /**
     * Check if specified login adapter is available
     */
    public boolean isAdapterAvailable(Context context, String loginType) {
        ILoginAdapter adapter = adapters.get(loginType);
        return adapter != null && adapter.isAvailable(context);
    }

    /**
     * Get all available login adapters
     */
    public Map<String, ILoginAdapter> getAvailableAdapters(Context context) {
        // Returns a new map, so changes to it leave the registry untouched.
        Map<String, ILoginAdapter> available = new HashMap<>();
        for (Map.Entry<String, ILoginAdapter> entry : adapters.entrySet()) {
            if (entry.getValue().isAvailable(context)) {
                available.put(entry.getKey(), entry.getValue());
            }
        }
        return available;
    }
}

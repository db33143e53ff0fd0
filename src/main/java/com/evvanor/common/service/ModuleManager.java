/*
 * Registry that keeps at most one module per exact runtime class, and runs init or destroy over
 * all of them in bulk.
 */
package com.evvanor.common.service;

import android.content.Context;

import com.evvanor.base.IModule;

import java.util.HashMap;
import java.util.Map;

public class ModuleManager {
    private final Map<Class<? extends IModule>, IModule> modules = new HashMap<>();
    private final ConfigManager configManager;

    public ModuleManager(ConfigManager configManager) {
        this.configManager = configManager;
    }

    public void registerModule(IModule module) {
        Class<? extends IModule> type = module.getClass();
        // A second module of the same class is dropped, and the first one stays.
        if (modules.containsKey(type)) return;
        modules.put(type, module);
    }

    public <T extends IModule> T getModule(Class<T> type) {
        return (T) modules.get(type);
    }

    public void initAllModules(Context ctx) {
        // The HashMap's order, not the registration order, decides which module initialises first.
        for (IModule m : modules.values()) {
            m.init(ctx);
        }
    }

    public void destroyAllModules() {
        for (IModule m : modules.values()) {
            m.destroy();
        }
        modules.clear();
    }


}

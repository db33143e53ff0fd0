/*
 * Builds and holds, as a process-wide singleton, the ad, data-report and login modules. init reads
 * switches and ids through ConfigINIUtil, fills each module with adapters, registers it with a
 * ModuleManager and then initialises all modules. The get methods fetch modules back by class, and
 * destroy tears them down. Ad and login adapters come from descriptor files under an assets
 * folder: the named class is loaded by reflection and its static getInstance is called, and empty
 * adapters are registered when that fails.
 */
package com.evvanor.common.service;

import android.content.Context;
import android.text.TextUtils;

import com.evvanor.base.tools.parmas.ConfigINIUtil;
import com.evvanor.base.tools.parmas.ConfigKey;
import com.evvanor.common.util.LoggerUtil;
import com.evvanor.module.datareport.DataReportTouTiao;
import com.evvanor.module.datareport.GravityEngineManager;
import com.evvanor.modules.adrevenue.AdModule;
import com.evvanor.modules.adrevenue.EmptyModule;
import com.evvanor.modules.adrevenue.adapter.IAdRevenueAdapter;
import com.evvanor.modules.adrevenue.adapter.IAdRevenueAdapterProvider;
import com.evvanor.modules.datareport.DataReportModule;
import com.evvanor.modules.login.EmptyLoginAdapter;
import com.evvanor.modules.login.LoginModule;
import com.evvanor.modules.login.adapter.ILoginAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class MainModule {
    /**
     * Copied from the ENABLE_ADREVENUE switch on each init, and false until then.
     */
    public boolean enableAd = false;
    public boolean enableDataReport = false;

    private final ConfigManager configManager;
    private final ModuleManager moduleManager;
    private IAdRevenueAdapterProvider adAdapterProvider;

    private MainModule() {
        this.configManager = new ConfigManager();
        this.moduleManager = new ModuleManager(configManager);
    }

    public void setAdAdapterProvider(IAdRevenueAdapterProvider provider) {
        this.adAdapterProvider = provider;
    }

    public void init(Context context) {
        enableAd = ConfigINIUtil.getBooleanConfig(context, ConfigKey.ENABLE_ADREVENUE, false);
        LoggerUtil.d("new MainModule init enableAd: " + enableAd);
        AdModule adModule = new AdModule();
        // With ads off, or if scanning lets a Throwable escape, the ad module gets one
        // EmptyModule. With ads on and an empty or unlistable adapters/adrevenue folder, it gets
        // no adapter at all.
        if (enableAd) {
            try {
                loadAdaptersByAssetSignature(context, adModule, "adapters/adrevenue", "com.evvanor.admonetize.");
            } catch (Throwable e) {
                LoggerUtil.d("广告适配器初始化失败，降级为空实现: " + e.toString());
                adModule.registerAdapter(new EmptyModule());
            }
        } else {
            adModule.registerAdapter(new EmptyModule());
        }
        moduleManager.registerModule(adModule);

        enableDataReport = ConfigINIUtil.getBooleanConfig(context, ConfigKey.ADVERT_REPORT_SWITCH, false);
        DataReportModule dataReportModule = new DataReportModule();
        String yinLiAppId = ConfigINIUtil.getConfigValue(context, ConfigKey.YINLI_APPID, "");
        // yinli is added only for a non-empty YINLI_APPID, and toutiao only when ADVERT_NAME is
        // exactly "toutiao". The "empty" adapter is added in every case.
        if(!TextUtils.isEmpty(yinLiAppId)){
            dataReportModule.registerAdapter("yinli", new GravityEngineManager(context));
        }
        String channelName = ConfigINIUtil.getConfigValue(context, ConfigKey.ADVERT_NAME, "");
        if(!TextUtils.isEmpty(channelName)){
            if(channelName.equals("toutiao")){
                dataReportModule.registerAdapter("toutiao", new DataReportTouTiao());
            }
        }
        dataReportModule.registerAdapter("empty", new com.evvanor.modules.datareport.EmptyModule());
        moduleManager.registerModule(dataReportModule);

        LoginModule loginModule = new LoginModule();
        // A login scan failure is only logged, and the login module is still registered, possibly
        // with no adapters.
        try {
            loadAdaptersByAssetSignature(context, loginModule, "adapters/login", "com.evvanor.login.");
        } catch (Throwable e) {
            LoggerUtil.d("登录适配器初始化失败: " + e.toString());
        }
        moduleManager.registerModule(loginModule);



        // ModuleManager ignores a second module of an already registered class. A repeated init
        // therefore keeps the first module instances and initialises them again.
        moduleManager.initAllModules(context);
    }

    /**
     * Each file in assetDir is a descriptor: its adapter.class line names the class, and its
     * adapter.name line, or else the file name, names the adapter. Files without a class line are
     * skipped, and an unlistable folder is logged and skipped. Each file is opened twice, once per
     * key.
     */
    private void loadAdaptersByAssetSignature(Context context, Object module, String assetDir, String fallbackPrefix) {
        try {
            String[] files = context.getAssets().list(assetDir);
            if (files == null || files.length == 0) {
                LoggerUtil.d("No adapter signatures found in assets/" + assetDir);
                return;
            }

            for (String file : files) {
                String adapterClass = loadAdapterClassName(context, assetDir, file);
                if (adapterClass == null || adapterClass.isEmpty()) {
                    LoggerUtil.d("No adapter.class defined in " + assetDir + "/" + file);
                    continue;
                }

                String adapterName = extractNameFromFile(context, assetDir, file);
                loadAndRegisterAdapter(context, module, adapterClass, adapterName);
            }
        } catch (IOException e) {
            LoggerUtil.d("Failed to scan adapters in assets/" + assetDir + ": " + e);
        }
    }

    /**
     * Returns the trimmed value of the first line starting with "adapter.class=". For example, "
     * adapter.class=com.x.Y  " gives "com.x.Y", while a space before "=" does not match. Returns
     * null when no line matches or reading fails.
     */
    private String loadAdapterClassName(Context context, String assetDir, String file) {
        try {
            InputStream is = context.getAssets().open(assetDir + "/" + file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("adapter.class=")) {
                    String className = line.substring("adapter.class=".length()).trim();
                    reader.close();
                    is.close();
                    return className;
                }
            }
            reader.close();
            is.close();
        } catch (IOException e) {
            LoggerUtil.d("Failed to read adapter.class from " + assetDir + "/" + file);
        }
        return null;
    }

    private String extractNameFromFile(Context context, String assetDir, String file) {
        try {
            InputStream is = context.getAssets().open(assetDir + "/" + file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("adapter.name=")) {
                    String name = line.substring("adapter.name=".length()).trim();
                    reader.close();
                    is.close();
                    return name;
                }
            }
            reader.close();
            is.close();
        } catch (IOException e) {
            LoggerUtil.d("Failed to read adapter.name from " + assetDir + "/" + file);
        }
        // The fallback strips every ".properties" and ".txt" from the file name, so
        // "reward.properties" becomes "reward".
        return file.replace(".properties", "").replace(".txt", "");
    }

    /**
     * The class needs a public static no-argument getInstance. Any failure, including the
     * type-mismatch exception from register, falls back to registerEmptyAdapter under the same
     * name.
     */
    private void loadAndRegisterAdapter(Context context, Object module, String className, String name) {
        try {
            Class<?> clazz = Class.forName(className);
            Method getInstance = clazz.getMethod("getInstance");
            Object adapterInstance = getInstance.invoke(null);
            register(module, name, adapterInstance);
            LoggerUtil.d("Loaded adapter: " + name + " -> " + className);
        } catch (ClassNotFoundException e) {
            LoggerUtil.d("Adapter class not found: " + className + ", using empty impl");
            registerEmptyAdapter(module, name);
        } catch (Exception e) {
            LoggerUtil.d("Failed to instantiate adapter: " + className + ", " + e);
            registerEmptyAdapter(module, name);
        }
    }

    /**
     * Ad modules get an unnamed EmptyModule and login modules get an EmptyLoginAdapter under the
     * given name. Other module types get nothing.
     */
    private void registerEmptyAdapter(Object module, String name) {
        try {
            if (module instanceof AdModule) {
                ((AdModule) module).registerAdapter(new EmptyModule());
            } else if (module instanceof LoginModule) {
                ((LoginModule) module).registerAdapter(name, new EmptyLoginAdapter());
            }
        } catch (Exception e) {
            LoggerUtil.d("Failed to register empty adapter for: " + name);
        }
    }

    /**
     * An ad adapter must implement IAdRevenueAdapter and is registered without its name. A login
     * adapter must implement ILoginAdapter and is registered under the name.
     */
    private void register(Object module, String name, Object adapterInstance) {
        if (module instanceof AdModule && adapterInstance instanceof IAdRevenueAdapter) {
            ((AdModule) module).registerAdapter((IAdRevenueAdapter) adapterInstance);
        } else if (module instanceof LoginModule && adapterInstance instanceof ILoginAdapter) {
            ((LoginModule) module).registerAdapter(name, (ILoginAdapter) adapterInstance);
        } else {
            throw new IllegalArgumentException("register() type mismatch: " + module + " / " + adapterInstance);
        }
    }

        private static volatile MainModule instance;

        /**
         * Synchronised lazy creation, so concurrent first calls share one instance.
         */
        public static synchronized MainModule getInstance() {
            if (instance == null) {
                instance = new MainModule();
            }
            return instance;
        }

        /**
         * This getter and the two below return null before init registers the module, and again
         * after destroy empties the manager.
         */
        public AdModule getAdModule(){
            return moduleManager.getModule(AdModule.class);
        }

        public DataReportModule getDataReportModule(){
            return moduleManager.getModule(DataReportModule.class);
        }

        public LoginModule getLoginModule(){
            return moduleManager.getModule(LoginModule.class);
        }



        /**
         * Destroys every module and empties the manager, so init must run again before the getters
         * return modules.
         */
        public void destroy() {
            moduleManager.destroyAllModules();
        }
}

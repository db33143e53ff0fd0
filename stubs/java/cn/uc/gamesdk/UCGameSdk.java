// Stand-in for the UC game SDK (UCGameSdk): a plain replacement so the project's code runs; not the vendor's code.
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Results go out as events (by number) to the @Subscribe methods of every registered receiver,
 * on the main looper: 1 init, 4 login (sid), 7 order made and 8 user left the pay screen
 * (OrderInfo; the billing stand-in leaves every order unpaid), 13 logout, 15 exit.
 * The device keeps one UC account (in the app's preferences); each login is a new session of it,
 * its sid "sid_&lt;gameId&gt;_&lt;account&gt;_&lt;n&gt;" naming the account for the backend's verification.
 */
public class UCGameSdk {
    private static UCGameSdk sdk = new UCGameSdk();
    private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<>();
    private int gameId;
    private boolean inited;
    private int loginCount;

    public static UCGameSdk defaultSdk() {
        return sdk;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        Object info = params == null ? null : params.get("gameParams");
        if (!(info instanceof ParamInfo)) {
            raise(2, "gameParams missing");
            return;
        }
        gameId = ((ParamInfo) info).getGameId();
        inited = true;
        raise(1, null);
    }

    public void login(Activity activity, String unused) throws AliNotInitException, AliLackActivityException {
        check(activity);
        SharedPreferences prefs = activity.getSharedPreferences("uc_gamesdk", Context.MODE_PRIVATE);
        if (!prefs.contains("account")) {
            prefs.edit().putString("account", UUID.randomUUID().toString().replace("-", "")).commit();
        }
        raise(4, "sid_" + gameId + "_" + prefs.getString("account", "") + "_" + (++loginCount));
    }

    public void pay(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        String orderId = require(params, "cpOrderId");
        float amount = Float.parseFloat(require(params, "amount"));
        require(params, "callbackInfo");
        require(params, "accountId");
        require(params, "sign");
        // No cashier screen here, so no pay way is chosen; the user leaves unpaid.
        OrderInfo order = new OrderInfo(orderId, amount, 0, "");
        raise(7, order);
        raise(8, order);
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        for (String key : new String[]{"roleId", "roleName", "roleLevel", "roleCTime", "zoneId", "zoneName"}) {
            require(params, key);
        }
    }

    public void logout(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        raise(13, null);
    }

    public void exit(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        raise(15, null);
    }

    /**
     * Raises an event as UC's own screens do (e.g. 23, account switch): posted to the main looper,
     * each @Subscribe(event) method gets arg if it takes one (null if arg doesn't fit its type).
     */
    public void raise(final int event, final Object arg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver r : receivers) {
                    for (Class<?> c = r.getClass(); c != SDKEventReceiver.class; c = c.getSuperclass()) {
                        for (Method m : c.getDeclaredMethods()) {
                            Subscribe s = m.getAnnotation(Subscribe.class);
                            if (s == null || s.event() != event) {
                                continue;
                            }
                            Class<?>[] types = m.getParameterTypes();
                            try {
                                m.setAccessible(true);
                                if (types.length == 0) {
                                    m.invoke(r);
                                } else {
                                    m.invoke(r, types[0].isInstance(arg) ? arg : null);
                                }
                            } catch (ReflectiveOperationException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                }
            }
        });
    }

    private void check(Activity activity) throws AliNotInitException, AliLackActivityException {
        if (!inited) {
            throw new AliNotInitException();
        }
        if (activity == null) {
            throw new AliLackActivityException();
        }
    }

    private static String require(SDKParams params, String key) {
        Object v = params == null ? null : params.get(key);
        if (v == null || v.toString().isEmpty()) {
            throw new IllegalArgumentException(key + " is empty");
        }
        return v.toString();
    }
}

package com.raldetia.sdk;

import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Reaches the device's identifier SDK (MSA) by reflection and hands its OAID to the updater. When
 * that SDK is not in the app, CallFromReflect returns 1008615, its helper call error.
 */
public class MiitHelper {
	private static final int INIT_ERROR_HELPER_CALL_ERROR = 1008615;
	private final AppIdsUpdater _listener;

	public MiitHelper(AppIdsUpdater callback) {
		_listener = callback;
	}

	public int CallFromReflect(Context cxt) {
		try {
			Class<?> helper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
			Class<?> listener = Class.forName("com.bun.supplier.IIdentifierListener");
			Object proxy = Proxy.newProxyInstance(listener.getClassLoader(), new Class<?>[] { listener },
					new InvocationHandler() {
						@Override
						public Object invoke(Object p, Method m, Object[] args) throws Throwable {
							// OnSupport(boolean isSupport, IdSupplier supplier)
							if (args != null && args.length == 2 && args[1] != null && _listener != null) {
								Object oaid = args[1].getClass().getMethod("getOAID").invoke(args[1]);
								_listener.OnIdsAvalid(oaid == null ? "" : oaid.toString());
							}
							return null;
						}
					});
			Method init = helper.getMethod("InitSdk", Context.class, boolean.class, listener);
			return (Integer) init.invoke(null, cxt, true, proxy);
		} catch (Exception e) {
			return INIT_ERROR_HELPER_CALL_ERROR;
		}
	}

	public interface AppIdsUpdater {
		void OnIdsAvalid(String ids);
	}
}

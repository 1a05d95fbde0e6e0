/*
 * Wires the open-account plugin into the app lifecycle. syncStart and start initialize
 * OpenAccountContext first. start then builds a credential manager from a fixed policy and stores
 * it in OpenAccountContext.credentialManager, which the logout and token-login runnables later
 * read. Last, it registers the account, credential and session services. stop releases the
 * account-service registration.
 */
package com.alibaba.sdk.android.openaccount.impl;

import com.alibaba.sdk.android.app.AppContext;
import com.alibaba.sdk.android.openaccount.OpenAccountService;
import com.alibaba.sdk.android.plugin.PluginContext;
import com.alibaba.sdk.android.plugin.PluginLifecycleAdapter;
import com.alibaba.sdk.android.plugin.PluginSyncLifecycleAdapter;
import com.alibaba.sdk.android.plugin.config.PluginConfigurations;
import com.alibaba.sdk.android.registry.ServiceRegistration;
import com.alibaba.sdk.android.session.CredentialService;
import com.alibaba.sdk.android.session.SessionService;
import com.alibaba.sdk.android.session.impl.CredentialManager;
import com.alibaba.sdk.android.session.impl.CredentialManagerPolicy;
import com.alibaba.sdk.android.session.impl.SessionServiceImpl;

import java.util.Collections;
import java.util.Map;

public class OpenAccountLifecycleAdapter implements PluginLifecycleAdapter, PluginSyncLifecycleAdapter {
    /**
     * Shared with OpenAccountRpcRequest, so RPC requests and stored credentials use the same seed
     * key.
     */
    public static final String SEED_KEY = "openaccount_seed_key";
    /**
     * Handle returned when OpenAccountService is registered in start; stop uses it and then clears
     * it.
     */
    private ServiceRegistration registration;

    @Override
    public void syncStart(AppContext appContext, PluginContext pluginContext) {
        OpenAccountContext.syncInit(appContext);
    }

    @Override
    public void start(AppContext appContext, PluginContext pluginContext) {
        // Must run before the policy is built, because the policy and the later registrations read
        // OpenAccountContext.filterProperties.
        OpenAccountContext.init(appContext);

        PluginConfigurations pluginConfigurations = pluginContext.getPluginConfigurations();

        /*
         * create credential service
         */
        CredentialManagerPolicy policy = new CredentialManagerPolicy();
        policy.isUpdateUTUser = false;
        policy.isUpdateWebCookie = false;
        policy.internalSessionStoreKey = "openaccount_internal_session";
        policy.refreshTokenStoreKey = "openaccount_refresh_token";
        policy.seedKey = SEED_KEY;
        policy.filterProperties = OpenAccountContext.filterProperties;
        // If the plugin configuration has no such key, the interval defaults to 10000.
        policy.sidForceRefreshInterval = pluginConfigurations.getLongValue("sidForceRefreshInterval", 10000L);

        CredentialManager credentialManager = new CredentialManager(policy);
        // The manager is initialized and published to OpenAccountContext before any service that
        // uses it is registered.
        credentialManager.init();
        OpenAccountContext.credentialManager = credentialManager;

        /*
         * register services
         */
        Map<String, String> properties = Collections.singletonMap("$isv_scope$", "true");
        // Only this registration is kept; the credential and session registrations below return
        // handles that are not stored.
        this.registration = appContext.registerService(new Class[]{OpenAccountService.class}, new OpenAccountServiceImpl(), properties);
        appContext.registerService(new Class[]{CredentialService.class}, credentialManager, OpenAccountContext.filterProperties);
        // The session service wraps the same credential manager, so sessions and credentials share
        // one state.
        appContext.registerService(new Class[]{SessionService.class}, new SessionServiceImpl(credentialManager), OpenAccountContext.filterProperties);
    }

    @Override
    public void stop(AppContext appContext, PluginContext pluginContext) {
        // The null check means a second stop, or a stop without a start, does nothing.
        if (this.registration != null) {
            appContext.unregisterService(this.registration);
            this.registration = null;
        }
    }
}

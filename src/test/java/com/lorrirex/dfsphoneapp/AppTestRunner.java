/*
 * Runs the tests under Robolectric while sharing one backend package between the runner and the
 * tests.
 */
package com.lorrirex.dfsphoneapp;

import com.lorrirex.backend.TestServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Robolectric, with the backend stand-in started before the app and shared with the tests. */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        System.getProperty("dfs.server", String.valueOf(TestServer.SERVER));
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Without doNotAcquirePackage each sandbox would load its own copies of the backend
        // classes, each with its own static fields, so TestServer.SERVER here and in the tests
        // would be different objects.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.lorrirex.backend").build();
    }
}

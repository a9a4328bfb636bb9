package com.telvenor;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import stubserver.StubServer;

/**
 * Robolectric with the backend stand-in: the stand-in starts before any Application is created,
 * so the app's base URLs point at it from its first request on, and its classes stay outside the
 * sandbox, so tests and the app's requests meet the same instance.
 */
public class AppTestRunner extends RobolectricTestRunner {

    static {
        StubServer.start();
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver")
                .build();
    }
}

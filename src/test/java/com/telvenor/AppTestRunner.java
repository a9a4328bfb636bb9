package com.telvenor;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;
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

    /**
     * A reply of the last test that reached the main looper after that test ended (its screens
     * gone) is dropped before the next test sets up, as a new process would never see it.
     */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        try {
            sandbox.getRobolectricClassLoader().loadClass("org.robolectric.shadows.ShadowPausedLooper")
                    .getMethod("resetLoopers").invoke(null);
        } catch (java.lang.reflect.InvocationTargetException e) {
            // a leftover that ran while the loopers were reset failed without the last test's
            // Application: it is dropped all the same
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}

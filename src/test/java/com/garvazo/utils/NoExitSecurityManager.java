package com.garvazo.utils;

import java.security.Permission;

/**
 * The test JVM's security manager (pom.xml's argLine names it). The app's crash handler, and the
 * crash report it sends, end the process with System.exit: in a test that would end the test JVM,
 * so here only Surefire's own exit is let through, and the app's is refused with a
 * SecurityException.
 */
public class NoExitSecurityManager extends SecurityManager {

    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkPermission(Permission perm, Object context) {
    }

    @Override
    public void checkExit(int status) {
        for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
            if (e.getClassName().startsWith("org.apache.maven.surefire.")) {
                return;
            }
        }
        SecurityException refused = new SecurityException("exit(" + status + ") refused in the test JVM");
        refused.printStackTrace();
        throw refused;
    }
}

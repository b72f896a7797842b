package talvimex.sip.ui;

import java.security.Permission;

/**
 * TabHomeActivity.exit() ends the process with System.exit: tests that reach it run the step here,
 * under a SecurityManager that refuses the exit and records its status (surefire runs with
 * -Djava.security.manager=allow). The refusal is thrown as an exception that app code may catch;
 * the recorded status tells all the same.
 */
public final class ExitGuard {

    private static volatile Integer exitStatus;

    private ExitGuard() {
    }

    /** Runs the step; the status it passed to System.exit, or null if it did not call it. */
    public static Integer exitStatusOf(Runnable step) {
        SecurityManager previous = System.getSecurityManager();
        exitStatus = null;
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exitStatus = status;
                throw new SecurityException("System.exit(" + status + ") refused in a test");
            }

            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }
        });
        try {
            step.run();
        } catch (SecurityException e) {
            if (exitStatus == null) {
                throw e;
            }
        } finally {
            System.setSecurityManager(previous);
        }
        return exitStatus;
    }
}

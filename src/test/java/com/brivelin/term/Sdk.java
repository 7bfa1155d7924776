package com.brivelin.term;

/**
 * Test helper: MyApplication starts the SDK in a background thread (open the serial port, power
 * on) for every test's application; tests of the DSRC module wait for it to end first.
 */
public final class Sdk {

    public static void awaitInit() throws InterruptedException {
        for (int quiet = 0; quiet < 2; ) {
            boolean found = false;
            for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                for (StackTraceElement frame : e.getValue()) {
                    if (frame.getClassName().startsWith("com.brivelin.sxmobileterm.model.MTSdkImp$")) {
                        e.getKey().join();
                        found = true;
                        break;
                    }
                }
            }
            quiet = found ? 0 : quiet + 1;
            Thread.sleep(20);
        }
    }
}

// Stand-in for the UC game SDK's AliLackActivityException: a plain replacement so the project's code runs; not the vendor's code.
package cn.gundam.sdk.shell.exception;

/** Thrown when a call gets no Activity. */
public class AliLackActivityException extends Exception {
    public AliLackActivityException() {
        super("activity is null");
    }
}

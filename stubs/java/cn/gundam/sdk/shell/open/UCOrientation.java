// Stand-in for the UC game SDK's UCOrientation: a plain replacement so the project's code runs; not the vendor's code.
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    PORTRAIT, LANDSCAPE
}

// Stand-in for the UC game SDK's SDKEventReceiver: a plain replacement so the project's code runs; not the vendor's code.
package cn.gundam.sdk.shell.even;

/** Base of an event receiver; its @Subscribe methods get the SDK's events. */
public abstract class SDKEventReceiver {
}

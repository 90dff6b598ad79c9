// Stand-in for the crash-reporting kit framework's kit type (Fabric's Kit): that framework is served by
// no registry here. A kit is only a marker that the framework keeps.
package io.fabric.sdk.android;

public abstract class Kit {
}

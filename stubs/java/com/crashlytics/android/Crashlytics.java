// Stand-in for the Crashlytics crash-reporting kit: it is served by no registry here. As a kit it is only
// kept by the framework stand-in (Fabric); it reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}

// Stand-in for the Crashlytics crash-reporting kit: it is served by no registry here. As a kit it is only
// kept by the framework stand-in (d.a.a.a.c_2); it reports nothing.
package com.crashlytics.android;

import d.a.a.a.i;

public class Crashlytics extends i {
}

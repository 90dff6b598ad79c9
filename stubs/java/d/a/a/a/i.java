// Stand-in for the crash-reporting kit framework's kit type (d.a.a.a.i): that framework is served by no
// registry here. A kit is only a marker that the framework keeps.
package d.a.a.a;

public abstract class i {
}

// Stand-in for butterknife's runtime Unbinder (butterknife): what a *_ViewBinding gives back to clear its bindings.
package butterknife;

public interface Unbinder {

    void unbind();
}

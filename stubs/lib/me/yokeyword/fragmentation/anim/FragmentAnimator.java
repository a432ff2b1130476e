// Small stand-in for the Fragmentation library, written from this app's callers.
package me.yokeyword.fragmentation.anim;

/** Transition description; here it is only stored, never played. */
public class FragmentAnimator {
}

// Small stand-in for the Fragmentation library, written from this app's callers.
package me.yokeyword.fragmentation.anim;

/** No transition. */
public class DefaultNoAnimator extends FragmentAnimator {
}

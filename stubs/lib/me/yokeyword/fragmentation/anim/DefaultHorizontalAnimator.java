// Small stand-in for the Fragmentation library, written from this app's callers.
package me.yokeyword.fragmentation.anim;

/** Horizontal slide transition (stored only). */
public class DefaultHorizontalAnimator extends FragmentAnimator {
}

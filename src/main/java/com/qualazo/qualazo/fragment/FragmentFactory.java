/*
 * Declares an empty final class in this package with no declared members.
 */
package com.qualazo.qualazo.fragment;

public final class FragmentFactory {}

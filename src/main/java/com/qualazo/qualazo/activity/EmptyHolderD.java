/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.qualazo.qualazo.activity;

public final class EmptyHolderD {}

/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.qualazo.qualazo.utils;

public final class Holder {}

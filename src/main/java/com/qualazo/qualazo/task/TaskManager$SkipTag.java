/*
 * Declares a one-value enum whose only constant is TAG_BREAK.
 */
package com.qualazo.qualazo.task;

public enum TaskManager$SkipTag {
    TAG_BREAK
}

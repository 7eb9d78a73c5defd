/*
 * Reports a yes-or-no result with optional string arguments.
 */
package com.brivotix.my_interface;

public interface YesOrNo {
    void yes_no(boolean YorN, String... args);
}

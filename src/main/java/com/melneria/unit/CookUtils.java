/*
 * Makes a new random id: a random UUID with its hyphens removed, giving 32 hex characters.
 */
package com.melneria.unit;

import java.util.UUID;

public class CookUtils {

    //生成新的cookie_id
    public static String getCook() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}

/*
 * Adds no members; it only names an abstract subtype of PayManager.
 */
package com.q1.sdk.abroad.manager;

public abstract class MyCardPayManager extends PayManager {
}

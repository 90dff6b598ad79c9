/*
 * Callback implementation with no members, usable wherever a Callback is required.
 */
package com.meltavan.utils;

public class NoOpCallback implements Callback {
}

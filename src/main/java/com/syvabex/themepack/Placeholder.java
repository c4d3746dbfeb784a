/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.syvabex.themepack;

public final class Placeholder {}

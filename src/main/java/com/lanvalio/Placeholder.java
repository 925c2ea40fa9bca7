/*
 * Declares an empty final class with no fields or methods.
 */
package com.lanvalio;

public final class Placeholder {
}

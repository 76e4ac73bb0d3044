/*
 * Declares an empty class with no fields or methods.
 */
package com.garveren.util;

public class Snippet {
}

/*
 * An empty class with no fields or methods of its own.
 */
package com.daltavo.models;

public class ParentGroup {
}

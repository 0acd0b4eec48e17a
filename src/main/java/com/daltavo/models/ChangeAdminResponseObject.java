/*
 * Adds no fields or methods to BaseObject and carries only what it inherits.
 */
package com.daltavo.models;

public class ChangeAdminResponseObject extends BaseObject {
}

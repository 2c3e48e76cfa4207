/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package com.galtaza.merlin.logic.helper;

public class Refresh {

}

/*
 * Declares an empty class with no members.
 */
package com.galtaza.merlin.ui.myaccount;

public class MyDateFragment{
}

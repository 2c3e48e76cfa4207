/*
 * Abstract, so not instantiated; holds one int constant, CAT_LOADER, set to 0.
 */
package com.galtaza.merlin.logic;

public abstract class LoaderId{
    public static final int CAT_LOADER = 0;
}

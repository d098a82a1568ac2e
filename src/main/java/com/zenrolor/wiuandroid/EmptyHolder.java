/*
 * Final class with no fields or methods.
 */
package com.zenrolor.wiuandroid;

public final class EmptyHolder
{
}

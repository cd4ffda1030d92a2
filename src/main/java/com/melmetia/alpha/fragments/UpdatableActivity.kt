/*
 * Declares a single no-argument update() method for a type to implement.
 */
package com.melmetia.alpha.fragments

interface UpdatableActivity
{
    fun update()
}

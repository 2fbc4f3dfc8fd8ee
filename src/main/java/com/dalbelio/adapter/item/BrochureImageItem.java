/*
 * Declares an empty class with no fields, methods or base type.
 */
package com.dalbelio.adapter.item;

public class BrochureImageItem  {
}

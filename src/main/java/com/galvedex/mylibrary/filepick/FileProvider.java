/*
 * Declares an empty public class with no fields or methods.
 */
package com.galvedex.mylibrary.filepick;

public class FileProvider{
}

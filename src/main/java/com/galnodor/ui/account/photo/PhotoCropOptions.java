/*
 * Declares an empty final class with no fields or methods.
 */
package com.galnodor.ui.account.photo;

public final class PhotoCropOptions
{
}
